/*
 * Resets state, creates the chart with the handler's locale, makes its applet, then fills data and
 * applies common keys.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 21: builds {@link com.alsatec.kc.chart.bh}.
 */
public final class s extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.bh(dataSource);
        initComponents();
        finishSetup();
    }
}
