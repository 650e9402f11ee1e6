/*
 * Rectangle tagged with the index of the section whose height it resizes.
 */
package com.alsatec.designer.pagelayout;

import java.awt.Rectangle;

final class PageRegion extends Rectangle {

	int index;

	PageRegion(int x, int y, int w, int h, int index) {
		super(x, y, w, h);
		this.index = index;
	}
}
