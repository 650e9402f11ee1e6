package com.alsatec.kc.servlet;

/**
 * Chart type 16: builds {@link com.alsatec.kc.chart.af}.
 */
public final class ag extends ChartHandler {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.af(dataSource);
        initComponents();
        finishSetup();
    }

    /**
     * Reads only the keys every chart reads.
     */
    public void applyParameters() {
    }
}
