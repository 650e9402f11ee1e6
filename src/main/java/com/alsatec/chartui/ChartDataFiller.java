/*
 * Loads rows from a ZRowsReader into a ZRowSet and rebuilds a chart component's series from them:
 * one column gives the category labels, and each ShowData entry names a column whose values are
 * read as doubles. loadChartData calls fillChartData with a ZChart's reader, label field and show
 * list, and with no provider. With a PrintContext provider, the rows are walked by a cursor inside
 * a pushed name space so that ${...} in each row's tooltip text and URL can be filled in;
 * otherwise only values are read. Time-series charts take their x values from parsed label dates
 * and the general non-time path takes them from row numbers, while cg, bk, t and n take fixed
 * numbers of fields by position.
 */
package com.alsatec.chartui;

import com.alsatec.core.ZDataProvider;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.kc.ZChart;
import com.alsatec.kc.chart.BaseChart;
import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.chart.TimeSeriesChart;
import com.alsatec.kc.chart.af;
import com.alsatec.kc.chart.bk;
import com.alsatec.kc.chart.cg;
import com.alsatec.kc.chart.n;
import com.alsatec.kc.chart.t;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

/**
 * <p>
 * Description: 图表默认数据填充类
 * </p>
 */

public final class ChartDataFiller {

    // 加载图表数据
    public static void loadChartData(ZChart zchart, ChartComponent chartComponent) {
        ZRowsReader reader = zchart.getGraphReader();
        Vector gsd = zchart.getGraphShowData();
        // With a null provider the plain branch runs, so no tooltips are built.
        ChartDataFiller.fillChartData(null, reader, zchart.getGraphLabelField(), gsd, chartComponent);
    }

