/*
 * Builds the chart with the handler's locale after resetState; finishSetup then fills rows and
 * applies the common keys.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 3: builds {@link com.alsatec.kc.chart.bu}.
 */
public final class o extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.bu(dataSource);
        initComponents();
        finishSetup();
    }
}
