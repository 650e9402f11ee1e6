/*
 * Resets state, creates the chart with the handler's locale, makes its applet, then fills data and
 * applies common keys.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 2: builds {@link com.alsatec.kc.chart.an}.
 */
public final class a extends AreaChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.an(dataSource);
        initComponents();
        finishSetup();
    }
}
