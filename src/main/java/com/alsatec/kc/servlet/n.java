package com.alsatec.kc.servlet;

/**
 * Chart type 23: builds {@link com.alsatec.kc.chart.bk}.
 */
public final class n extends ChartHandler {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.bk(dataSource);
        initComponents();
        finishSetup();
    }

    /**
     * Reads only the keys every chart reads.
     */
    public void applyParameters() {
    }
}
