package com.alsatec.kc.servlet;

import com.alsatec.kc.applet.LineChartApplet;
import com.alsatec.kc.chart.Axis;
import com.alsatec.kc.chart.LineChart;

/**
 * <p> This servlet renders a line chart (see {@link LineChart}); it does not use any
 * chart-specific parameters other than those described in ChartServletBase.
 *
 */
public final class LineChartServlet extends ChartServletBase
{
    public final void createChart ()
    {
        resetState();

        chart = new LineChart(dataSource);

        // The applet wraps the chart, so it is created only after the chart is assigned.
        applet = new LineChartApplet(chart, this);

        initComponents();
        finishSetup();
    }

    public final void applyParameters()
    {
        // Only axis parameters apply to a line chart.
        applyAxisParameters((Axis) ((LineChart)chart).getXAxis());
    }
}
