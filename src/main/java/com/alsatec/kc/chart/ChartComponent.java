package com.alsatec.kc.chart;

import com.alsatec.chartui.Tip;
import com.alsatec.kc.utility.PlotRenderer;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * A chart as the handlers build it and the report paints it: a BaseChart put together for one
 * chart type, with the members that fill it with series and draw it.
 */
public class ChartComponent implements Serializable {
	/**
	 * The most series a chart holds; further series are dropped.
	 */
	public static int maxDatasets = 50;

	protected final BaseChart chart;

	protected ChartComponent(BaseChart chart) {
		this.chart = chart;
		chart.options.textPainter = new TextPainter(null);
	}

	public BaseChart getChart() {
		return chart;
	}

	public ChartSeries[] getSeries() {
		ChartSeries[] s = new ChartSeries[chart.seriesCount];
		System.arraycopy(chart.series, 0, s, 0, s.length);
		return s;
	}

	public int getSeriesCount() {
		return chart.seriesCount;
	}

	public void removeSeries(ChartSeries series) {
		chart.removeSeries(series);
	}

	/**
	 * A series of points (x, y) with item labels, which may be null.
	 */
	public void addSeries(String name, double[] x, double[] y, String[] labels) {
		chart.addSeries(new ChartSeries(name, x, y, null, labels, chart.seriesCount, chart.options));
	}

	public void addSimpleSeries(String name, double[] x, double[] y) {
		addSeries(name, x, y, null);
	}

	/**
	 * Like addSeries; tips holds the tooltip and link of each point, or null.
	 */
	public void addSeriesWithTips(String name, double[] x, double[] y, String[] labels, Tip[] tips) {
		int countBefore = chart.seriesCount;
		addSeries(name, x, y, labels);
		if (chart.seriesCount > countBefore)
			chart.series[chart.seriesCount - 1].tips = tips;
	}

	public Axis getXAxis() {
		return chart.xAxis;
	}

	public Axis getValueAxis() {
		return chart.yAxis;
	}

	public ChartLegend getLegend() {
		return chart.legend;
	}

	public ChartPlot getPlot() {
		return chart.plot;
	}

	public boolean isThreeD() {
		return chart.options.reversed;
	}

	/**
	 * Draws bars and pies with depth.
	 */
	public void setThreeD(boolean threeD) {
		chart.options.reversed = threeD;
	}

	public void setTextPainter(TextPainter painter) {
		chart.options.textPainter = painter;
	}

	public int getChartWidth() {
		return chart.width;
	}

	public int getChartHeight() {
		return chart.height;
	}

	public void setChartSize(int width, int height) {
		chart.setChartSize(width, height);
	}

	/**
	 * Paints the chart at its size onto g.
	 */
	public void paint(Graphics g) {
		chart.paint(g);
	}

	/**
	 * Paints the chart at the size of component, which also measures its rotated texts.
	 */
	public void render(Component component, Graphics g) {
		chart.setChartSize(component.getWidth(), component.getHeight());
		setTextPainter(new TextPainter(component));
		paint(g);
	}

	/**
	 * Hands the chart to an off-screen renderer, which paints it when it writes its image.
	 */
	public void drawChart(PlotRenderer renderer) {
		renderer.setChart(this);
	}
}
