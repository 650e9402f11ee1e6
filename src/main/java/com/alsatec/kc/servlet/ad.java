/*
 * Clears earlier state first so initComponents makes a fresh applet for the new chart, then
 * finishes setup.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 26: builds {@link com.alsatec.kc.chart.n}.
 */
public final class ad extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.n(dataSource);
        initComponents();
        finishSetup();
    }
}
