/*
 * AWT Label that keeps a chart component and, in paintChart, has it render onto this label through
 * the given Graphics.
 */
package com.alsatec.chartui;

import com.alsatec.kc.chart.ChartComponent;

import java.awt.Graphics;
import java.awt.Label;

public final class ChartLabel extends Label {
    ChartComponent chart;

    public ChartLabel(ChartComponent chartBean) {
        this.chart = chartBean;
    }

    public final void paintChart(Graphics g) {
        chart.render(this, g);
    }
}
