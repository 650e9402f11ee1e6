/*
 * Paints a one-pixel light gray 3D frame, raised for RAISED and lowered for any other value, with
 * a one-pixel inset on every side.
 */
package com.alsatec.designer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class Bevel3DBorder implements Border {
	public static final int RAISED = 0;

	public static final int LOWERED = 1;

	int raised = RAISED;

	Bevel3DBorder(int raised) {
		this.raised = raised;
	}

	public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {

		Color oldColor = g.getColor();

		g.setColor(Color.LIGHT_GRAY);

		// draw3DRect spans width plus one pixels, so w - 1 and h - 1 keep the frame inside the
		// area.
		g.draw3DRect(x, y, w - 1, h - 1, raised == RAISED);
		g.setColor(oldColor);
	}

	public Insets getBorderInsets(Component component) {
		return new Insets(1, 1, 1, 1);
	}

	public boolean isBorderOpaque() {
		return false;
	}

}
