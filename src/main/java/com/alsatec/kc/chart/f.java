package com.alsatec.kc.chart;

/**
 * Time column chart.
 */
public final class f extends ScaledBarChart {
	public f() {
	}
}
