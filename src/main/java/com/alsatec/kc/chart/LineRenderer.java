/*
 * Draws each series as a line, or as a filled polygon when area is set, or, when polar is set, as
 * a polygon over radar spokes. The five flags on the field line are only read during painting, so
 * a setter takes effect at the next paint. On the usual path, paint turns each item into a pixel
 * point through transform and keeps a running sum per index for stacking; drawLabels and drawTrend
 * then reuse those points and that transform. paintPolar places points from the config geometry
 * instead, scaled between yMin and yMax.
 */
package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Lines through the items of each series. It can also fill the areas below the lines, stacked
 * or from the baseline, mark the points, add a least-squares trend line, or lay the items out
 * on the spokes of a radar.
 */
public final class LineRenderer extends SeriesRenderer {
	boolean area, stacked, markers, trend, polar;

	public void setArea(boolean area) {
		this.area = area;
	}

	public void setStacked(boolean stacked) {
		this.stacked = stacked;
	}

	public void setMarkers(boolean markers) {
		this.markers = markers;
	}

	public void setTrend(boolean trend) {
		this.trend = trend;
	}

	public void setPolar(boolean polar) {
		this.polar = polar;
	}

	public synchronized void paint(Graphics g) {
		if (g == null || series[0] == null)
			return;
		computeBounds();
		if (polar) {
			paintPolar(g);
			return;
		}
		int n = countSeries(), m = 0;
		for (int s = 0; s < n; s++)
			m = Math.max(m, series[s].items.size());
		// One running total per item index, sized by the longest series and started at baseline,
		// so the first stacked series rests on the baseline. With baseline 0, A = [2, 3] and B =
		// [1, 1], A spans 0 to 2 and 0 to 3, then B spans 2 to 3 and 3 to 4.
		double[] sums = new double[m];
		java.util.Arrays.fill(sums, baseline);
		for (int s = 0; s < n; s++) {
			ChartSeries cs = series[s];
			int k = cs.items.size();
			Point[] line = new Point[k], base = new Point[k];
			for (int j = 0; j < k; j++) {
				DataItem2 it = cs.getItem(j);
				double x = useIndex ? j : it.base, lo = stacked ? sums[j] : baseline;
				line[j] = transform.toPoint(x, stacked ? lo + it.value : it.value);
				// The base points are stored back to front, so line followed by base walks along
				// the top and back along the bottom. With k = 3, base[0] holds item 2 and base[2]
				// holds item 0.
				base[k - 1 - j] = transform.toPoint(x, lo);
				if (stacked)
					sums[j] += it.value;
			}
			// An empty series goes to the line loop, which draws nothing when k is 0.
			if (area && k > 0) {
				Point[] poly = new Point[2 * k];
				System.arraycopy(line, 0, poly, 0, k);
				System.arraycopy(base, 0, poly, k, k);
				cs.painter.fillPolygon(g, poly);
			} else {
				for (int j = 1; j < k; j++)
					cs.painter.drawLine(g, line[j - 1], line[j]);
			}
			// Each marker is a 6 by 6 pixel box centred on its point.
			for (int j = 0; markers && j < k; j++)
				cs.painter.fillBox(g, new Point(line[j].x - 3, line[j].y - 3), new Point(
						line[j].x + 3, line[j].y + 3));
			// A trend needs at least two points.
			if (trend && k > 1)
				drawTrend(g, cs);
			if (collectShapes && options.traceEnabled)
				options.tracer.addPolygon(cs, line);
			if (showLabels)
				drawLabels(g, cs, line);
		}
	}

	private void drawLabels(Graphics g, ChartSeries cs, Point[] at) {
		g.setFont(cs.labelFont);
		g.setColor(cs.labelColor);
		FontMetrics fm = g.getFontMetrics();
		for (int j = 0; j < at.length; j++) {
			DataItem2 it = cs.getItem(j);
			// An item's own label is used unless ignoreLabels is set; otherwise its formatted
			// value is shown.
			String s = it.label != null && !ignoreLabels ? it.label : formatValue(it.value);
			cs.painter.drawText(g, at[j].x, at[j].y + 4, 2, labelOffset, fm, s);
		}
	}

