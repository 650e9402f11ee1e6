/*
 * Draws one flat rectangular bar per category, sized from the plot's scale and optionally labelled
 * with its formatted value.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.text.DecimalFormat;

/**
 * 矩形柱状图表示情形
 */
public final class RectBar extends AbstractPlot {
    public RectBar(String name, String[] categories, double[] values, DecimalFormat format, boolean showValues) {
        super(name, categories, values, format, showValues);
    }

    public final boolean hasData() {
        return true;
    }

    public final void paintItem(Graphics2D g, int index, int centerAt, int y, int width, Stroke stroke,
            Color fillColor, Color strokeColor, int depthX, int depthY) {
        setColor(fillColor);

        double value = getValueAt(index);
        // Pixel distance from zero to the value, signed: a value that maps below zero gives a
        // negative h and the bar is drawn the other way.
        int h = getScale().valueToPixel(value) - getScale().valueToPixel(0);

        int at = centerAt - width / 2;
        // Bar-local coordinates start at the bar's left edge on y; the last translate restores the
        // caller's origin.
        g.translate(at, y);

        g.setColor(fillColor);
        // Positive h fills upward from -h to 0; otherwise the rectangle starts at y and runs -h
        // pixels down, e.g. h = -20 fills 0 to 20.
        if (h > 0) {
            g.fillRect(0, -h, width, h);

            if (showValues) {
                drawLabel(g, width / 2, -h, formatValue(value), h < 0);
            }
            g.setColor(new Color(170, 170, 191));
            g.draw3DRect(0, -h, width - 1, h - 1, true);
        } else {

            g.fillRect(0, 0, width, -h);

            if (showValues) {
                drawLabel(g, width / 2, -h, formatValue(value), h < 0);
            }

            g.setColor(new Color(170, 170, 191));
            g.draw3DRect(0, 0, width - 1, -h - 1, true);
        }
        g.translate(-at, -y);
    }
}
