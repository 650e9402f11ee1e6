package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Several series stacked in each category: every series stands on the positive values of the
 * series before it, across the whole slot.
 */
public class ListTable extends DataTable {

    public ListTable(String[] categories) {
        super(categories);
    }

    public void paintItem(Graphics2D g, int index, int x, int y, int width, Stroke stroke, Color fillColor,
            Color strokeColor, int depthX, int depthY) {
        double below = 0;
        for (int i = 0; i < series.length; i++) {
            int lift = scale.valueToPixel(below) - scale.valueToPixel(0);
            series[i].paintItem(g, index, x, y - lift, width, stroke, colorOf(i), strokeColor, depthX, depthY);
            double v = series[i].getValueAt(index);
            if (v > 0) {
                below += v;
            }
        }
    }

    /** The highest stack. */
    public double getMaxValue() {
        double max = super.getMaxValue();
        for (int j = 0; j < categories.length; j++) {
            double sum = 0;
            for (int i = 0; i < series.length; i++) {
                sum += Math.max(0, series[i].getValueAt(j));
            }
            max = Math.max(max, sum);
        }
        return max;
    }
}
