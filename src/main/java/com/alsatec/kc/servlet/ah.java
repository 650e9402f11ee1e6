/*
 * resetState must come first, so the chart gets the default locale and initComponents a fresh
 * applet.
 */
package com.alsatec.kc.servlet;

/**
 * Chart type 4: builds {@link com.alsatec.kc.chart.ac}.
 */
public final class ah extends BarChartServlet {
    public void createChart() {
        resetState();
        chart = new com.alsatec.kc.chart.ac(dataSource);
        initComponents();
        finishSetup();
    }
}
