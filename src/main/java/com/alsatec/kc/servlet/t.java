/*
 * Clears earlier state first so initComponents makes a fresh applet for the new chart, then
 * finishes setup.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 8: builds {@link com.alsatec.kc.chart.cf}.
 */
public final class t extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.cf(dataSource);
        initComponents();
        finishSetup();
    }
}
