/*
 * Paints an ellipse that fills its bounds, first filled with the fill color and then outlined with
 * the stroke color and the stroke settings from StrokeView; a null color skips that pass.
 */
package com.alsatec.core.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public final class EllipseView extends StrokeView {
	static final long serialVersionUID = 20030716006L;

	Color fillColor, strokeColor;

	public final Color getFillColor() {
		return fillColor;
	}

	public final Color getStrokeColor() {
		return strokeColor;
	}

	public final void setFillColor(Color color) {
		this.fillColor = color;
	}

	public final void setStrokeColor(Color color) {
		this.strokeColor = color;
	}

	public final void paint(Graphics2D g) {
		Rectangle r = getBounds();
		Color fillColor;
		Color strokeColor;
		if ((fillColor = getFillColor()) != null) {
			g.setColor(getFillColor());
			g.fill(new Ellipse2D.Double(r.x, r.y, r.width, r.height));
		}
		// The outline is drawn after the fill, so it lies on top of it.
		if ((strokeColor = getStrokeColor()) != null) {
			applyStroke(g);

			Ellipse2D.Double ellipse = new Ellipse2D.Double(r.x, r.y, r.width,
					r.height);
			g.setColor(getStrokeColor());
			g.draw(ellipse);
		}
	}

}