	// the least-squares line over the series, across its x range
	private void drawTrend(Graphics g, ChartSeries cs) {
		int k = cs.items.size();
		double sx = 0, sy = 0, sxx = 0, sxy = 0, x0 = 0, x1 = 0;
		for (int j = 0; j < k; j++) {
			double x = useIndex ? j : cs.getItem(j).base, y = cs.getItem(j).value;
			sx += x;
			sy += y;
			sxx += x * x;
			sxy += x * y;
			x0 = j == 0 ? x : Math.min(x0, x);
			x1 = j == 0 ? x : Math.max(x1, x);
		}
		// Least-squares fit y = a + b·x. For (0,1), (1,3), (2,5): sx 3, sy 9, sxx 5, sxy 13, d 6,
		// b 2, a 1. When every x is equal, d is 0, so the slope is 0 and a is the mean y.
		double d = k * sxx - sx * sx, b = d == 0 ? 0 : (k * sxy - sx * sy) / d, a = (sy - b * sx) / k;
		// A separate painter in a darker shade with dashIndex 1 leaves the series painter
		// unchanged.
		ChartPainter2 p = new ChartPainter2(cs.painter.fillColor.darker(), options);
		p.dashIndex = 1;
		p.drawLine(g, transform.toPoint(x0, a + b * x0), transform.toPoint(x1, a + b * x1));
	}

	private static Point spoke(Point c, double r, int j, int m) {
		// In screen coordinates, spoke 0 points straight down from the centre. With m = 4, spoke 1
		// points right, spoke 2 up and spoke 3 left.
		double a = Math.PI / 2 - 2 * Math.PI * j / m;
		return new Point(c.x + (int) Math.round(r * Math.cos(a)), c.y
				+ (int) Math.round(r * Math.sin(a)));
	}

	// one spoke per item, the value's distance from the centre scaled on the value axis
	private void paintPolar(Graphics g) {
		Point p1 = config.geometry.toPoint(config.left, config.top);
		Point p2 = config.geometry.toPoint(config.right, config.bottom);
		Point c = new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
		// The radius is half the smaller side, so the radar fits inside the plot area.
		int r = Math.min(p2.x - p1.x, p2.y - p1.y) / 2, n = countSeries(), m = 0;
		for (int s = 0; s < n; s++)
			m = Math.max(m, series[s].items.size());
		if (m == 0)
			return;
		ChartPainter2 web = new ChartPainter2(Color.gray, options);
		g.setFont(ChartPainter2.DEFAULT_FONT);
		FontMetrics fm = g.getFontMetrics();
		for (int j = 0; j < m; j++) {
			Point end = spoke(c, r, j, m);
			web.drawLine(g, c, end);
			if (xAxis instanceof Axis) {
				g.setColor(Color.black);
				// A spoke ending at or below the centre gets alignment 2, one above it gets 0.
				web.drawText(g, end.x, end.y, end.y >= c.y ? 2 : 0, 0, fm, ((Axis) xAxis)
						.getLabel(j, j));
			}
		}
		// Four web rings at a quarter, half, three quarters and the full radius.
		for (int ring = 1; ring <= 4; ring++) {
			Point[] ps = new Point[m];
			for (int j = 0; j < m; j++)
				ps[j] = spoke(c, r * ring / 4.0, j, m);
			web.drawPolygon(g, ps);
		}
		// A span of 1 when yMax equals yMin avoids dividing by zero. yMin sits at the centre and
		// yMax at the rim: with yMin 0, yMax 100 and r 80, a value of 50 lands 40 pixels out.
		double span = yMax == yMin ? 1 : yMax - yMin;
		for (int s = 0; s < n; s++) {
			// Angles use m, so a shorter series gives a polygon that closes before it goes all the
			// way round.
			Point[] ps = new Point[series[s].items.size()];
			for (int j = 0; j < ps.length; j++)
				ps[j] = spoke(c, r * (series[s].getItem(j).value - yMin) / span, j, m);
			series[s].painter.drawPolygon(g, ps);
			if (showLabels)
				drawLabels(g, series[s], ps);
		}
	}
}
