/*
 * Paints behind the plot once BaseChart.layoutComponents has set config and axis; nothing shows
 * while the grid or its axis is hidden.
 */
package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

/**
 * The plot background: a frame around the plot area and a line at each major tick of the value
 * axis.
 */
public final class ChartGrid implements Serializable {
	ChartConfig config;

	Axis axis;

	ChartPainter2 painter;

	boolean visible = true;

	public ChartGrid() {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	final void paint(Graphics g) {
		if (!visible || axis == null || !axis.visible)
			return;
		// Made on first paint from config.options, so config must be set by then.
		painter = painter != null ? painter : new ChartPainter2(new Color(220, 220, 220),
				config.options);
		Point p1 = config.geometry.toPoint(config.left, config.top);
		Point p2 = config.geometry.toPoint(config.right, config.bottom);
		boolean horizontal = axis.orientation == 0 || axis.orientation == 2;
		// Runs step + 1 times, i from 0 through axis.step inclusive.
		for (int i = 0; i <= axis.step; i++) {
			int p = axis.getPixel(i, 1);
			if (horizontal)
				painter.drawLine(g, p, p1.y, p, p2.y);
			else
				painter.drawLine(g, p1.x, p, p2.x, p);
		}
		// The frame is drawn last, over the lines.
		painter.drawPolygon(g, new Point[] { p1, new Point(p1.x, p2.y), p2, new Point(p2.x, p1.y) });
	}
}
