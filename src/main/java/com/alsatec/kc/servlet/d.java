package com.alsatec.kc.servlet;

/**
 * Chart type 5: builds {@link com.alsatec.kc.chart.ca}.
 */
public final class d extends ChartHandler {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.ca(dataSource);
        initComponents();
        finishSetup();
    }

    /**
     * Reads only the keys every chart reads.
     */
    public void applyParameters() {
    }
}
