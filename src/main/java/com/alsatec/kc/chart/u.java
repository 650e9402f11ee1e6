package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Line chart with two value axes: the first series on the left one, the others on the
 * right one.
 */
public final class u extends LineChart {
	public u(Locale locale) {
		super(locale);
		chart.addOverlay(new LineRenderer(), new ChartAxis());
	}
}
