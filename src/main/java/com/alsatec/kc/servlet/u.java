/*
 * Builds the chart with the handler's locale after resetState; finishSetup then fills rows and
 * applies the common keys.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 25: builds {@link com.alsatec.kc.chart.bm}.
 */
public final class u extends AreaChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.bm(dataSource);
        initComponents();
        finishSetup();
    }
}
