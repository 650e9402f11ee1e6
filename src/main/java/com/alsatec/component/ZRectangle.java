/*
 * Fills and outlines its bounds rectangle, and produces a FillBorderView for printed output.
 * Painting fills with the background color and strokes with the foreground color using the pen's
 * pattern and size, each only when its color is set, and any exception during painting is
 * swallowed. print copies the bounds and line style, sets the fill and line colors only when they
 * are non-null, and always runs the before and after hooks.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.FillBorderView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * 矩形
 */
public class ZRectangle extends ZShape {

	public void paintComponent(Graphics2D g2) {
		try {
			Rectangle r = getBounds();
			Color bc = getBackColor();
			if (bc != null) {
				g2.setColor(bc);
				g2.fill(r);
			}
			Color foreColor = getForeColor();
			if (foreColor != null) {
				// The stroke is restored after the outline, so the pen setting does not affect
				// later painting.
				Stroke old = g2.getStroke();
				this.applyStroke(g2);
				g2.setColor(foreColor);
				g2.draw(r);
				g2.setStroke(old);
			}
		} catch (Exception e) {
		}
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.BACK_COLOR,
				ZComponentConstants.FORE_COLOR, ZComponentConstants.LINE_PATTERN,
				ZComponentConstants.LINE_SIZE, ZComponentConstants.BOUNDS_X,
				ZComponentConstants.BOUNDS_Y, ZComponentConstants.BOUNDS_WIDTH,
				ZComponentConstants.BOUNDS_HEIGHT, ZComponentConstants.VISIBLE,
				ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT };
	}

	public ZView print(final ZCompoundView view, final ZDataProvider dp) {
		beforePrint(dp);

		FillBorderView rectView = new FillBorderView();

		rectView.setBounds(getBounds());

		applyLineStyle(rectView);

		Color fc = getBackColor();
		if (fc != null) {

			rectView.setFillColor(fc);

		}

		fc = getForeColor();
		if (fc != null)

			rectView.setLineColor(fc);

		view.addView(rectView);

		afterPrint(dp);

		return rectView;
	}

}
