/*
 * resetState must come first, so the chart gets the default locale and initComponents a fresh
 * applet.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 6: builds {@link com.alsatec.kc.chart.ak}.
 */
public final class i extends LineChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.ak(dataSource);
        initComponents();
        finishSetup();
    }
}
