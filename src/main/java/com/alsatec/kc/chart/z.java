package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Radar chart: a spoke per category, each series drawn as a polygon across them.
 */
public final class z extends LineChart {
	public z(Locale locale) {
		super(locale);
		getRenderer().setPolar(true);
		chart.xAxis.setVisible(false);
		chart.yAxis.setVisible(false);
		chart.grid.setVisible(false);
	}
}
