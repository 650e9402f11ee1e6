/*
 * Stacked area chart over time, with items placed at their x values rather than their indexes.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Time stacked area chart.
 */
public final class bm extends AreaChart {
	public bm(Locale locale) {
		super(new TimeSeriesChart(locale), new LineRenderer());
		getRenderer().useIndex = false;
		setStackAreas(true);
	}
}
