package com.alsatec.kc.chart;

import java.awt.Point;
import java.io.Serializable;

/**
 * The plot area of a chart, as fractions of the chart size: left and right across, top and bottom
 * upward from the lower edge. geometry maps those fractions to chart pixels.
 */
public final class ChartConfig implements Serializable {
	public double left = 0.12, top = 0.15, right = 0.95, bottom = 0.92;

	public CoordinateMapper geometry = new CoordinateMapper(0, 0, 1, 1, new Point(0, 0),
			new Point(640, 480));

	public ChartOptions options;

	public ChartConfig() {
	}

	/**
	 * Pixel width of the whole chart; a plot width in fractions times this gives pixels.
	 */
	public double getZoomX() {
		return geometry.corner.x - geometry.origin.x;
	}

	public double getZoomY() {
		return geometry.corner.y - geometry.origin.y;
	}
}
