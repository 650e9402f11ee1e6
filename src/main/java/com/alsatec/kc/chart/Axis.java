package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;

/**
 * The axis base: a numeric range scaled from the series, drawn as a line with ticks and labels
 * along one edge of the plot area. LabelAxis numbers categories instead, and RadialChart draws the
 * range around a dial.
 */
public abstract class Axis implements ChartInterface, Serializable {
	double min, max = 1;

	/**
	 * Intervals between labels (count), major ticks (step), grid lines (unit) and minor ticks
	 * (doubleStep).
	 */
	int count = 1, step = 1, unit = 1, doubleStep = 2;

	/**
	 * Fixed ends of the range, or null to scale from the data.
	 */
	Double minValue, maxValue;

	/**
	 * Shifts the range by half a slot on each side so that bars fit inside it.
	 */
	boolean reversed;

	boolean inverted;

	/**
	 * Pixels of the low and the high end of the range.
	 */
	Point startPoint, endPoint;

	/**
	 * 0 bottom, 1 left, 2 top, 3 right.
	 */
	int orientation;

	ChartSeries[] series = new ChartSeries[1];

	boolean visible = true;

	int labelAngle;

	Font font = ChartPainter2.DEFAULT_FONT;

	Color color = Color.black;

	ChartPainter2 painter;

	ChartConfig config;

	ChartOptions options;

	ChartSize chartSize;

	boolean needsLayout = true;

	boolean highlighted;

	boolean innerTicks = true, outerTicks = false, showLabels = true;

	/**
	 * Tick lengths in pixels.
	 */
	int innerTickOffset = 5, outerTickOffset = 3;

	Format labelFormat;

	/**
	 * Set for an x axis: the range spans the items' base values rather than their values.
	 */
	boolean baseValues;

