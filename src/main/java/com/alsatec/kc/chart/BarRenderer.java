package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * 此类用于绘制柱状图
 * 
 */

public final class BarRenderer extends SeriesRenderer {
	/**
	 * Draw the bar series onto the chart.
	 * 
	 * @param g
	 *            the graphics context to draw onto
	 * @param preview
	 *            <code>true</code> if preview is to be drawn
	 */
	protected final void drawSeries(Graphics g, boolean preview) {
		// shift the drawing one pixel left when the painter is rotated
		Graphics original = g;
		try {
			// The style comes from the first series: its first item in preview, otherwise its
			// painter. Any exception here, such as an empty series, leaves g unshifted and drawing
			// still goes on.
			ChartPainter2 styler = preview ? series[0].getItem(0).getStyle()
					: series[0].getPainter();
			if (styler.threeD) {
				// Translating a copy keeps the caller's graphics context at its own origin.
				g = g.create();
				g.translate(-1, 0);
			}
		} catch (Exception ex) {
		}

		// draw the bars using normal painter
		try {
			super.drawSeries(g, preview);
		} finally {
			if (g != original)
				g.dispose();
		}
	}

	/**
	 * Compute the data ranges and the coordinate mapping.
	 */
	protected final void computeBounds() {

		// compute the data bounds
		xMin = xAxis.getMin();
		xMax = xAxis.getMax();
		yMin = yAxis.getMin();
		yMax = yAxis.getMax();

		// The mapper takes the value axis before the category axis, matching the toPoint(value,
		// position) calls below.
		transform = new CoordinateMapper(yMin, xMin, yMax, xMax, config.geometry
				.toPoint(config.left, config.top), config.geometry.toPoint(
				config.right, config.bottom));

		transform.invertX = yAxis.isInverted();
		transform.invertY = xAxis.isInverted();

	}

	/**
	 * Draw one bar of the chart.
	 * 
	 * @param g
	 *            the graphics context to draw onto
	 * @param width
	 *            the relative width of one bar
	 * @param number
	 *            the zero-based count of the series to be drawn
	 * @param itemNumber
	 *            the zero-based count of the data point in the series
	 * @param preview
	 *            <code>true</code> if preview is being drawn
	 */
	protected final void drawBar(Graphics g, double width, int number,
			int itemNumber, boolean preview) {
		// compute the bounds of the bar
		double half = 0.5 * barWidth * step;
		DataItem2 item = series[number].getItem(itemNumber);
		// This is the left edge of the bar: the slot position minus half the group width, moved
		// right by one bar width per earlier series. With barWidth 0.8, step 1, width 0.2, series
		// 2 and item 3 in index mode, x1 = 3 - 0.4 + 0.4 = 3.0 and x2 = 3.2.
		double x1 = useIndex ? itemNumber - half + width * number : item.base
				- half + width * step * number;
		double x2 = x1 + width * step;
		double y = item.value;
		double by = baseline;

		// compute pixel coordinates for the bar shape
		Point pt1, pt2;
		pt1 = transform.toPoint(by, x1);
		++pt1.x; // extend margins for narrow bars
		pt2 = transform.toPoint(y, x2);
		// Keep pt2 at least one pixel below pt1.
		if (pt2.y - pt1.y < 1)
			pt2.translate(0, 1);
		// A bar narrower than one pixel is widened by two pixels, unless its value equals the
		// baseline.
		if (pt2.x - pt1.x < 1 && y != by)
			pt2.translate(2, 0); // make sure non-zero bars appear

		// draw the main bar shape
		ChartPainter2 painter = preview ? item.style : series[number].painter;
		painter.fillBox(g, pt1, pt2);

		// apply highlight as needed
		if (collectShapes && options.traceEnabled) {
			options.tracer.addRect(series[number], pt1, pt2); // highlight
																			// series
			options.tracer.addRect(item, pt1, pt2); // highlight only one
																// item
		}
	}

