/*
 * Creates the chart without the handler's locale and builds a new ChartApplet itself rather than
 * through initComponents, then finishes setup.
 */
package com.alsatec.kc.servlet;

import com.alsatec.kc.applet.ChartApplet;

/**
 * Chart type 12: builds {@link com.alsatec.kc.chart.j}.
 */
public final class ab extends ScaledBarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.j();
        applet = new ChartApplet(chart, this);
        finishSetup();
    }
}
