package com.alsatec.kc.chart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * The needles of a dial: one per series, pointing at the value of its first item on the
 * RadialChart that serves as the value axis. The pointer style picks the needle shape.
 */
public final class PointerSettings extends ChartPlot {
	/**
	 * 0 a line, 1 a wedge, 2 an arrow, 3 a diamond.
	 */
	int pointerStyle = 1;

	public int getPointerStyle() {
		return pointerStyle;
	}

	public void setPointerStyle(int style) {
		pointerStyle = style;
	}

	/**
	 * The outline of a needle of the given style from center to tip, w pixels wide; style 0 gives
	 * just the two ends of a line.
	 */
	public static Point[] shape(int style, Point c, Point tip, int w) {
		double len = Math.max(1, c.distance(tip));
		double ux = (tip.x - c.x) / len, uy = (tip.y - c.y) / len;
		switch (style) {
			case 1:
				return new Point[] { at(c, 0, w, ux, uy), tip, at(c, 0, -w, ux, uy) };
			case 2:
				Point h = at(tip, -3 * w, 0, ux, uy);
				return new Point[] { at(c, 0, w / 3.0, ux, uy), at(h, 0, w / 3.0, ux, uy),
						at(h, 0, w, ux, uy), tip, at(h, 0, -w, ux, uy), at(h, 0, -w / 3.0, ux, uy),
						at(c, 0, -w / 3.0, ux, uy) };
			case 3:
				Point m = at(c, len / 3, 0, ux, uy);
				return new Point[] { at(c, -2 * w, 0, ux, uy), at(m, 0, w, ux, uy), tip,
						at(m, 0, -w, ux, uy) };
			default:
				return new Point[] { c, tip };
		}
	}

	// p moved a along the needle and b across it
	private static Point at(Point p, double a, double b, double ux, double uy) {
		return new Point((int) Math.round(p.x + a * ux - b * uy), (int) Math.round(p.y + a * uy
				+ b * ux));
	}

	public void paint(Graphics g) {
		if (!(yAxis instanceof RadialChart))
			return;
		RadialChart dial = (RadialChart) yAxis;
		double span = dial.max == dial.min ? 1 : dial.max - dial.min;
		Point c = config.geometry.toPoint(dial.centerX, dial.centerY);
		for (int i = 0; i < series.length && series[i] != null; i++) {
			if (series[i].items.size() == 0)
				continue;
			double v = Math.max(dial.min, Math.min(dial.max, series[i].getItem(0).value));
			double a = Math.toRadians(dial.startAngle + dial.sweepAngle - (v - dial.min) / span
					* dial.sweepAngle);
			Point tip = config.geometry.toPoint(dial.centerX + dial.radiusX * 0.4 * Math.cos(a),
					dial.centerY + dial.radiusY * 0.4 * Math.sin(a));
			ChartPainter2 p = series[i].painter;
			int w = Math.max(3, (int) (c.distance(tip) / 15));
			Point[] needle = shape(pointerStyle, c, tip, w);
			if (needle.length == 2)
				p.drawLine(g, c, tip);
			else
				p.fillPolygon(g, needle);
			p.fillArc(g, c, new Point(2 * w, 2 * w), 0, 360);
			if (collectShapes && options.traceEnabled)
				options.tracer.addPolygon(series[i], needle);
			if (showLabels) {
				g.setFont(series[i].labelFont);
				g.setColor(series[i].labelColor);
				FontMetrics fm = g.getFontMetrics();
				p.drawText(g, c.x, c.y - w - 2, 0, labelOffset, fm, formatValue(v));
			}
		}
	}
}
