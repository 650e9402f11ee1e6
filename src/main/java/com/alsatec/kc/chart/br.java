package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Time line chart with two value axes: the first series on the left one, the others on
 * the right one.
 */
public final class br extends LineChart {
	public br(Locale locale) {
		super(new TimeSeriesChart(locale), new LineRenderer());
		getRenderer().useIndex = false;
		LineRenderer second = new LineRenderer();
		second.useIndex = false;
		chart.addOverlay(second, new ChartAxis());
	}
}
