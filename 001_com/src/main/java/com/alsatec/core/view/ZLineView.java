/*
 * Draws a straight line between two points, which are kept as the view's bounds, in foreColor
 * using the inherited stroke. Nothing is drawn while foreColor is null.
 */
package com.alsatec.core.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * 
 * 抽象的图形
 * 
 * 
 */
public class ZLineView extends StrokedView {
	static final long serialVersionUID = 20030716005L;

	private Color foreColor;

	public Color getForeColor() {
		return foreColor;
	}

	/**
	 * Width and height hold signed deltas. For example, (10,20) to (4,30) gives x=10, y=20,
	 * width=-6, height=10, and paint adds them back to reach (4,30).
	 */
	public void set(int x1, int y1, int x2, int y2) {
		setBounds(new Rectangle(x1, y1, x2 - x1, y2 - y1));
	}

	/**
	 * @param color
	 *            要设置的 foreColor。
	 */
	public void setForeColor(Color color) {
		this.foreColor = color;
	}

	public void paint(Graphics2D g2d) {

		Color foreColor = getForeColor();
		if (foreColor != null) {
			g2d.setColor(foreColor);

			applyStroke(g2d);

			Rectangle rect = getBounds();

			g2d.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
		}
	}

}
