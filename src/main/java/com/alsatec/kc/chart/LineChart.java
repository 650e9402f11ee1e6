package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Lines through the points of each series.
 */
public class LineChart extends ChartComponent {
	public LineChart(Locale locale) {
		this(new BaseChart(locale), new LineRenderer());
	}

	protected LineChart(BaseChart chart, LineRenderer renderer) {
		super(chart);
		chart.addPlot(renderer);
	}

	public LineRenderer getRenderer() {
		return (LineRenderer) chart.plot;
	}

	/**
	 * Stacks the series on each other, and the value axis spans the sums.
	 */
	public void setStackAreas(boolean stack) {
		getRenderer().setStacked(stack);
		chart.yAxis.setStacked(stack);
	}
}
