package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Stacked columns: each series starts where the series before it end at the same item, positive
 * and negative values stacking apart.
 */
public class BarPlot extends SeriesRenderer {

	/**
	 * Where the bar of series set at item starts: the sum of the earlier series' values of the same
	 * sign.
	 */
	protected final double stackedOffset(int set, int item) {
		double v = series[set].getItem(item).value, sum = baseline;
		for (int i = 0; i < set; i++) {
			if (item < series[i].items.size()) {
				double w = series[i].getItem(item).value;
				if ((w < 0) == (v < 0))
					sum += w;
			}
		}
		return sum;
	}

	/**
	 * True for the outermost bar of its stack, whose end face and label show.
	 */
	protected final boolean shouldShowLabel(int set, int item) {
		double v = series[set].getItem(item).value;
		for (int i = set + 1; i < countSeries(); i++) {
			if (item < series[i].items.size()) {
				double w = series[i].getItem(item).value;
				if (w != 0 && (w < 0) == (v < 0))
					return false;
			}
		}
		return true;
	}

	private double left(int item) {
		return (useIndex ? item : series[0].getItem(item).base) - 0.5 * barWidth * step;
	}

	protected void drawBar(Graphics g, double slice, int set, int item, boolean highlight) {
		DataItem2 it = series[set].getItem(item);
		double x = left(item), from = stackedOffset(set, item);
		Point a = transform.toPoint(x, from);
		Point b = transform.toPoint(x + barWidth * step, from + it.value);
		if (b.x - a.x < 1)
			b.translate(1, 0);
		(highlight ? it.style : series[set].painter).fillBox(g, a, b);
		if (collectShapes && options.traceEnabled) {
			options.tracer.addRect(series[set], a, b);
			options.tracer.addRect(it, a, b);
		}
	}

	/**
	 * The label sits in the middle of its bar; items without a label and with value 0 get none.
	 */
	protected void drawLabel(Graphics g, double slice, int set, int item) {
		DataItem2 it = series[set].getItem(item);
		if ((it.label == null || ignoreLabels) && it.value == 0)
			return;
		String label = it.label != null && !ignoreLabels ? it.label : formatValue(it.value);
		double from = stackedOffset(set, item);
		g.setFont(series[set].labelFont);
		g.setColor(series[set].labelColor);
		FontMetrics fm = g.getFontMetrics();
		Point p = transform.toPoint(left(item) + 0.5 * barWidth * step, from + it.value / 2);
		series[set].painter.drawText(g, p.x, p.y - fm.getMaxAscent() / 2, 2, labelOffset, fm,
				label);
	}

	/**
	 * The front face, then the darker side face; the top face only on the outermost bar.
	 */
	protected void drawBar3D(Graphics g, double slice, int set, int item, boolean highlight) {
		drawBar(g, slice, set, item, highlight);
		DataItem2 it = series[set].getItem(item);
		ChartPainter2 painter = highlight ? it.style : series[set].painter;
		double x0 = left(item), x1 = x0 + barWidth * step;
		double from = stackedOffset(set, item), to = from + it.value;
		Color fill = painter.fillColor, line = painter.getOutlineColor();
		painter.fillColor = fill.darker();
		painter.setOutlineColor(line.darker());
		painter.fillPolygon(g, face(transform.toPoint(x1, from), transform.toPoint(x1, to)));
		if (shouldShowLabel(set, item))
			painter.fillPolygon(g, face(transform.toPoint(x0, Math.max(from, to)), transform
					.toPoint(x1, Math.max(from, to))));
		painter.fillColor = fill;
		painter.setOutlineColor(line);
	}

	private Point[] face(Point a, Point b) {
		return new Point[] { a, b, new Point(b.x + options.paddingX, b.y + options.paddingY),
				new Point(a.x + options.paddingX, a.y + options.paddingY) };
	}
}
