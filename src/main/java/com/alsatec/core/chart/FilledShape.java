/*
 * Paints one shape in two passes, a fill and then an outline, each skipped when its colour is
 * null; the fill comes first so the outline stays on top.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * One face of a chart element: a shape filled in one colour and outlined in another.
 */
public class FilledShape {
    Shape shape;
    Color fillColor;
    Color lineColor;
    Stroke stroke;

    public FilledShape(Shape shape, Color fillColor, Color lineColor, Stroke stroke) {
        this.shape = shape;
        this.fillColor = fillColor;
        this.lineColor = lineColor;
        this.stroke = stroke;
    }

    public void paint(Graphics2D g) {
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fill(shape);
        }
        if (lineColor != null) {
            // A null stroke keeps the Graphics' current stroke, which may be one left by an
            // earlier paint, since this method never restores it.
            if (stroke != null) {
                g.setStroke(stroke);
            }
            g.setColor(lineColor);
            g.draw(shape);
        }
    }
}
