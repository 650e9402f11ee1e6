/*
 * Builds the chart with the handler's locale after resetState; finishSetup then fills rows and
 * applies the common keys.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 22: builds {@link com.alsatec.kc.chart.t}.
 */
public final class g extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.t(dataSource);
        initComponents();
        finishSetup();
    }
}
