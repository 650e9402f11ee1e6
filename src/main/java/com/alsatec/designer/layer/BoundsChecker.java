/*
 * Checks that link records stay in bounds, in one of two modes fixed at construction. In absolute
 * mode, each link's top-left corner, taken as the smaller start and end coordinates, must not lie
 * left of minX or above minY. Otherwise each link's box, shifted back by its offset, must fit
 * inside the start peer's parent. An empty array always passes.
 */
package com.alsatec.designer.layer;

import com.alsatec.core.ZUtil;
import com.alsatec.designer.ZComponentPeer;

import java.awt.Rectangle;

public final class BoundsChecker {
	int minX, minY;
	boolean absolute;

	BoundsChecker(boolean absolute, int minX, int minY) {
		this.absolute = absolute;
		this.minX = minX;
		this.minY = minY;
	}

	public final boolean check(LinkRecord[] links) {
		if (absolute) {
			for (int i = 0; i < links.length; i++) {
				LinkRecord link = links[i];
				int x = Math.min(link.startPoint.x, link.endPoint.x);
				int y = Math.min(link.startPoint.y, link.endPoint.y);
				if (x < minX || y < minY) {
					return false;
				}
			}
		} else {
			for (int i = 0; i < links.length; i++) {
				LinkRecord link = links[i];
				ZComponentPeer owner = links[i].startPeer;
				Rectangle bounds = ZUtil.toRactangle(link.startPoint.x, link.startPoint.y, link.endPoint.x, link.endPoint.y);
				bounds.translate(-link.offsetX, -link.offsetY);
				int w = owner.getParent().getWidth();
				int h = owner.getParent().getHeight();
				// Example: with a parent 100 wide, a box at x 90 and width 20 reaches 110, so the
				// check fails.
				if (bounds.x < 0 || bounds.y < 0 || bounds.x + bounds.width > w
						|| bounds.y + bounds.height > h) {
					return false;
				}
			}
		}
		return true;
	}
}
