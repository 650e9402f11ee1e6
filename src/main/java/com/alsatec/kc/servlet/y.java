/*
 * Clears earlier state first so initComponents makes a fresh applet for the new chart, then
 * finishes setup.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 9: builds {@link com.alsatec.kc.chart.ce}.
 */
public final class y extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.ce(dataSource);
        initComponents();
        finishSetup();
    }
}
