/*
 * Creates the chart with no locale argument and makes its ChartApplet directly instead of through
 * initComponents, then runs finishSetup.
 */
package com.alsatec.kc.servlet;

import com.alsatec.kc.applet.ChartApplet;

/**
 * Chart type 11: builds {@link com.alsatec.kc.chart.f}.
 */
public final class z extends ScaledBarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.f();
        applet = new ChartApplet(chart, this);
        finishSetup();
    }
}
