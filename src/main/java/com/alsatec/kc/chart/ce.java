package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Column and stacked area chart: the first series as columns, the others as stacked
 * areas.
 */
public final class ce extends BarChart {
	public ce(Locale locale) {
		super(new BaseChart(locale), new SeriesRenderer());
		LineRenderer areas = new LineRenderer();
		areas.setArea(true);
		areas.setStacked(true);
		chart.addOverlay(areas, null);
		chart.yAxis.setStacked(true);
	}
}
