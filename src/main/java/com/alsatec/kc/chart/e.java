package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Column and line chart with two value axes: the first series as columns on the left
 * axis, the others as lines on the right one.
 */
public final class e extends BarChart {
	public e(Locale locale) {
		super(new BaseChart(locale), new SeriesRenderer());
		chart.addOverlay(new LineRenderer(), new ChartAxis());
	}
}
