package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Bubble chart: a circle at each point, sized by its value.
 */
public final class af extends ChartComponent {
	public af(Locale locale) {
		super(new BaseChart(locale));
		chart.setXAxis(new ChartAxis());
		chart.xAxis.setBarScaling(true);
		chart.addPlot(new GaugeRenderer());
	}
}
