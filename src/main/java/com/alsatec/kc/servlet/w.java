package com.alsatec.kc.servlet;

/**
 * Chart type 24: builds {@link com.alsatec.kc.chart.cg}.
 */
public final class w extends ChartHandler {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.cg(dataSource);
        initComponents();
        finishSetup();
    }

    /**
     * Reads only the keys every chart reads.
     */
    public void applyParameters() {
    }
}
