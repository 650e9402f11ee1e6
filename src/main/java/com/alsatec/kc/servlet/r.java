package com.alsatec.kc.servlet;

/**
 * Chart type 10: builds {@link com.alsatec.kc.chart.k}.
 */
public final class r extends LineChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.k(dataSource);
        initComponents();
        finishSetup();
    }
}
