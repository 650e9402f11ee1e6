/*
 * Paints an ellipse that fits inside the view's bounds. It fills the ellipse with fillColor, then
 * outlines it with borderColor using the stroke from StrokedView. A null color skips that pass, so
 * with both colors null nothing is painted.
 */
package com.alsatec.core.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

/**
 * 
 * 抽象的图形
 * 
 * 
 */
public class EllipseView extends StrokedView {
	static final long serialVersionUID = 20030716006L;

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

	public void paint(Graphics2D g2d) {
		Rectangle rect = getBounds();
		
		if(getFillColor() != null){
			g2d.setColor(getFillColor());
			g2d.fill(new Ellipse2D.Double(rect.x, rect.y, rect.width, rect.height));
			
		}
		
		// The outline is drawn after the fill so it stays on top. The stroke is applied only here,
		// so the fill does not depend on it.
		if(getBorderColor() != null){
			applyStroke(g2d);
			Ellipse2D.Double ellipse2d = new Ellipse2D.Double(rect.x, rect.y, rect.width, rect.height);
			g2d.setColor(getBorderColor());
			g2d.draw(ellipse2d);
		}
		

	}

	
}
