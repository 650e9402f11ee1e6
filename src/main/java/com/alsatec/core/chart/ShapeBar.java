/*
 * Draws each bar as an element list built by ChartUtil.createBar, placed by the plot's layout, and
 * reports a fixed series count of two.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.text.DecimalFormat;

public final class ShapeBar extends AbstractPlot {
    public ShapeBar(String pSeries, String[] pData, double[] pTitle, DecimalFormat pFormat, boolean pLabelVisible) {
        super(pSeries, pData, pTitle, pFormat, pLabelVisible);
    }

    public final int getSeriesCount() {
        return 2;
    }

    public final void paintSeries(Graphics2D g, int i, int x, int y, int thickness, Stroke stroke,
            Color color0, Color color1, int seriesIndex, int seriesCount) {
        setColor(color0);

        double value = getValueAt(i);
        // Layout pixel of the value minus the layout origin, so the height is signed.
        int h = getLayout().toPixel(value) - getLayout().getOrigin();

        int at = x - thickness / 2;
        // The element list paints at local coordinates from the bar's left edge; the last
        // translate undoes this shift.
        g.translate(at, y);

        ElementList list = ChartUtil.createBar(thickness, h, color0, Color.GRAY, stroke, seriesIndex, seriesCount);

        list.paint(g);

        if (showValues) {
            drawLabel(g, thickness / 2, -h, formatValue(value), h < 0);
        }

        g.translate(-at, -y);
    }

    public final boolean hasData() {
        return true;
    }

}
