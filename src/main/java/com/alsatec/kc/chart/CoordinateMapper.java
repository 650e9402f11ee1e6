package com.alsatec.kc.chart;

import java.awt.Point;
import java.io.Serializable;

/**
 * Maps data coordinates to pixels. Pixels grow to the right and upward; the painters flip y
 * against the chart height.
 */
public final class CoordinateMapper implements Serializable {
	double xMin, yMin, xMax, yMax;

	Point origin, corner;

	public boolean invertX, invertY;

	/**
	 * (xMin, yMin) lands on origin and (xMax, yMax) on corner.
	 */
	public CoordinateMapper(double xMin, double yMin, double xMax, double yMax, Point origin,
			Point corner) {
		this.xMin = xMin;
		this.yMin = yMin;
		this.xMax = xMax;
		this.yMax = yMax;
		this.origin = origin;
		this.corner = corner;
	}

	private static int map(double v, double min, double max, int p0, int p1, boolean invert) {
		double span = max - min;
		double f = span == 0 ? 0 : (v - min) / span;
		if (invert)
			f = 1 - f;
		return (int) Math.round(p0 + f * (p1 - p0));
	}

	public Point toPoint(double x, double y) {
		return new Point(map(x, xMin, xMax, origin.x, corner.x, invertX),
				map(y, yMin, yMax, origin.y, corner.y, invertY));
	}
}
