package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * High-low-close chart over time: a line from low to high with a tick at the close.
 */
public final class cg extends ChartComponent {
	public cg(Locale locale) {
		super(new TimeSeriesChart(locale));
		BarRenderer2 bars = new BarRenderer2();
		bars.setHorizontal(false);
		chart.addPlot(bars);
		chart.xAxis.setBarScaling(true);
	}

	public void addHiLoCloseSeries(String name, double[] x, double[] high, double[] low,
			double[] close) {
		chart.addSeries(ChartSeries.ranges(name, x, close, high, low, close, chart.seriesCount,
				chart.options));
	}
}
