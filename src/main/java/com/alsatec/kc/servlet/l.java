/*
 * Creates the chart with no locale argument and makes its ChartApplet directly instead of through
 * initComponents, then runs finishSetup.
 */
package com.alsatec.kc.servlet;

import com.alsatec.kc.applet.ChartApplet;

/**
 * Chart type 15: builds {@link com.alsatec.kc.chart.bc}.
 */
public final class l extends ScaledBarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.bc();
        applet = new ChartApplet(chart, this);
        finishSetup();
    }
}
