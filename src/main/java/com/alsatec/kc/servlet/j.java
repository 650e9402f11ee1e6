package com.alsatec.kc.servlet;

/**
 * Chart type 18: builds {@link com.alsatec.kc.chart.bs}.
 */
public final class j extends ChartHandler {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.bs(dataSource);
        initComponents();
        finishSetup();
    }

    /**
     * Reads only the keys every chart reads.
     */
    public void applyParameters() {
    }
}
