package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Labelled line chart: the points are marked and show their values.
 */
public final class ah extends LineChart {
	public ah(Locale locale) {
		super(locale);
		getRenderer().setLabelsOn(true);
		getRenderer().setMarkers(true);
	}
}
