package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * High-low column chart: each column runs from the low to the high value.
 */
public final class t extends BarChart {
	public t(Locale locale) {
		super(new BaseChart(locale), new ColumnRenderer());
	}

	/**
	 * A series of ranges, one per category.
	 */
	public void addSeries(String name, double[] high, double[] low, String[] labels) {
		chart.addSeries(new ChartSeries(name, ChartSeries.indexes(high.length), high, low, labels,
				chart.seriesCount, chart.options));
	}
}
