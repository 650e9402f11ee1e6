/*
 * Resets state, creates the chart with the handler's locale, makes its applet, then fills data and
 * applies common keys.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 0: builds {@link com.alsatec.kc.chart.ai}.
 */
public final class x extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.ai(dataSource);
        initComponents();
        finishSetup();
    }
}
