/*
 * Paints the view's bounds rectangle with an optional fill in fillColor, then an optional outline
 * in borderColor using the inherited stroke. A null color skips that pass.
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
public class RectangleView extends StrokedView {
	static final long serialVersionUID = 20030716009L;

	Color fillColor;

	Color borderColor;

	public Color getFillColor() {
		return fillColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * @param fillColor
	 *            fillColor 要设置的 fillColor。
	 */
	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * @param borderColor
	 *            borderColor 要设置的 borderColor。
	 */
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public void paint(Graphics2D d) {
		Rectangle rect = getBounds();

		Color fillColor = getFillColor();
		if (fillColor != null) {
			d.setColor(fillColor);
			d.fill(rect);
		}

		Color borderColor = getBorderColor();

		if (borderColor != null) {
			// The stroke is applied only for the outline, which is drawn after the fill so it
			// stays visible on top.
			applyStroke(d);

			d.setColor(borderColor);
			d.draw(rect);
		}

	}

}
