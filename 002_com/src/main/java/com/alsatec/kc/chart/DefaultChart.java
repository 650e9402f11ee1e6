package com.alsatec.kc.chart;

import com.alsatec.core.ZMap;

import java.util.Locale;

public final class DefaultChart extends BaseChart2 {
	protected final void initComponents() {
		setPrimaryAxis(new PrimaryAxis());
		primaryAxis.setPlacement(1);
		primaryAxis.setEnabled(true);
		setSecondaryAxis(new ChartAxis());
		secondaryAxis.setEnabled(true);
		secondaryAxis.setPlacement(0);
	}

	/**
	 * Sets up config, grid and plot before axes and renderer, then applies a default 640x480 size.
	 */
	protected final void initDefaults() {
		beginSetup();
		setConfig(new ChartConfig());
		setGrid(new ChartGrid());
		setupPlot();
		initComponents();
		renderer = new BarRenderer3();
		// Bars are positioned by each item's base value, not by index.
		renderer.useIndex = false;
		setRenderer(renderer);
		setLegend(new ChartLegend());
		setChartSize(640, 480);
	}

	public DefaultChart() {
	}

	public DefaultChart(String s, Locale locale) {
		super(s, locale);
	}

	public final void loadMap(ZMap zmap) {
		// Map values are applied here before the superclass reads the same map.
		applyMap(zmap);
		super.loadMap(zmap);
	}
}
