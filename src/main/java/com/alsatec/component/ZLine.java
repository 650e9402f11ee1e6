/*
 * Draws a straight line across its bounds and produces a line view for printed output.
 * paintComponent draws from (x, y) to (x+width, y+height) using the pen's pattern and size, and
 * draws nothing when the foreground color is null. print copies the pattern, size, bounds and
 * color into a ZLineView and always runs the before and after hooks.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZLineView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class ZLine extends ZShape {

	public ZLine() {
		super();
	}

	public ZLine(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.FORE_COLOR,
				ZComponentConstants.LINE_PATTERN, ZComponentConstants.LINE_SIZE,
				ZComponentConstants.BOUNDS_X, ZComponentConstants.BOUNDS_Y,
				ZComponentConstants.BOUNDS_WIDTH, ZComponentConstants.BOUNDS_HEIGHT,
				ZComponentConstants.VISIBLE, ZComponentConstants.BEFORE_PRINT,
				ZComponentConstants.AFTER_PRINT };
	}

	public ZView print(final ZCompoundView view, final ZDataProvider dp) {
		beforePrint(dp);

		ZLineView lineView = new ZLineView();

		this.applyLineStyle(lineView);

		lineView.setBounds(getBounds());

		Color c = getForeColor();
		if (c != null)
			lineView.setForeColor(c);

		view.addView(lineView);

		afterPrint(dp);

		return lineView;
	}

	public void paintComponent(Graphics2D g2) {
		Color foreColor = getForeColor();
		if (foreColor != null) {
			g2.setColor(foreColor);
			// The previous stroke is restored after drawing, so the pen setting does not affect
			// later painting.
			Stroke old = g2.getStroke();
			this.applyStroke(g2);
			g2.drawLine(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY()
					+ this.getHeight());
			g2.setStroke(old);
		}
	}
}
