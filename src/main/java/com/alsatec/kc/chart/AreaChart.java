package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Filled areas below the lines of the series.
 */
public class AreaChart extends LineChart {
	public AreaChart(Locale locale) {
		this(new BaseChart(locale), new LineRenderer());
	}

	protected AreaChart(BaseChart chart, LineRenderer renderer) {
		super(chart, renderer);
		renderer.setArea(true);
	}
}
