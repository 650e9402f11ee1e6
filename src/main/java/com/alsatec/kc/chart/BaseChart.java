package com.alsatec.kc.chart;

import com.alsatec.core.ZMap;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Locale;

/**
 * The chart itself: its series and the components that draw them, the plot area (config), the
 * grid, the x axis, the value axis with an optional second one, the plot with an optional
 * overlay plot, and the legend. Subclasses put the components together in initChart.
 */
public class BaseChart implements Serializable {
	String title;

	protected ChartSeries[] series = new ChartSeries[ChartComponent.maxDatasets + 1];

	protected int seriesCount;

	protected ChartOptions options = new ChartOptions();

	protected ChartConfig config;

	protected ChartGrid grid;

	protected Axis xAxis, yAxis, yAxis2;

	protected ChartPlot plot, overlay;

	protected ChartLegend legend;

	int width = 640, height = 480;

	final ChartSize size = new ChartSize();

	Color background = Color.white;

	boolean individualColors;

	public BaseChart() {
		this(null, Locale.getDefault());
	}

	public BaseChart(Locale locale) {
		this(null, locale);
	}

	public BaseChart(String title, Locale locale) {
		this.title = title;
		if (locale != null)
			options.locale = locale;
		initChart();
	}

	/**
	 * The default set: plot area, grid, a category x axis, a numeric value axis and a legend;
	 * the plot is added by the caller.
	 */
	protected void initChart() {
		clearComponents();
		addConfig(new ChartConfig());
		addGrid(new ChartGrid());
		layoutComponents();
		setXAxis(new LabelAxis());
		setYAxis(new ChartAxis());
		addLegend(new ChartLegend());
		setChartSize(640, 480);
	}

	protected final void clearComponents() {
		config = null;
		grid = null;
		xAxis = yAxis = yAxis2 = null;
		plot = overlay = null;
		legend = null;
	}

	public final void addConfig(ChartConfig config) {
		this.config = config;
	}

	public final void addGrid(ChartGrid grid) {
		this.grid = grid;
	}

	/**
	 * Sets the x axis, at the bottom; it spans the items' base values.
	 */
	public final void setXAxis(Axis axis) {
		xAxis = axis;
		axis.setPosition(0);
		axis.baseValues = true;
	}

	/**
	 * Sets the value axis, at the left.
	 */
	public final void setYAxis(Axis axis) {
		yAxis = axis;
		axis.setPosition(1);
	}

	public final void addPlot(ChartPlot plot) {
		this.plot = plot;
	}

	/**
	 * A second plot over the first: it draws every series but the first, scaled on axis at the
	 * right, or on the value axis when axis is null.
	 */
	public final void addOverlay(ChartPlot plot, Axis axis) {
		overlay = plot;
		yAxis2 = axis;
		if (axis != null)
			axis.setPosition(3);
	}

	public final void addLegend(ChartLegend legend) {
		this.legend = legend;
	}

	public final void setChartSize(int width, int height) {
		this.width = width;
		this.height = height;
		size.setSize(width, height);
		options.offsetX = height;
		options.offsetY = width;
		if (config != null)
			config.geometry = new CoordinateMapper(0, 0, 1, 1, new Point(0, 0), new Point(width,
					height));
	}

	public final void addSeries(ChartSeries s) {
		if (seriesCount < ChartComponent.maxDatasets)
			series[seriesCount++] = s;
		else
			System.out.println("max datasets is " + ChartComponent.maxDatasets);
	}

	public final void removeSeries(ChartSeries s) {
		for (int i = 0; i < seriesCount; i++) {
			if (series[i] == s) {
				System.arraycopy(series, i + 1, series, i, seriesCount - i - 1);
				series[--seriesCount] = null;
				return;
			}
		}
	}

	/**
	 * The category names of a category x axis.
	 */
	public final void setXLabels(String[] labels) {
		if (xAxis instanceof LabelAxis)
			((LabelAxis) xAxis).setLabels(labels);
	}

	/**
	 * Colours each item on its own, as the legend then lists the items of the first series.
	 */
	public final void setIndividualColors(boolean individual) {
		individualColors = individual;
		ChartLegend l = individual ? new LegendLayout() : new ChartLegend();
		if (legend != null) {
			l.visible = legend.visible;
			l.fitHeight = legend.fitHeight;
		}
		legend = l;
	}

	public final boolean isIndividualColors() {
		return individualColors;
	}

