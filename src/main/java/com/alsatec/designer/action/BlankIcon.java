/*
 * An Icon that reserves a 16 by 16 space and draws nothing.
 */
package com.alsatec.designer.action;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class BlankIcon implements Icon {

	public int getIconHeight() {
		return iconHeight;
	}

	public int getIconWidth() {
		return iconWidth;
	}

	/**
	 * Intentionally paints nothing, so only the reported size matters.
	 */
	public void paintIcon(Component comp, Graphics g, int x, int y) {
	}

	private int iconHeight = 16;

	private int iconWidth = 16;

}
