package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Time bar chart: horizontal bars along a vertical time axis.
 */
public final class am extends ScaledBarChart {
	public am() {
		super(BarChart.horizontal(new TimeSeriesChart(Locale.getDefault())), new BarRenderer());
	}
}
