/*
 * Maps values across and categories upward: computeBounds builds the mapper from both axes, then
 * drawBar and drawLabel put each series in its own slot within a category's band, side by side
 * rather than stacked.
 */
package com.alsatec.kc.chart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Horizontal range bars: each item runs across from its origin (low) to its value (high), the
 * categories stacked up the vertical axis.
 */
public final class ChartLayout extends SeriesRenderer {
	public ChartLayout() {
	}

	protected void computeBounds() {
		xMin = xAxis.getMin();
		xMax = xAxis.getMax();
		yMin = yAxis.getMin();
		yMax = yAxis.getMax();
		// value along x, category along y
		transform = new CoordinateMapper(yMin, xMin, yMax, xMax, config.geometry.toPoint(
				config.left, config.top), config.geometry.toPoint(config.right, config.bottom));
		transform.invertX = yAxis.isInverted();
		transform.invertY = xAxis.isInverted();
	}

	private double slot(int set, int item, double slice) {
		double x = useIndex ? item : series[set].getItem(item).base;
		// Example: base 3, barWidth 0.8, step 1, slice 0.4, set 1 gives 3 - 0.4 + 0.4 = 3.0, where
		// series 0's slot ends.
		return x - 0.5 * barWidth * step + slice * step * set;
	}

	protected void drawBar(Graphics g, double slice, int set, int item, boolean highlight) {
		DataItem2 it = series[set].getItem(item);
		// An infinite origin gives no low end, so the bar starts at the baseline.
		double lo = Double.isInfinite(it.origin) ? baseline : it.origin, y = slot(set, item, slice);
		Point a = transform.toPoint(lo, y), b = transform.toPoint(it.value, y + slice * step);
		// A slot under one pixel tall is widened by one pixel.
		if (b.y - a.y < 1)
			b.translate(0, 1);
		(highlight ? it.style : series[set].painter).fillBox(g, a, b);
		if (collectShapes && options.traceEnabled) {
			options.tracer.addRect(series[set], a, b);
			options.tracer.addRect(it, a, b);
		}
	}

	/**
	 * Draws the flat bar only, with no depth faces.
	 */
	protected void drawBar3D(Graphics g, double slice, int set, int item, boolean highlight) {
		drawBar(g, slice, set, item, highlight);
	}

	protected void drawLabel(Graphics g, double slice, int set, int item) {
		DataItem2 it = series[set].getItem(item);
		String s = it.label != null && !ignoreLabels ? it.label : formatValue(it.value);
		g.setFont(series[set].labelFont);
		g.setColor(series[set].labelColor);
		FontMetrics fm = g.getFontMetrics();
		Point p = transform.toPoint(it.value, slot(set, item, slice) + slice * step / 2);
		// The label sits 3 pixels beyond the value end, at the middle of its slot.
		series[set].painter.drawText(g, p.x + 3, p.y, 3, labelOffset, fm, s);
	}
}
