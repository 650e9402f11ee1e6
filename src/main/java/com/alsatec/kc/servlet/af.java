/*
 * Builds the chart with the handler's locale after resetState; finishSetup then fills rows and
 * applies the common keys.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 14: builds {@link com.alsatec.kc.chart.br}.
 */
public final class af extends LineChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.br(dataSource);
        initComponents();
        finishSetup();
    }
}
