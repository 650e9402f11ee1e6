/*
 * Resets state, creates the chart with the handler's locale, makes its applet, then fills data and
 * applies common keys.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 28: builds {@link com.alsatec.kc.chart.u}.
 */
public final class c extends LineChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.u(dataSource);
        initComponents();
        finishSetup();
    }
}
