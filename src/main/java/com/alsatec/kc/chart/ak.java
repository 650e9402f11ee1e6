/*
 * Plain line chart that only passes the locale to LineChart.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Line chart.
 */
public final class ak extends LineChart {
	public ak(Locale locale) {
		super(locale);
	}
}