    public static void fillChartData(ZDataProvider zdp, ZRowsReader reader, String labelField,
                                     Vector showFields, ChartComponent chartComponent) {
        BaseChart chart = chartComponent.getChart();
        ZRowSet rowset = null;
        // A read failure returns here, before any series is removed, so the chart keeps its old
        // data.
        try {
            rowset = ZRowSet.load(reader, zdp, false);
        } catch (RowsReaderException e) {
            e.printStackTrace();
            return;
        }
        // The value and tooltip arrays are indexed [field][row]; cells never written keep 0.0 or
        // null.
        String[] showData = new String[ showFields.size() ];
        String[] categoryLabels = new String[ rowset.getRowCount() ]; // number of rows in result set.
        double[][] dataValues = new double[ showFields.size() ][  // number of series of data in model
                                rowset.getRowCount() ]; // number of rows in result set per series.

        Tip tooltips[][] = new Tip[ showFields.size() ][  // number of series of data in model
                                rowset.getRowCount() ];

        double[] dateValues = new double[ rowset.getRowCount() ]; // number of rows in result set.
        int seriesCount = chartComponent.getSeriesCount();
        int xlabelIndex = rowset.indexOfColumn(labelField);

        // getSeries is read again on each pass and its first entry removed, seriesCount times in
        // all, which clears the list present on entry.
        for (int i = 0; i < seriesCount; i++) {
            chartComponent.removeSeries(chartComponent.getSeries()[ 0 ]);
        }

        for (int i = 0; i < rowset.getRowCount(); i++) {
            // String.valueOf turns a null cell into the label "null".
            categoryLabels[ i ] = String.valueOf(rowset.getValue(i, xlabelIndex));
        }

        // Each point is labelled with its category, which pies and item legends show.
        String[] pointLabels = categoryLabels;

        //判断是不是动态数据
        if (zdp instanceof com.alsatec.core.printer.PrintContext) {
            com.alsatec.core.printer.PrintContext pc = (com.alsatec.core.printer.PrintContext)zdp;
            // A fresh scope keeps the column bindings below out of the caller's scope; popNameSpace
            // closes it after the rows are read.
            pc.pushNameSpace(pc.newDummyNameSpace());
            try {
            //把动态数据加入进去.
            RowsCursor cursor = new RowsCursor(rowset);

            //循环每个字段
            for (int i = 0; i < rowset.getColumnCount(); i++) {
                //表达式循环每行.
                com.alsatec.data.DataColumn value = new com.alsatec.data.DataColumn(cursor, i);
                // Each column title is bound to a DataColumn over the shared cursor, which the
                // loop below advances before interpolating.
                zdp.setValue(rowset.getColumnTitle(i), value);
            }

            for (int i = 0; i < showFields.size(); i++) {
                showData[ i ] = ((ShowData)showFields.get(i)).getField();
            }

            int i;

            //把表达式的值读取出来填充
            while (cursor.next()) {
                for (i = 0; i < showFields.size(); i++) {
                    Tip tooltip = ((ShowData)showFields.get(i)).getTooltip();

                    try {
                        // Each row interpolates into the object that clone returns, not into the
                        // Tip held by ShowData, whose ${...} markers later rows still need; if
                        // cloning throws, the ShowData Tip itself is used.
                        if (tooltip != null) tooltip = (Tip)tooltip.clone();
                    } catch (CloneNotSupportedException exception) {
                        exception.printStackTrace();
                    }
                    if (tooltip != null) {
                        if (tooltip.tip != null && tooltip.tip.indexOf("${") != -1) {
                            tooltip.tip = (String)pc.interpolate(tooltip.tip);
                        }
                        if (tooltip.url != null && tooltip.url.indexOf("${") != -1) {
                            tooltip.url = (String)pc.interpolate(tooltip.url);
                        }
                        //如果URL得出来是空，Target设置为空
                        if(tooltip.url == null){
                            tooltip.target = null;
                        }                      
                        // The tooltip is stored at the cursor's row index; rows of a field without
                        // a tooltip stay null.
                        tooltips[ i ][ cursor.getRowIndex() ] = tooltip;
                    }

                    int col = rowset.indexOfColumn(showData[ i ]);
                    Object stringValue = rowset.getValue(cursor.getRowIndex(), col);
                    // The cell goes through its string form: "12.5" gives 12.5, while a null cell
                    // becomes "null" and Double.valueOf throws NumberFormatException, as it does
                    // for any non-numeric text.
                    dataValues[ i ][ cursor.getRowIndex() ] = Double.valueOf(stringValue + "").doubleValue();
                }
            }
            } finally {
                // The pushed scope is popped even when a parse above throws.
                pc.popNameSpace();
            }
        }
        else {
            // No cursor or interpolation runs here, so tooltips stays all null.
            for (int i = 0; i < showFields.size(); i++) {
                showData[ i ] = ((ShowData)showFields.get(i)).getField();
                int col = rowset.indexOfColumn(showData[ i ]);
                for (int j = 0; j < rowset.getRowCount(); j++) {
                    dataValues[ i ][ j ] = Double.valueOf(String.valueOf(rowset.getValue(j, col))).doubleValue();
                }
            }
        }

        if (chart instanceof TimeSeriesChart) {
            SimpleDateFormat sf = new SimpleDateFormat();
            sf.applyPattern("yy-MM-dd HH:mm:ss");
            for (int i = 0; i < rowset.getRowCount(); i++) {
                try {
                    // Labels must match the two-digit-year pattern; getTime gives epoch
                    // milliseconds, and a label that fails to parse leaves its x value at 0.
                    dateValues[ i ] = sf.parse(categoryLabels[ i ]).getTime();
                } catch (ParseException exception) {
                    exception.printStackTrace();
                }
            }
            // cg and bk take their value arrays by position from the first three or four show
            // fields, so fewer fields throw ArrayIndexOutOfBoundsException; both return before
            // setXLabels.
            if (chartComponent instanceof cg) {
                ((cg)chartComponent).addHiLoCloseSeries("HiLoClose", dateValues, dataValues[ 0 ], dataValues[ 1 ],
                                       dataValues[ 2 ]);
                return;
            }
            else if (chartComponent instanceof bk) {
                ((bk)chartComponent).addCandlestickSeries("Candlestick", dateValues, dataValues[ 0 ], dataValues[ 1 ],
                                       dataValues[ 2 ], dataValues[ 3 ]);
                return;
            }
            else {
                for (int i = 0; i < showFields.size(); i++) {
                    chartComponent.addSeries(showData[ i ], dateValues, dataValues[ i ], pointLabels);
                }
            }

            // Category labels are applied only when the component has a chart; this return leaves
            // them unset.
            if (chartComponent.getChart() == null) {
                return;
            }
        }
        else {
            // t and n take the first two show fields as a pair of value arrays, and fewer than two
            // fields throws ArrayIndexOutOfBoundsException.
            if (chartComponent instanceof t) {
                ((t)chartComponent).addSeries("HiLo", dataValues[ 0 ], dataValues[ 1 ],
                                               pointLabels);
            }
            else if (chartComponent instanceof n) {
                ((n)chartComponent).addSeries("HorizHiLo", dataValues[ 0 ], dataValues[ 1 ],
                                              pointLabels);
            }
            else {
                for (int i = 0; i < rowset.getRowCount(); i++) {
                     // Non-time charts use the row number as x: rows 0, 1 and 2 get x values 0.0,
                     // 1.0 and 2.0.
                     dateValues[i] = i;
                }
                for (int i = 0; i < showFields.size(); i++) {
                    // af series get only x and y values, without point labels or tooltips.
                    if (chartComponent instanceof af) {
                        chartComponent.addSimpleSeries(showData[ i ], dateValues, dataValues[ i ]);
                    }
                    else {
                        chartComponent.addSeriesWithTips(showData[ i ], dateValues, dataValues[ i ], pointLabels,tooltips[i]);
                    }
                }
            }

            if (chartComponent.getChart() == null) {
                return;
            }
        }
        // Category labels name the x positions, one per row in row-set order.
        chartComponent.getChart().setXLabels(categoryLabels);
    }
}
