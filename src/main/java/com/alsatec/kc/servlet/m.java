/*
 * Clears earlier state first so initComponents makes a fresh applet for the new chart, then
 * finishes setup.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 7: builds {@link com.alsatec.kc.chart.ah}.
 */
public final class m extends LineChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.ah(dataSource);
        initComponents();
        finishSetup();
    }
}
