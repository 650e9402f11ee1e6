package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Bar chart: a cluster of horizontal bars per category.
 */
public final class bv extends BarChart {
	public bv(Locale locale) {
		super(horizontal(new BaseChart(locale)), new BarRenderer());
	}
}