	/**
	 * The range spans the sums of the series stacked on each other.
	 */
	boolean stacked;

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public boolean isInverted() {
		return inverted;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setPosition(int position) {
		orientation = position;
	}

	public int getLabelAngle() {
		return labelAngle;
	}

	public void setLabelAngle(int angle) {
		labelAngle = angle;
	}

	public void setBarScaling(boolean scaling) {
		reversed = scaling;
	}

	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(Double value) {
		minValue = value;
		needsLayout = true;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double value) {
		maxValue = value;
		needsLayout = true;
	}

	public void setLabelFormat(Format format) {
		labelFormat = format;
	}

	public void setStacked(boolean stacked) {
		this.stacked = stacked;
	}

	protected String getLabel(double value, int index) {
		if (labelFormat instanceof DateFormat)
			return labelFormat.format(new Date((long) value));
		if (labelFormat != null)
			return labelFormat.format(new Double(value));
		NumberFormat f = NumberFormat.getInstance(options == null ? java.util.Locale
				.getDefault() : options.locale);
		f.setMaximumFractionDigits(2);
		return f.format(value);
	}

	/**
	 * Number of series before the first empty slot.
	 */
	protected final int countPlots() {
		int i = 0;
		while (series != null && i < series.length && series[i] != null)
			i++;
		return i;
	}

	/**
	 * One of n steps from b to a.
	 */
	protected final float interpolate(int a, int b, int n) {
		return n == 0 ? 0 : (float) (a - b) / n;
	}

	/**
	 * Pixel of position i of a kind: 0 labels, 1 major ticks, 2 minor ticks, else grid lines.
	 */
	protected int getPixel(int position, int kind) {
		int n = kind == 0 ? count : kind == 1 ? step : kind == 2 ? doubleStep : unit;
		boolean horizontal = orientation == 0 || orientation == 2;
		int a = horizontal ? startPoint.x : startPoint.y;
		int b = horizontal ? endPoint.x : endPoint.y;
		if (inverted) {
			int t = a;
			a = b;
			b = t;
		}
		return a + (int) (interpolate(b, a, n) * position);
	}

	/**
	 * Scales the range to round numbers around the data; value axes always include zero.
	 */
	public void refreshLayout() {
		double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY, gap = Double.MAX_VALUE;
		int n = countPlots(), items = 0;
		for (int i = 0; i < n; i++)
			items = Math.max(items, series[i].items.size());
		double[] up = new double[items], down = new double[items];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < series[i].items.size(); j++) {
				DataItem2 it = series[i].getItem(j);
				double[] vs = baseValues ? new double[] { it.base } : stacked ? new double[0]
						: new double[] { it.value, it.origin, it.target,
								it instanceof RangeItem ? ((RangeItem) it).getHigh() : it.value };
				for (int k = 0; k < vs.length; k++) {
					if (!Double.isInfinite(vs[k]) && !Double.isNaN(vs[k])) {
						lo = Math.min(lo, vs[k]);
						hi = Math.max(hi, vs[k]);
					}
				}
				if (stacked && !baseValues) {
					if (it.value > 0)
						up[j] += it.value;
					else
						down[j] += it.value;
				}
				if (baseValues && j > 0)
					gap = Math.min(gap, Math.abs(it.base - series[i].getItem(j - 1).base));
			}
		}
		for (int j = 0; stacked && !baseValues && j < items; j++) {
			lo = Math.min(lo, down[j]);
			hi = Math.max(hi, up[j]);
		}
		if (lo > hi) {
			lo = 0;
			hi = 1;
		}
		if (!baseValues) {
			lo = Math.min(lo, 0);
			hi = Math.max(hi, 0);
		} else if (reversed) {
			gap = gap == Double.MAX_VALUE || gap == 0 ? 1 : gap;
			lo -= gap / 2;
			hi += gap / 2;
		}
		if (minValue != null)
			lo = minValue.doubleValue();
		if (maxValue != null)
			hi = maxValue.doubleValue();
		double range = hi - lo;
		if (range <= 0) {
			range = hi == 0 ? 1 : Math.abs(hi);
			hi = lo + range;
		}
		double raw = range / 5, mag = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
		double f = raw / mag, tick = (f < 1.5 ? 1 : f < 3 ? 2 : f < 7 ? 5 : 10) * mag;
		min = minValue != null ? lo : Math.floor(lo / tick) * tick;
		max = maxValue != null ? hi : Math.ceil(hi / tick) * tick;
		count = (int) Math.round((max - min) / tick);
		if (count < 1 || count > 20)
			count = 5;
		step = count;
		unit = count;
		doubleStep = count * 2;
		needsLayout = false;
	}

	/**
	 * Places the axis on its edge of the plot area and scales its range.
	 */
	void layout() {
		Point p1 = config.geometry.toPoint(config.left, config.top);
		Point p2 = config.geometry.toPoint(config.right, config.bottom);
		startPoint = new Point(orientation == 3 ? p2.x : p1.x, orientation == 2 ? p2.y : p1.y);
		endPoint = orientation == 0 || orientation == 2 ? new Point(p2.x, startPoint.y)
				: new Point(startPoint.x, p2.y);
		refreshLayout();
	}

	public void paint(Graphics g) {
		if (!visible || startPoint == null)
			return;
		if (painter == null)
			painter = new ChartPainter2(Color.black, options);
		painter.options = options;
		painter.drawLine(g, startPoint, endPoint);
		boolean horizontal = orientation == 0 || orientation == 2;
		int dir = orientation < 2 ? -1 : 1;
		int base = horizontal ? startPoint.y : startPoint.x;
		for (int i = 0; innerTicks && i <= step; i++)
			tick(g, getPixel(i, 1), base, base + dir * innerTickOffset, horizontal);
		for (int i = 0; outerTicks && i <= doubleStep; i++)
			tick(g, getPixel(i, 2), base, base + dir * outerTickOffset, horizontal);
		if (!showLabels)
			return;
		g.setFont(font);
		g.setColor(color);
		FontMetrics fm = g.getFontMetrics();
		int at = base + dir * (innerTickOffset + 2);
		for (int i = 0; i <= count; i++) {
			String label = getLabel(min + i * (max - min) / count, i);
			int p = getPixel(i, 0);
			painter.drawText(g, horizontal ? p : at, horizontal ? at : p, orientation, labelAngle,
					fm, label);
		}
	}

	private void tick(Graphics g, int p, int from, int to, boolean horizontal) {
		if (horizontal)
			painter.drawLine(g, p, from, p, to);
		else
			painter.drawLine(g, from, p, to, p);
	}
}
