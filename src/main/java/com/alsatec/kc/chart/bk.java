/*
 * Candlestick chart on a time axis with bar scaling, drawn by a BarRenderer2 that is set to
 * vertical.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Candlestick chart over time.
 */
public final class bk extends ChartComponent {
	public bk(Locale locale) {
		super(new TimeSeriesChart(locale));
		BarRenderer2 candles = new BarRenderer2();
		candles.setHorizontal(false);
		chart.addPlot(candles);
		chart.xAxis.setBarScaling(true);
	}

	public void addCandlestickSeries(String name, double[] x, double[] open, double[] high,
			double[] low, double[] close) {
		// The parallel x, open, high, low and close arrays become one series, indexed by the
		// chart's current seriesCount.
		chart.addSeries(ChartSeries.ranges(name, x, open, high, low, close, chart.seriesCount,
				chart.options));
	}
}
