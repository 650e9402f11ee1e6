/*
 * resetState must come first, so the chart gets the default locale and initComponents a fresh
 * applet.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 20: builds {@link com.alsatec.kc.chart.e}.
 */
public final class q extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.e(dataSource);
        initComponents();
        finishSetup();
    }
}
