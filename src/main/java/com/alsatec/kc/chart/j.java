/*
 * Time column chart drawn by BarPlot, with the value axis stacking the series.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Time stacked column chart.
 */
public final class j extends ScaledBarChart {
	public j() {
		super(new TimeSeriesChart(Locale.getDefault()), new BarPlot());
		chart.yAxis.setStacked(true);
	}
}
