package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Columns placed at their x values on a time axis, as wide as the distance between the first
 * two points allows.
 */
public class ScaledBarChart extends ChartComponent {
	public ScaledBarChart() {
		this(new TimeSeriesChart(Locale.getDefault()), new SeriesRenderer());
	}

	protected ScaledBarChart(BaseChart chart, SeriesRenderer renderer) {
		super(chart);
		renderer.useIndex = false;
		chart.addPlot(renderer);
		chart.xAxis.setBarScaling(true);
	}

	public SeriesRenderer getBarRenderer() {
		return (SeriesRenderer) chart.plot;
	}
}
