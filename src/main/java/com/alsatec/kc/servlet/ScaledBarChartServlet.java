package com.alsatec.kc.servlet;

import com.alsatec.kc.applet.ChartApplet;
import com.alsatec.kc.chart.ScaledBarChart;

/**
 * This servlet renders a scaled bar chart (see {@link ScaledBarChart}).
 * <P>Supports the request parameters accepted for ChartHandler plus:
 * <ul>
 *  <li><b>barClusterWidth</b> - specifies the fractional width of a bar cluster.</li>
 *  <li><b>xAxisBarScaling</b> - specifies how the bars are scaled along the x-axis; possible values are
 *      <i>true</i> and <i>false</i>.</li>
 *</ul>
 */
public class ScaledBarChartServlet extends ChartHandler
{
    public void createChart ()
    {
        resetState();

        // Unlike the other charts, this one is built without dataSource.
        chart = new ScaledBarChart();

        applet = new ChartApplet(chart, this);

        finishSetup();
    }

    public final void applyParameters()
    {
        ScaledBarChart c = (ScaledBarChart)chart;
        applyAxisParameters(c.getXAxis());

        String clusterWidth;
        // A value that is not a valid double throws NumberFormatException, and xAxisBarScaling
        // below is then not applied.
        if ((clusterWidth = getParameter("barClusterWidth")) != null)
            c.getBarRenderer().setBarWidth(Double.valueOf(clusterWidth).doubleValue());

        String xAxisBarScaling;
        // Any value other than "true", ignoring case, turns bar scaling off.
        if ((xAxisBarScaling = getParameter("xAxisBarScaling")) != null)
            c.getXAxis().setBarScaling(xAxisBarScaling.equalsIgnoreCase("true"));
    }
}
