package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Trend chart: marked lines with the least-squares trend line of each series.
 */
public final class bx extends LineChart {
	public bx(Locale locale) {
		super(locale);
		getRenderer().setTrend(true);
		getRenderer().setMarkers(true);
	}
}
