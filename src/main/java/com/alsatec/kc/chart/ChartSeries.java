package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Vector;

/**
 * A named data series: one DataItem2 per x value, a painter for the series and a font and colour
 * for its item labels.
 */
public final class ChartSeries implements Serializable {
	String name;

	Vector items = new Vector();

	ChartPainter2 painter;

	Font labelFont = ChartPainter2.DEFAULT_FONT;

	Color labelColor = Color.black;

	/**
	 * Per-item tooltip and link templates, or null.
	 */
	Object[] tips;

	/**
	 * y2 gives each item its origin (the low end of a range), or is null. index picks the series
	 * colour; item i gets colour i for charts that colour items one by one.
	 */
	public ChartSeries(String name, double[] x, double[] y, double[] y2, String[] labels,
			int index, ChartOptions options) {
		this.name = name;
		painter = new ChartPainter2(true, options, false);
		painter.fillColor = ChartPainter2.paletteColor(index);
		for (int i = 0; i < y.length; i++) {
			String label = labels == null ? null : labels[i];
			DataItem2 item = y2 == null ? new DataItem2(x[i], y[i], label, options)
					: new DataItem2(x[i], y[i], y2[i], label, options);
			item.style.fillColor = ChartPainter2.paletteColor(i);
			items.addElement(item);
		}
	}

	public ChartSeries(String name, double[] x, double[] y, double[] y2, int index,
			ChartOptions options) {
		this(name, x, y, y2, null, index, options);
	}

	static double[] indexes(int n) {
		double[] x = new double[n];
		for (int i = 0; i < n; i++)
			x[i] = i;
		return x;
	}

	/**
	 * A series of RangeItems: open, high, low and close at each x.
	 */
	static ChartSeries ranges(String name, double[] x, double[] open, double[] high,
			double[] low, double[] close, int index, ChartOptions options) {
		ChartSeries s = new ChartSeries(name, new double[0], new double[0], null, index, options);
		for (int i = 0; i < x.length; i++) {
			RangeItem item = new RangeItem(x[i], high[i], low[i], close[i], open[i], options);
			item.style.fillColor = s.painter.fillColor;
			s.items.addElement(item);
		}
		return s;
	}

	public String getName() {
		return name;
	}

	public DataItem2 getItem(int i) {
		return (DataItem2) items.elementAt(i);
	}

	public Vector getItems() {
		return items;
	}

	public ChartPainter2 getPainter() {
		return painter;
	}

	/**
	 * The largest bubble radius of the items: twice the origin where it is set, else a fifth of
	 * the value, as GaugeRenderer sizes them.
	 */
	public double getMaxRadius() {
		double max = 0;
		for (int i = 0; i < items.size(); i++) {
			DataItem2 it = getItem(i);
			double r = Double.isInfinite(it.origin) ? it.value / 5 : it.origin * 2;
			max = Math.max(max, r);
		}
		return max;
	}

	public void setLabelFont(Font font) {
		labelFont = font;
	}

	public void setLabelColor(Color color) {
		labelColor = color;
	}
}
