package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * High-low bar chart: horizontal bars from the low to the high value.
 */
public final class n extends BarChart {
	public n(Locale locale) {
		super(new DataChart(null, locale), null);
	}

	/**
	 * A series of ranges, one per category.
	 */
	public void addSeries(String name, double[] high, double[] low, String[] labels) {
		((DataChart) chart).addLabeledSeries(name, high, low, labels);
	}
}
