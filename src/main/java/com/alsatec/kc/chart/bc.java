/*
 * Horizontal time bar chart drawn by BarRenderer3, with a value axis that stacks the series.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Time stacked bar chart.
 */
public final class bc extends ScaledBarChart {
	public bc() {
		super(BarChart.horizontal(new TimeSeriesChart(Locale.getDefault())), new BarRenderer3());
		chart.yAxis.setStacked(true);
	}
}
