/*
 * Resets state, creates the chart with the handler's locale, makes its applet, then fills data and
 * applies common keys.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 19: builds {@link com.alsatec.kc.chart.aq}.
 */
public final class k extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.aq(dataSource);
        initComponents();
        finishSetup();
    }
}
