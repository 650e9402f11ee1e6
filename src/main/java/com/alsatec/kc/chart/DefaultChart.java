/*
 * Sets up a default bar chart. It clears components, adds config, grid and layout, a label x axis
 * at position 1 and a value y axis at position 0. It then adds a BarRenderer3 plot that places
 * items by base rather than by index, a legend, and a 640 by 480 size.
 */
package com.alsatec.kc.chart;

import com.alsatec.core.ZMap;

import java.util.Locale;

public final class DefaultChart extends BaseChart {
	protected final void initComponents() {
		setXAxis(new LabelAxis());
		xAxis.setPosition(1);
		xAxis.setVisible(true);
		setYAxis(new ChartAxis());
		yAxis.setVisible(true);
		yAxis.setPosition(0);
	}

	protected final void initChart() {
		clearComponents();
		addConfig(new ChartConfig());
		addGrid(new ChartGrid());
		layoutComponents();
		initComponents();
		BarRenderer3 renderer = new BarRenderer3();
		renderer.useIndex = false;
		plot = renderer;
		addPlot(renderer);
		addLegend(new ChartLegend());
		setChartSize(640, 480);
	}

	public DefaultChart() {
	}

	public DefaultChart(String title, Locale locale) {
		super(title, locale);
	}

	/**
	 * Data is loaded into this chart before the inherited applyData runs.
	 */
	public final void applyData(ZMap zmap) {
		loadData(zmap);
		super.applyData(zmap);
	}
}
