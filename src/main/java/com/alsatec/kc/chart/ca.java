package com.alsatec.kc.chart;

import java.util.Locale;

/**
 * Pie chart of the first series; the legend lists its items.
 */
public final class ca extends ChartComponent {
	public ca(Locale locale) {
		super(new BaseChart(locale));
		chart.xAxis.setVisible(false);
		chart.yAxis.setVisible(false);
		chart.grid.setVisible(false);
		chart.addPlot(new PiePlot());
		chart.addLegend(new LegendLayout());
	}
}
