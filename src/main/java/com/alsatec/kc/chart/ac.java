/*
 * Column chart on a ChartPanel whose value axis stacks the series.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Stacked column chart.
 */
public final class ac extends BarChart {
	public ac(Locale locale) {
		super(new ChartPanel(locale), null);
		chart.yAxis.setStacked(true);
	}
}
