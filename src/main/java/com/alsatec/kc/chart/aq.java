package com.alsatec.kc.chart;

import java.awt.Graphics;
import java.util.Locale;

/**
 * Part chart: stacked columns that show each series as a percentage of its category.
 */
public final class aq extends BarChart {
	public aq(Locale locale) {
		super(new ChartPanel(locale), null);
		chart.yAxis.setStacked(true);
		chart.yAxis.setMaxValue(new Double(100));
	}

	/**
	 * Scales the values of each category to percentages of its total first.
	 */
	public void paint(Graphics g) {
		ChartSeries[] s = getSeries();
		double[][] raw = new double[s.length][];
		for (int i = 0; i < s.length; i++) {
			raw[i] = new double[s[i].items.size()];
			for (int j = 0; j < raw[i].length; j++)
				raw[i][j] = s[i].getItem(j).value;
		}
		for (int j = 0; s.length > 0 && j < s[0].items.size(); j++) {
			double total = 0;
			for (int i = 0; i < s.length; i++)
				total += j < s[i].items.size() ? Math.abs(s[i].getItem(j).value) : 0;
			for (int i = 0; total != 0 && i < s.length; i++)
				if (j < s[i].items.size())
					s[i].getItem(j).value = 100 * s[i].getItem(j).value / total;
		}
		try {
			super.paint(g);
		} finally {
			for (int i = 0; i < s.length; i++)
				for (int j = 0; j < raw[i].length; j++)
					s[i].getItem(j).value = raw[i][j];
		}
	}
}
