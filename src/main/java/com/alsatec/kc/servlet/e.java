/*
 * Clears earlier state first so initComponents makes a fresh applet for the new chart, then
 * finishes setup.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 27: builds {@link com.alsatec.kc.chart.z}.
 */
public final class e extends LineChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.z(dataSource);
        initComponents();
        finishSetup();
    }
}
