/*
 * Turns rows of a ZRowSet into chart plots: one column supplies the category labels and one or
 * more value columns supply the numbers. createPlot resolves column names to indexes, then
 * createPlotSet takes the multi-series path when more than one value column is given and the type
 * is not a pie, and the single-series path otherwise. The multi path gathers one series plot per
 * value column into a table made by createTable; the single path reads only the first value
 * column. createSeriesPlot maps the chart type to a concrete plot class.
 */
package com.alsatec.core.chart;

import com.alsatec.data.rowset.ZRowSet;

import java.text.DecimalFormat;

public class PlotFactory {


	public PlotFactory() {
	}

	public static Plot createEmpty(int type, ZRowSet table) {

		int[] series = new int[table.getColumnCount() - 1];

		for (int i = 0; i < series.length; i++) {
			series[i] = i + 2;
		}

		return null;
	}

	public static Plot createPlot(int type, ZRowSet table, String category, ZShowData[] series,
			DecimalFormat format, boolean showLabel) {

		// Missing input or any unknown column name gives null rather than a partial plot.
		if (table == null || category == null || series == null)
			return null;

		int seriesCol = table.indexOfColumn(category);

		if (seriesCol == -1)
			return null;

		int[] valueCols = new int[series.length];
		String[] labels = new String[series.length];

		for (int i = 0; i < series.length; i++) {
			int valueCol = table.indexOfColumn(series[i].getField());
			if (valueCol == -1)
				return null;
			else
				valueCols[i] = valueCol;
			labels[i] = series[i].getZLabel();
		}

		return createPlotSet(type, table, seriesCol, valueCols, labels, format, showLabel);
	}


	private static Plot createPlotSet(int type, ZRowSet table, int seriesCol, int[] valueCols, String[] labels,
			DecimalFormat format, boolean showLabel) {

		Plot set = null;

		// No value columns means nothing to plot, so null is returned.
		if (valueCols == null || valueCols.length <= 0)
			return set;

		//创建一个多序列的图表集合，饼图，单序列时
		if (valueCols.length > 1 && (type != ZAbstractChart.PIE && type != ZAbstractChart.PIE_3D && type != ZAbstractChart.PIE_APART && type != ZAbstractChart.PIE_3DAPART)) {
			set = createMultiPlot(type, table, seriesCol, valueCols, labels, format, showLabel);
		} else {
			// A pie with several value columns also lands here, where only the first column is
			// drawn.
			set = createSinglePlot(type, table, seriesCol, valueCols, labels, format, showLabel);
		}

		return set;
	}


	public static DataTable createTable(int type, final String[] categorys) {

		DataTable table = null;

		switch (type) {
			// Stacked area and stacked histogram types get a ListTable; every other type gets a
			// plain DataTable.
			case ZAbstractChart.AREA_STACK:
			case ZAbstractChart.AREA_3DSTACK:
			case ZAbstractChart.HISTOGRAM_STACK:
			case ZAbstractChart.HISTOGRAM_3DSTACK:
				table = new ListTable(categorys);
				break;
			default:
				table = new DataTable(categorys);
		}

		return table;
	}

	public static Plot createMultiPlot(int type, ZRowSet table, int seriesCol, int[] valueCols, final String[] labels,
			DecimalFormat format, boolean showLabel) {

		String[] categorys = new String[table.getRowCount()];

		for (int i = 0; i < categorys.length; i++) {
			// Each row becomes one category, in row order, from the toString of its category cell.
			categorys[i] = table.getValue(i, seriesCol).toString();
		}

		DataTable set = createTable(type, categorys);

		for (int i = 0; i < valueCols.length; i++) {

			double[] values = new double[table.getRowCount()];
			int col = valueCols[i];

			String name = labels[i];

			try {

				for (int j = 0; j < table.getRowCount(); j++) {
					// Appending "" turns any cell, null included, into text before parsing; text
					// that is not a number throws.
					values[j] = Double.parseDouble(table.getValue(j, col) + "");
				}

				Plot s = createSeriesPlot(type, name, categorys, values, format, showLabel);

				set.addPlot(s);

			} catch (NumberFormatException e) {

				// A column with any non-numeric cell is dropped whole and the loop moves on, so
				// three value columns with one bad cell yield two series.
				continue;
			}
		}

		// complete() runs once, after every parsable series has been added.
		set.complete();

		return set;
	}

	public static Plot createSinglePlot(int type, ZRowSet table, int seriesCol, int[] valueCols, final String[] labels,
			DecimalFormat format, boolean showLabel) {

		String[] categorys = new String[table.getRowCount()];

		for (int i = 0; i < categorys.length; i++) {
			categorys[i] = table.getValue(i, seriesCol).toString();
		}

		double[] values = new double[table.getRowCount()];
		int col = valueCols[0];

		// The single series is named after the column itself, not after the caller's label.
		String name = table.getColumnName(col);

		for (int j = 0; j < table.getRowCount(); j++) {
			// Unlike the multi path, a non-numeric cell is not caught here; the
			// NumberFormatException reaches the caller.
			values[j] = Double.parseDouble(table.getValue(j, col) + "");
		}

		return createSeriesPlot(type, name, categorys, values, format, showLabel);
	}


	public static Plot createSeriesPlot(int type, String name, String[] categorys, double[] values,
			DecimalFormat format, boolean showLabel) {

		AbstractPlot set = null;

		// Types without a case leave set null, so the method returns null for them.
		switch (type) {
			case ZAbstractChart.PLYLINE_STACK:
				set = new LineSeries(name, categorys, values);
				break;
			case ZAbstractChart.AREA_STACK:
				set = new AreaSeries(name, categorys, values);
				break;
			case ZAbstractChart.AREA_3DSTACK:
				set = new ShadowShape(name, categorys, values);
				break;
			case ZAbstractChart.PIE:
				set = new PieChart(name, categorys, values, 0, 0, 0);
				break;
			case ZAbstractChart.PIE_3D:
				set = new PieChart(name, categorys, values, 1, 0, 15);
				break;
			case ZAbstractChart.PIE_APART:
				set = new PieChart(name, categorys, values, 2, 10, 0);
				break;
			case ZAbstractChart.PIE_3DAPART:
				set = new PieChart(name, categorys, values, 3, 10, 15);
				break;
			case ZAbstractChart.HISTOGRAM_CLUSTER:
			case ZAbstractChart.HISTOGRAM_STACK:
				// Only the 2D histogram constructor takes format and showLabel directly.
				set = new RectBar(name, categorys, values, format, showLabel);
				break;
			case ZAbstractChart.HISTOGRAM_3DCLUSTER:
			case ZAbstractChart.HISTOGRAM_3DSTACK:
				set = new BarSeries(name, categorys, values);
				break;
			default:
				break;

		}

		// The value labels: format and showLabel reach every plot.
		if (set != null) {
			set.format = format;
			set.showValues = showLabel;
		}

		return set;
	}
}
