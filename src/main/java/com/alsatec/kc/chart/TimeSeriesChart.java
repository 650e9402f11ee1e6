package com.alsatec.kc.chart;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A chart over time: its x axis is numeric, in milliseconds since 1970, labelled with dates.
 */
public final class TimeSeriesChart extends BaseChart {
	public TimeSeriesChart(Locale locale) {
		super(locale);
	}

	protected void initChart() {
		super.initChart();
		setXAxis(new ChartAxis());
		xAxis.setLabelFormat(new SimpleDateFormat("yy-MM-dd"));
	}
}
