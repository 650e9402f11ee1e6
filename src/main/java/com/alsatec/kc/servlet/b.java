/*
 * Creates the bx chart over dataSource, with resetState before it and component setup after it.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 17: builds {@link com.alsatec.kc.chart.bx}.
 */
public final class b extends LineChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.bx(dataSource);
        initComponents();
        finishSetup();
    }
}
