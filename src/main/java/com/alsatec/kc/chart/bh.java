package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Column and stacked area chart with two value axes.
 */
public final class bh extends BarChart {
	public bh(Locale locale) {
		super(new BaseChart(locale), new SeriesRenderer());
		LineRenderer areas = new LineRenderer();
		areas.setArea(true);
		areas.setStacked(true);
		ChartAxis axis = new ChartAxis();
		axis.setStacked(true);
		chart.addOverlay(areas, axis);
	}
}
