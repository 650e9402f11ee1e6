/*
 * Bar chart series that draws each value straight away as a bar centred on its category tick,
 * optionally with its value as a label. Its mode makes ChartPainter reserve room for the bar
 * depth.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class BarSeries extends AbstractPlot {
    
    public BarSeries(String name, String[] labels, double[] values) {
        super(name, labels, values);
    }

    public int getMode() {
        // MODE_SECOND makes ChartPainter keep AXIS_GAP pixels free on both axes, and those pixels
        // are passed back here as depthX and depthY.
        return ChartConstants.MODE_SECOND;
    }

    public boolean isVisible() {
        return true;
    }

    public void paintItem(Graphics2D g, int index, int x, int y, int width,
            Stroke stroke, Color fillColor, Color strokeColor, int depthX, int depthY) {

        setColor(fillColor);

        double value = getValueAt(index);

        int valueT = getScale().valueToPixel(value)
                - getScale().valueToPixel(0);

        // Centres the bar on the tick: with x 100 and width 20 the bar starts at 90.
        int xx = x - width / 2;

        g.translate(xx, y);
        ChartLayout.createBar(width, valueT, fillColor, Color.gray, stroke, depthX, depthY)
                .paint(g);

        if (showValues) {
            // The label sits at the bar's horizontal centre at its top edge. The last argument
            // tells drawLabel that the bar extends downward.
            drawLabel(g, width / 2, -valueT, formatValue(value), valueT < 0);
        }

        g.translate(-xx, -y);

    }

}
