/*
 * Draws a straight line between two points stored as a bounds rectangle, in the fore color with
 * the inherited stroke.
 */
package com.alsatec.core.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ZLineView extends StrokeView {
	static final long serialVersionUID = 20030716005L;

	private Color foreColor;

	public Color getForeColor() {
		return foreColor;
	}

	/**
	 * Width and height hold the deltas and may be negative: set(10, 20, 4, 30) gives width -6 and
	 * height 10.
	 */
	public void set(int x, int y, int x2, int y2) {
		setBounds(new Rectangle(x, y, x2 - x, y2 - y));
	}

	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}

	public void paint(Graphics2D g) {

		Color foreColor;
		// A null fore color draws nothing.
		if ((foreColor = getForeColor()) != null) {
			g.setColor(foreColor);

			applyStroke(g);
			Rectangle r = getBounds();

			g.drawLine(r.x, r.y, r.x + r.width, r.y + r.height);
		}
	}

}
