/*
 * Draws each data point as a 100-sided ellipse whose size comes from the point, then, when labels
 * are on, a label at each point. paint computes bounds, recomputes the scale from the largest
 * series radius when sizes are relative, and draws every series up to the first null slot: all
 * shapes first, then labels, so labels lie on top. The scale field is shared: computeScale writes
 * it, setScale may override it, and drawPoint reads it and resets an infinite value to 1.
 */
package com.alsatec.kc.chart;

import java.awt.Graphics;
import java.awt.Point;

final public class GaugeRenderer extends SeriesRenderer {
	/**
	 * Multiplier on every shape size; paint replaces it only when relativeSize is true, otherwise
	 * it keeps its last set or computed value.
	 */
	double scale = 1;

	protected boolean relativeSize = true;
	public double sizeRatio = 0.25;
	public boolean filled = true;

	/**
	 * Counts the slots before the first null; slots after a null are ignored, and an array without
	 * nulls gives its full length.
	 */
	protected final int countSeries() {
		int i = 0;
		for (i = 0; i < series.length; i++) {
			if (series[i] == null) {
				break;
			}
		}
		return i;
	}

	private void drawPoint(java.awt.Graphics graphics,
			int seriesNo, int pointNo) {
		DataItem2 point = series[seriesNo].getItem(pointNo);

		double x = point.base;
		double y = point.value;

		double radius;

		// A finite origin makes the radius twice the origin; otherwise a fifth of the value is
		// used, so value 50 gives radius 10.
		if (!Double.isInfinite(point.origin)) {
			radius = point.origin * 2;
		} else {
			radius = point.value / 5;
		}

		// An infinite scale, as when every series has a maximum radius of 0, would cast to the
		// largest int, so it falls back to 1.
		if (Double.isInfinite(scale)) {
			scale = 1;
		}

		Point middle = transform.toPoint(x, y);
		Point size;

		if (relativeSize) {
			// Example: radius 10, scale 1.667 and ratio 0.25 give (int) 4.17, a 4 by 4 pixel
			// shape.
			size = new Point((int) (sizeRatio * radius * scale),
					(int) (sizeRatio * radius * scale));
		} else {
			size = new Point((int) (radius * scale),
					(int) (radius * scale));
		}

		if (filled) {
			drawFilledShape(series[seriesNo].painter, graphics, middle,
					size);
		} else {
			drawOutlineShape(series[seriesNo].painter, graphics,
					middle, size);
		}

		// The same circle is recorded three times, with the series, the item and this renderer as
		// owners.
		if (collectShapes && options.traceEnabled) {
			options.tracer.addArc(series[seriesNo], middle, size, 0, 360);

			options.tracer.addArc(series[seriesNo].getItem(pointNo), middle, size,
					0, 360);
			options.tracer.addArc(this, middle, size, 0, 360);
		}
	}

	private void drawLabel(Graphics graphics, int seriesNo, int pointNo) {
		DataItem2 point = series[seriesNo].getItem(pointNo);

		String label = point.getLabel();

		if (label == null) {
			label = formatValue(point.getValue());
		}

		java.awt.FontMetrics fontMetrics = graphics
				.getFontMetrics();

		// The label is centred horizontally on the point at (minimum, value) and raised by half
		// the font's maximum ascent.
		Point position = transform.toPoint(point.getMinimum(), point
				.getValue());
		series[seriesNo].getPainter().drawString(graphics,
				position.x - (int) (fontMetrics.stringWidth(label) / 2D),
				position.y - (int) (fontMetrics.getMaxAscent() / 2D), label);
	}

	private void drawSeries(java.awt.Graphics graphics) {
		int seriesCount = countSeries();

		for (int i = 0; i < seriesCount; i++) {
			for (int j = 0; j < series[i].items.size(); j++) {
				drawPoint(graphics, i, j);
			}
		}

		if (showLabels) {
			for (int i = 0; i < seriesCount; i++) {
				graphics.setFont(series[i].labelFont);
				graphics.setColor(series[i].labelColor);

				for (int j = 0; j < series[i].getItems().size(); j++) {
					drawLabel(graphics, i, j);
				}
			}
		}
	}

	public final void paint(java.awt.Graphics graphics) {
		computeBounds();
		if (relativeSize) {
			computeScale();
		}
		drawSeries(graphics);
	}

	public final boolean isRelativeSize() {
		return relativeSize;
	}

	private void computeScale() {
		double maxRadius = 0D;
		for (int i = 0, cmax = countSeries(); i < cmax; i++) {
			double localMax = series[i].getMaxRadius();
			maxRadius = (localMax > maxRadius) ? localMax : maxRadius;
		}

		// Example: ratio 0.25, maximum radius 10, zoom 1, width 200, height 100 give 0.5 / (20/200
		// + 20/100) = 0.5 / 0.3, about 1.667. A maximum radius of 0 makes the divisor 0 and the
		// scale infinite.
		scale = (2 * sizeRatio)
				/ ((2 * maxRadius)
						/ (config.getZoomX() * (config.right - config.left))
						+ (2 * maxRadius)
						/ (config.getZoomY() * (config.bottom - config.top)));
	}

	public final double getScale() {
		return scale;
	}

	public final void setRelativeSize(boolean relativeSize) {
		this.relativeSize = relativeSize;
	}

	public final void setScale(double scale) {
		this.scale = scale;
	}

	private void drawFilledShape(ChartPainter2 itemPainter,
			java.awt.Graphics graphics, java.awt.Point position,
			java.awt.Point size) {
		drawShape(true, itemPainter, graphics, position, size);
	}

	private void drawOutlineShape(ChartPainter2 itemPainter,
			java.awt.Graphics graphics, java.awt.Point position,
			java.awt.Point size) {
		drawShape(false, itemPainter, graphics, position, size);
	}

	private static void drawShape(boolean isFilled,
			ChartPainter2 itemPainter, java.awt.Graphics graphics,
			java.awt.Point position, java.awt.Point size) {

		double angle = 0D;
		// 100 steps per full turn
		double step = 0.06283185307179587D;

		Point[] points = new Point[100];
		float[] xPoints = new float[points.length];
		float[] yPoints = new float[points.length];

		for (int i = 0; i < points.length; i++) {
			// Half sizes use integer division, so an odd width of 9 gives a half-width of 4.
			double x = position.x + (Math.cos(angle) * (size.x / 2));
			double y = position.y + (Math.sin(angle) * (size.y / 2));

			xPoints[i] = (float) x;
			yPoints[i] = (float) y;

			points[i] = new java.awt.Point((int) Math.round(x),
					(int) Math.round(y));
			angle += step;
		}

		if (isFilled) {

			// Filling prefers the float painter with the unrounded coordinates; without one the
			// rounded polygon is filled, and outlines always use the rounded polygon.
			if (itemPainter.getFloatPainter() != null) {
				itemPainter.getFloatPainter().fillArea(
						graphics, xPoints, yPoints);
			} else {
				itemPainter.fillPolygon(graphics, points);
			}

		} else {
			itemPainter.drawPolygon(graphics, points);
		}
	}

}
