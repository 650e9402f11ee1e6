/*
 * Draws flat columns, their value labels and 3D columns for every item of every series. All three
 * methods compute the same horizontal slot: start half a bar width left of the item's index or
 * base, then move right by the series index times the per-series width, so series sit side by side
 * within one category. drawBar3D borrows the chosen painter, darkens its colors for the side and
 * top faces, and puts them back at the end.
 */
package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public final class ColumnRenderer extends SeriesRenderer {
	protected final void drawBar(Graphics g, double dx, int i, int j, boolean highlight) {
		// With step 1, barWidth 0.8, dx 0.4, series 1 and useIndex at item 3, the slot runs from 3
		// - 0.4 + 0.4 = 3.0 to 3.4. Without useIndex the per-series shift is also scaled by step.
		double dleft = 0.5D * barWidth * step;
		DataItem2 cdat = series[i].getItem(j);
		double indx;
		double dx1;
		if (useIndex) {
			indx = j - dleft;
			dx1 = dx;
		} else {
			indx = cdat.base - dleft;
			dx1 = step * dx;
		}
		indx += dx1 * (double) i;
		double dw = indx + dx * step;
		double y1 = cdat.value;
		double y2 = cdat.origin;
		Point p1 = transform.toPoint(indx, y2);
		Point p2 = transform.toPoint(dw, y1);
		// When the right corner falls on or left of the left one, it moves one pixel right so the
		// column gets some width.
		if (p2.x - p1.x < 1)
			p2.translate(1, 0);

		ChartPainter2 style;
		// highlight selects the item's own style instead of the series style.
		if (!highlight)
			style = series[i].painter;
		else
			style = cdat.style;
		style.fillBox(g, p1, p2);
		if (collectShapes && options.traceEnabled) {
			options.tracer.addRect(series[i], p1, p2);
			options.tracer.addRect(cdat, p1, p2);
		}
	}

	protected final void drawLabel(Graphics g, double dx, int i, int j) {
		double dleft = 0.5D * barWidth * step;
		DataItem2 idata = series[i].getItem(j);
		double indx;
		double dx1;
		if (useIndex) {
			indx = j - dleft;
			dx1 = dx;
		} else {
			indx = idata.base - dleft;
			dx1 = step * dx;
		}
		indx += dx1 * (double) i;
		double dr = indx + dx * step;
		double y = idata.value;
		String s;
		// The value is shown when there is no label or ignoreLabels is set. The label is
		// centered over the bar at value height.
		if (idata.label != null && !ignoreLabels)
			s = idata.label;
		else
			s = formatValue(idata.value);
		g.setFont(series[i].labelFont);
		g.setColor(series[i].labelColor);
		FontMetrics fm = g.getFontMetrics();
		// The label's x is the middle of the slot and its y is the value, whatever the origin.
		double xc = indx + (dr - indx) / 2D;
		Point p = transform.toPoint(xc, y);
		series[i].painter.drawText(g, p.x, p.y, 2, labelOffset, fm, s);
	}

	// draws the front face, then the darker side and top faces shifted by the 3D depth
	protected final void drawBar3D(Graphics g, double dx, int i, int j, boolean highlight) {
		double dleft = 0.5D * barWidth * step;
		DataItem2 k2 = series[i].getItem(j);
		Point p[] = new Point[4];
		double indx;
		double dx1;
		if (useIndex) {
			indx = j - dleft;
			dx1 = dx;
		} else {
			indx = k2.base - dleft;
			dx1 = step * dx;
		}
		indx += dx1 * (double) i;
		double dr = indx + dx * step;
		double y1 = k2.value;
		double y2 = k2.origin;
		p[0] = transform.toPoint(indx, y2);
		p[1] = transform.toPoint(dr, y1);
		ChartPainter2 style;
		try {
			if (highlight)
				style = k2.style;
			else
				style = series[i].painter;
		} catch (ArrayIndexOutOfBoundsException ignored) {
			style = series[i].painter;
		}
		// The front face's value-side corner is copied now because p is refilled for the side
		// face.
		Point p1c = new Point(p[1].x, p[1].y);
		style.fillBox(g, p[0], p[1]);
		if (collectShapes && options.traceEnabled) {
			options.tracer.addRect(series[i], p[0], p[1]);
			options.tracer.addRect(k2, p[0], p[1]);
		}
		// The painter is shared, so its fill color, outline color and fill mode are changed only
		// for the side and top faces and restored after the last polygon.
		Color fill = style.fillColor;
		style.fillColor = fill.darker();
		Color line = style.getOutlineColor();
		style.setOutlineColor(line.darker());

		p[0] = transform.toPoint(dr, y2);
		p[1] = p1c;
		// The side face joins the column's right edge to a copy of it shifted by paddingX and
		// paddingY.
		p[2] = new Point(p[1].x + options.paddingX, p[1].y + options.paddingY);
		p[3] = new Point(p[0].x + options.paddingX, p[0].y + options.paddingY);
		style.fillPolygon(g, p);
		int oldo = style.fillMode;
		if (oldo == 0)
			style.fillMode = -1;
		// When value exceeds origin, the top face lies along the value line. Otherwise it is drawn
		// along the origin line, with p[1] and p[2] recomputed there.
		if (y1 > y2)
			p[0] = transform.toPoint(indx, y1);
		else {
			p[0] = transform.toPoint(indx, y2);

			p[1] = transform.toPoint(dr, y2);
			p[2].x = p[1].x + options.paddingX;
			p[2].y = p[1].y + options.paddingY;
		}
		p[3].x = p[0].x + options.paddingX;
		p[3].y = p[0].y + options.paddingY;

		style.fillPolygon(g, p);

		style.fillMode = oldo;
		style.fillColor = fill;
		style.setOutlineColor(line);
	}

}
