package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * A dial: the value axis is a RadialChart, and a needle points at the first value of each series.
 */
public class SpeedometerChart extends ChartComponent {
	public SpeedometerChart(Locale locale) {
		super(new BaseChart(locale));
		chart.xAxis.setVisible(false);
		chart.grid.setVisible(false);
		chart.setYAxis(new RadialChart());
		chart.addPlot(new PointerSettings());
		// a needle at zero until the chart is filled
		addSimpleSeries("", new double[] { 0 }, new double[] { 0 });
	}

	public PointerSettings getDial() {
		return (PointerSettings) chart.plot;
	}
}
