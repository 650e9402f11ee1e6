/*
 * Icon that paints a solid colour swatch with a black outline at the size given to EmptyIcon. The
 * colour defaults to red until setColor is called.
 */
package com.alsatec.core.chart;

import com.alsatec.swing.EmptyIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

class ColorIcon extends EmptyIcon {
	Color color = Color.red;

	public ColorIcon(int width, int height) {
		super(width, height);
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color);
		g.fillRect(x, y, getIconWidth(), getIconHeight());
		g.setColor(Color.black);
		// drawRect covers one pixel more than fillRect in each direction, so the outline sits on
		// the swatch's right and bottom edges.
		g.drawRect(x, y, getIconWidth(), getIconHeight());
	}

	public Color getColor() {
		return color;
	}
}
