/*
 * Dial chart that only passes the locale to SpeedometerChart.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Dial chart.
 */
public final class bs extends SpeedometerChart {
	public bs(Locale locale) {
		super(locale);
	}
}
