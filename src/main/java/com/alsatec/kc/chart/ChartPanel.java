package com.alsatec.kc.chart;

import com.alsatec.core.ZMap;

import java.util.Locale;

/**
 * This class extends <code>BaseChart</code> to create a bar chart.
 */
public final class ChartPanel extends BaseChart {
	/**
	 * Create a default bar chart.
	 */
	public ChartPanel() {

	}

	/**
	 * Set up the basic chart axes for displaying data.
	 */
	protected final void setupSeries() {
		// set up and show the x and y axes
		setXAxis(new LabelAxis());
		xAxis.setVisible(true);
		// Angle 0 keeps category labels horizontal.
		xAxis.setLabelAngle(0);
		setYAxis(new ChartAxis());
		yAxis.setVisible(true);
		
	}

	/**
	 * Populate the chart components with the standard set of defaults to create
	 * the basic chart.
	 */
	protected final void initChart() {
		// Clearing first lets initChart run again without adding duplicate components.
		clearComponents(); // clear out the chart components

		// initialize the components and data series of the chart
		addConfig(new ChartConfig());
		addGrid(new ChartGrid());
		layoutComponents();
		setupSeries();
		// The plot is stored in the plot field as well as registered through addPlot.
		plot = new BarPlot();
		addPlot(plot);
		addLegend(new ChartLegend());

		// default chart size
		setChartSize(640, 480);
	}

	/**
	 * Creates a chart with an initial default locale.
	 * 
	 * @param locale
	 *            the default locale for the chart
	 */
	public ChartPanel(Locale locale) {
		super(locale);
	}

	/**
	 * Load a data set into the chart and apply it.
	 * 
	 * @param map
	 *            the new data set to use
	 */
	public final void applyData(ZMap map) {
		// The map goes through loadData before the base class applies it.
		loadData(map);
		super.applyData(map);
	}


}