	/**
	 * Draw the item label for one bar of the chart.
	 * 
	 * @param g
	 *            the graphics context to draw onto
	 * @param width
	 *            the relative width of one bar
	 * @param sIndex
	 *            the zero-based count of the series to be drawn
	 * @param pIndex
	 *            the zero-based count of the data point in the series
	 */
	protected final void drawLabel(Graphics g, double width, int sIndex, int pIndex) {
		double half = 0.5 * barWidth * step;
		DataItem2 item = series[sIndex].getItem(pIndex);
		double x1 = useIndex ? pIndex - half + width * sIndex : item.base - half
				+ width * step * sIndex;
		double x2 = x1 + width * step;
		double y = item.value;
		// The item's own label is used unless it is null or ignoreLabels is set; in those cases
		// the formatted value is shown.
		String text = item.label == null || ignoreLabels ? formatValue(item.value)
				: item.label;

		g.setFont(series[sIndex].labelFont);
		g.setColor(series[sIndex].labelColor);
		// The font is set first so the metrics describe the label font.
		FontMetrics fm = g.getFontMetrics();
		// The label is anchored at the bar's horizontal centre, at the value end.
		Point pt = transform.toPoint(y, x1 + (x2 - x1) / 2);
		// display label aligned based on its data point relative to baseline
		// (1 and 3 are the painter's alignment codes)
		if (item.value < baseline) {
			series[sIndex].painter.drawText(g, pt.x - 3, pt.y,
					1, labelOffset, fm, text);
		} else {
			series[sIndex].painter.drawText(g, pt.x + 3, pt.y,
					3, labelOffset, fm, text);
		}
	}

	/**
	 * Draw one 3D bar of the chart.
	 * 
	 * @param g
	 *            the graphics context to draw onto
	 * @param width
	 *            the relative width of one bar
	 * @param index
	 *            the zero-based count of the series to be drawn
	 * @param number
	 *            the zero-based count of the data point in the series
	 * @param preview
	 *            <code>true
	 *            </code> if preview is being drawn
	 */
	protected final void drawBar3D(Graphics g, double width, int index,
			int number, boolean preview) {
		// compute the bounds of the bar
		double half = 0.5 * barWidth * step;
		DataItem2 item = series[index].getItem(number);
		Point[] points = new Point[4];
		double x1 = useIndex ? number - half + width * index : item.base - half
				+ width * step * index;
		double x2 = x1 + width * step;
		double y1 = item.value;
		double y2 = baseline;

		// compute pixel coordinates for the bar shape
		points[0] = transform.toPoint(y2, x1);
		++points[0].x; // extend margins for narrow bars
		points[1] = transform.toPoint(y1, x2);

		// draw the main bar shape
		ChartPainter2 painter = preview ? item.style : series[index].painter;
		painter.fillBox(g, points[0], points[1]);

		// apply highlight as needed
		if (collectShapes && options.traceEnabled) {
			options.tracer.addRect(series[index], points[0], points[1]); // highlight
																						// series
			options.tracer.addRect(item, points[0], points[1]); // highlight
																			// only
																			// one
																			// item
		}

		// set up for drawing the top wall
		Color back = painter.fillColor;
		// In normal mode the painter belongs to the whole series, so the colours and mode changed
		// for the side faces are put back at the end.
		painter.fillColor = back.darker();
		Color back1 = painter.getOutlineColor();
		painter.setOutlineColor(back1.darker());

		// calculate the points for the top trapezoid
		points[0] = transform.toPoint(y2, x2);
		// The first face is the edge at x2, from baseline to value, offset by the shadow vector.
		points[2] = new Point(points[1].x + options.paddingX, points[1].y
				+ options.paddingY);
		points[3] = new Point(points[0].x + options.paddingX, points[0].y
				+ options.paddingY);

		// draw the bar top
		painter.fillPolygon(g, points);
		int mode = painter.fillMode;
		if (mode == 0) {
			// Painter mode 0 is switched to -1 and given fill back1 for the second face only.
			painter.fillMode = -1;
			painter.fillColor = back1;
		}

		// if the value is above the baseline, the wall starts at the bar end
		if (y1 > y2)
			points[0] = transform.toPoint(y1, x1);

		// otherwise, adjust the wall points to account for the baseline
		else {
			// At or below the baseline, the second face runs along the baseline from x1 to x2.
			points[0] = transform.toPoint(y2, x1);
			points[1] = transform.toPoint(y2, x2);
			points[2].x = points[1].x + options.paddingX;
			points[2].y = points[1].y + options.paddingY;
		}

		// calculate the points and draw the bar wall
		points[3].x = points[0].x + options.paddingX;
		points[3].y = points[0].y + options.paddingY;
		painter.fillPolygon(g, points);

		// reset the main painter colors
		painter.fillMode = mode;
		// Mode, fill and outline colours return to the saved values.
		painter.fillColor = back;
		painter.setOutlineColor(back1);
	}
}
