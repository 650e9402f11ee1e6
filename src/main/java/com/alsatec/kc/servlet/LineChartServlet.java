package com.alsatec.kc.servlet;

import com.alsatec.kc.applet.ChartApplet;
import com.alsatec.kc.chart.LineChart;

/**
 * <p> This servlet renders a line chart (see {@link LineChart}); it does not use any
 * chart-specific parameters other than those described in ChartHandler.
 *
 */
public class LineChartServlet extends ChartHandler
{
    public void createChart ()
    {
        resetState();

        chart = new LineChart(dataSource);

        // The applet wraps the chart, so it is created only after the chart is assigned.
        applet = new ChartApplet(chart, this);

        initComponents();
        finishSetup();
    }

    public final void applyParameters()
    {
        // Only axis parameters apply to a line chart.
        applyAxisParameters(((LineChart)chart).getXAxis());
    }
}
