/*
 * Line chart over time, with items placed at their x values rather than their indexes.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Time line chart.
 */
public final class k extends LineChart {
	public k(Locale locale) {
		super(new TimeSeriesChart(locale), new LineRenderer());
		getRenderer().useIndex = false;
	}
}
