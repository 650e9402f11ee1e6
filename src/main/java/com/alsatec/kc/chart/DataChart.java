/*
 * Pairs a category x-axis with a numeric y-axis and adds series whose x values are the item
 * indexes 0, 1, 2 and so on. Both add methods drop the series with a console message once
 * maxDatasets series exist.
 */
package com.alsatec.kc.chart;

import java.util.Locale;

public class DataChart extends BaseChart {

	public void addSeries(String label, double vs[], double vs2[]) {
		double x[] = new double[vs.length];
		if (seriesCount < ChartComponent.maxDatasets) {
			for (int i = 0; i < vs.length; i++) {
				x[i] = i;
				// vs2 is overwritten in place with the difference, so the caller's array changes:
				// 10 and 3 become 7.
				vs2[i] = vs[i] - vs2[i];
			}
			series[seriesCount] = new ChartSeries(label, x, vs, vs2, seriesCount, options);
			seriesCount++;
		} else {
			System.out.println("max datasets is " + ChartComponent.maxDatasets);
		}
	}

	public void addLabeledSeries(String label, double vs[], double vs2[], String[] labels) {
		double x[] = new double[vs.length];
		if (seriesCount < ChartComponent.maxDatasets) {
			for (int i = 0; i < vs.length; i++) {
				x[i] = i;
			}
			series[seriesCount] = new ChartSeries(label, x, vs, vs2, labels, seriesCount, options);
			seriesCount++;
		} else {
			System.out.println("max datasets is " + ChartComponent.maxDatasets);
		}
	}

	protected final void setupAxes() {

		setXAxis(new LabelAxis());
		xAxis.setVisible(true);
		xAxis.setPosition(1);
		setYAxis(new ChartAxis());
		yAxis.setVisible(true);
		yAxis.setPosition(0);
	}

	protected final void initChart() {

		// Config, grid and layout come first, and the axes, plot and legend are attached only
		// after layoutComponents.
		clearComponents();
		addConfig(new ChartConfig());
		addGrid(new ChartGrid());
		layoutComponents();

		setupAxes();
		plot = new ChartLayout();
		addPlot(plot);
		addLegend(new ChartLegend());
		setChartSize(640, 480);
	}

	public DataChart(String chartTitle, Locale region) {
		super(chartTitle, region);
	}

	public DataChart() {
		super();
	}
}
