package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Columns, one cluster per category; the charts built on it put other bar renderers or an
 * overlay into it.
 */
public class BarChart extends ChartComponent {
	public BarChart(String title, Locale locale) {
		this(new BaseChart(title, locale), new SeriesRenderer());
	}

	/**
	 * plot is added to chart unless null, when chart comes with its own.
	 */
	protected BarChart(BaseChart chart, ChartPlot plot) {
		super(chart);
		if (plot != null)
			chart.addPlot(plot);
		chart.xAxis.setBarScaling(true);
	}

	/**
	 * Turns chart on its side: the x axis at the left, the value axis at the bottom.
	 */
	protected static BaseChart horizontal(BaseChart chart) {
		chart.xAxis.setPosition(1);
		chart.yAxis.setPosition(0);
		return chart;
	}

	public SeriesRenderer getBarRenderer() {
		return (SeriesRenderer) chart.plot;
	}

	public void setIndividualColors(boolean individual) {
		chart.setIndividualColors(individual);
	}

	public boolean isIndividualColors() {
		return chart.isIndividualColors();
	}
}