	/**
	 * Adds each double[] of the map as a series named by its key.
	 */
	public void loadData(ZMap map) {
		for (Iterator it = map.iterator(); it.hasNext();) {
			Object key = it.next(), v = map.get(key);
			if (v instanceof double[]) {
				double[] y = (double[]) v, x = new double[y.length];
				for (int i = 0; i < x.length; i++)
					x[i] = i;
				addSeries(new ChartSeries(String.valueOf(key), x, y, null, seriesCount, options));
			}
		}
	}

	/**
	 * Takes a String[] of the map as the category names and lays the axes out anew.
	 */
	public void applyData(ZMap map) {
		for (Iterator it = map.iterator(); it.hasNext();) {
			Object v = map.get(it.next());
			if (v instanceof String[])
				setXLabels((String[]) v);
		}
		Axis[] axes = { xAxis, yAxis, yAxis2 };
		for (int i = 0; i < axes.length; i++)
			if (axes[i] != null)
				axes[i].needsLayout = true;
	}

	private ChartSeries[] part(int from, int to) {
		ChartSeries[] s = new ChartSeries[Math.max(0, to - from) + 1];
		for (int i = from; i < to; i++)
			s[i - from] = series[i];
		return s;
	}

	/**
	 * Hands the options, plot area, series and axes to the components.
	 */
	protected final void layoutComponents() {
		if (config == null)
			return;
		config.options = options;
		int split = overlay == null ? seriesCount : Math.min(1, seriesCount);
		ChartSeries[] all = part(0, seriesCount), main = part(0, split), over = part(split,
				seriesCount);
		Axis[] axes = { xAxis, yAxis, yAxis2 };
		for (int i = 0; i < axes.length; i++) {
			if (axes[i] != null) {
				axes[i].config = config;
				axes[i].options = options;
				axes[i].chartSize = size;
				axes[i].series = i == 0 || yAxis2 == null ? all : i == 1 ? main : over;
				if (axes[i].painter == null)
					axes[i].painter = new ChartPainter2(Color.black, options);
			}
		}
		if (grid != null) {
			grid.config = config;
			grid.axis = yAxis;
		}
		wire(plot, main, yAxis);
		wire(overlay, over, yAxis2 != null ? yAxis2 : yAxis);
		if (legend != null) {
			legend.series = all;
			legend.options = options;
			legend.mapper = config.geometry;
			legend.scaleX = width;
			legend.scaleY = height;
			if (legend.painter == null)
				legend.painter = new ChartPainter2(Color.black, options);
		}
	}

	private void wire(ChartPlot p, ChartSeries[] s, Axis y) {
		if (p == null)
			return;
		p.series = s;
		p.xAxis = xAxis;
		p.yAxis = y;
		p.config = config;
		p.options = options;
	}

	/**
	 * Paints the whole chart at its size: background, grid, axes, plots and legend; without series
	 * only the background.
	 */
	public synchronized void paint(Graphics g) {
		layoutComponents();
		if (options.tracer != null)
			options.tracer.clear();
		g.setColor(background);
		g.fillRect(0, 0, width, height);
		if (seriesCount == 0)
			return;
		boolean legendShown = legend != null && legend.visible && seriesCount > 0;
		config.right = legendShown && legend.fitHeight ? 0.78 : yAxis2 != null ? 0.88 : 0.95;
		config.top = 0.12;
		if (legendShown) {
			legend.originX = legend.fitHeight ? 0.82 : 0.02;
			legend.originY = legend.fitHeight ? 0.12 : 0.01;
			legend.layoutEntries(g);
			if (!legend.fitHeight)
				config.top = legend.usedHeight + 0.08;
		}
		Axis[] axes = { xAxis, yAxis, yAxis2 };
		for (int i = 0; i < axes.length; i++)
			if (axes[i] != null)
				axes[i].layout();
		if (grid != null)
			grid.paint(g);
		for (int i = 0; i < axes.length; i++)
			if (axes[i] != null)
				axes[i].paint(g);
		// filled areas lie behind the plot, lines over it
		boolean behind = overlay instanceof LineRenderer && ((LineRenderer) overlay).area;
		if (behind)
			overlay.paint(g);
		if (plot instanceof SeriesRenderer && individualColors)
			((SeriesRenderer) plot).paintHighlighted(g);
		else if (plot != null)
			plot.paint(g);
		if (overlay != null && !behind)
			overlay.paint(g);
		if (legendShown)
			legend.paint(g);
	}
}
