package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Column chart: a cluster of columns per category.
 */
public final class ai extends BarChart {
	public ai(Locale locale) {
		super(new BaseChart(locale), new SeriesRenderer());
	}
}
