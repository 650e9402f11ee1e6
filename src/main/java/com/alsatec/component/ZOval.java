/*
 * Fills and outlines an ellipse that fits its bounds, and produces an EllipseView for printed
 * output. The background color, when set, fills the ellipse; the foreground color, when set,
 * outlines it with the pen's pattern and size. Any exception during painting is caught, and
 * drawing stops at that point.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.EllipseView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;

/**
 * 椭圆
 */
public class ZOval extends ZShape {

	public ZOval() {
	}

	public ZOval(int x, int y, int w, int h) {
		super(x, y, w, h);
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

		EllipseView circleView = new EllipseView();

		this.applyLineStyle(circleView);

		circleView.setBounds(getBounds());

		// The fill color is passed on even when null, whereas the stroke color is set only when
		// present.
		circleView.setFillColor(getBackColor());

		Color c = getForeColor();
		if (c != null)
			circleView.setStrokeColor(c);

		view.addView(circleView);

		afterPrint(dp);

		return circleView;
	}

	public void paintComponent(Graphics2D g2) {
		try {
			Color bc = getBackColor();
			if (bc != null) {
				g2.setColor(getBackColor());
				g2.fill(new Ellipse2D.Double(getX(), getY(), getWidth(), getHeight()));
			}
			Color foreColor = getForeColor();
			if (foreColor != null) {
				// The stroke is saved and restored around the outline, so the pen setting does not
				// carry over to later painting.
				Stroke old = g2.getStroke();
				this.applyStroke(g2);
				Ellipse2D.Double ellipse = new Ellipse2D.Double(getX(), getY(), getWidth(),
						getHeight());
				g2.setColor(getForeColor());
				g2.draw(ellipse);
				g2.setStroke(old);
			}
		} catch (Exception e) {
			// painting errors are ignored
		}
	}

}
