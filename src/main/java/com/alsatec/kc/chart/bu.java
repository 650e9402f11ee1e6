package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Stacked bar chart: horizontal bars, the series stacked on each other.
 */
public final class bu extends BarChart {
	public bu(Locale locale) {
		super(new DefaultChart(null, locale), null);
		chart.yAxis.setStacked(true);
	}
}
