/*
 * Area chart that turns on area stacking right after construction.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Stacked area chart.
 */
public final class an extends AreaChart {
	public an(Locale locale) {
		super(locale);
		setStackAreas(true);
	}
}
