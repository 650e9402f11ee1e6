/*
 * Paints a rectangle at the view's bounds, first filling it and then outlining it with the
 * inherited stroke; each colour is optional and a null colour skips its step.
 */
package com.alsatec.core.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class FillBorderView extends StrokeView {

    static final long serialVersionUID = 20030716009L;

    public final Color getFillColor() {
        return fillColor;
    }

    public final Color getLineColor() {
        return lineColor;
    }

    public final void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public final void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Fill comes before the outline so the stroked edge is drawn on top, and applyStroke is called
     * only when an outline will actually be drawn.
     */
    public final void paint(Graphics2D g) {
        Rectangle rect = getBounds();

        Color fillColor = getFillColor();
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fill(rect);
        }

        Color lineColor = getLineColor();
        if (lineColor != null) {
            applyStroke(g);
            g.setColor(lineColor);
            g.draw(rect);
        }
    }

    Color fillColor;

    Color lineColor;
}
