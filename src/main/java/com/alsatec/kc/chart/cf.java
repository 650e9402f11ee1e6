package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Column and line chart: the first series as columns, the others as lines.
 */
public final class cf extends BarChart {
	public cf(Locale locale) {
		super(new BaseChart(locale), new SeriesRenderer());
		chart.addOverlay(new LineRenderer(), null);
	}
}
