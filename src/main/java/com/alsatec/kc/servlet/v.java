/*
 * resetState must come first, so the chart gets the default locale and initComponents a fresh
 * applet.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 1: builds {@link com.alsatec.kc.chart.bv}.
 */
public final class v extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.bv(dataSource);
        initComponents();
        finishSetup();
    }
}
