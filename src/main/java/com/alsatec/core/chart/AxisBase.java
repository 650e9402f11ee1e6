package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws an axis at the origin: its line, the tick labels outside it and the title beyond them.
 * A vertical axis keeps its labels left of x = 0, a horizontal one below y = 0.
 */
public class AxisBase {

    protected Axis valueAxis;

    public AxisBase(Axis axis) {
        valueAxis = axis;
    }

    public Axis getAxis() {
        return valueAxis;
    }

    public void paint(Graphics2D g) {
        g.setStroke(valueAxis.getStroke());
        drawAxisLine(g, 0, valueAxis.getLineColor(), valueAxis.getFillColor());
        drawAxisLabels(g, valueAxis.getPadding() + valueAxis.getMargin());
        drawTitle(g);
    }

    /**
     * The axis line; a depth above zero first fills a band that deep outside the line.
     */
    void drawAxisLine(Graphics2D g, int depth, Color lineColor, Color fillColor) {
        int extent = valueAxis.getExtent();
        boolean vertical = valueAxis.getDirection() == 1;
        if (depth > 0 && fillColor != null) {
            g.setColor(fillColor);
            if (vertical) {
                g.fillRect(-depth, -extent, depth, extent);
            } else {
                g.fillRect(0, 0, extent, depth);
            }
        }
        g.setColor(lineColor);
        if (vertical) {
            g.drawLine(0, 0, 0, -extent);
        } else {
            g.drawLine(0, 0, extent, 0);
        }
    }

    /**
     * Tick labels, offset pixels away from the axis line; a horizontal axis turns them by its
     * angle.
     */
    void drawAxisLabels(Graphics2D g, int offset) {
        g.setFont(valueAxis.getLabelFont());
        FontMetrics fm = g.getFontMetrics();
        Color fore = valueAxis.getLabelForeColor();
        Color back = valueAxis.getLabelBackColor();
        double angle = Math.toRadians(valueAxis.getAngle());
        for (int i = 0; i < valueAxis.getTickCount(); i++) {
            String s = valueAxis.getLabel(i);
            if (s == null) {
                continue;
            }
            int w = fm.stringWidth(s);
            int pos = valueAxis.getTickValue(i);
            Graphics2D lg = (Graphics2D) g.create();
            if (valueAxis.getDirection() == 1) {
                lg.translate(-offset - w, -pos - fm.getHeight() / 2);
            } else if (angle == 0) {
                lg.translate(pos - w / 2, offset);
            } else {
                // turned about its end, which stays under the tick
                lg.translate(pos, offset);
                lg.rotate(-angle);
                lg.translate(-w, 0);
            }
            if (back != null) {
                lg.setColor(back);
                lg.fillRect(0, 0, w, fm.getHeight());
            }
            lg.setColor(fore == null ? Color.black : fore);
            lg.drawString(s, 0, fm.getAscent());
            lg.dispose();
        }
    }

    /**
     * The title at the outer edge of the axis depth, centred along the axis; a vertical axis
     * reads it from bottom to top.
     */
    void drawTitle(Graphics2D g) {
        String title = valueAxis.getTitle();
        if (title == null || title.trim().length() == 0) {
            return;
        }
        int depth = valueAxis.getTotalHeight(g);
        g.setFont(valueAxis.getFont());
        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(title);
        Graphics2D tg = (Graphics2D) g.create();
        if (valueAxis.getDirection() == 1) {
            tg.translate(-depth, -(valueAxis.getExtent() - w) / 2);
            tg.rotate(-Math.PI / 2);
        } else {
            tg.translate((valueAxis.getExtent() - w) / 2, depth - fm.getHeight());
        }
        if (valueAxis.getBackColor() != null) {
            tg.setColor(valueAxis.getBackColor());
            tg.fillRect(0, 0, w, fm.getHeight());
        }
        Color fore = valueAxis.getForeColor();
        tg.setColor(fore == null ? Color.black : fore);
        tg.drawString(title, 0, fm.getAscent());
        tg.dispose();
    }

    /** Height of the title line. */
    int measureTitle(Graphics2D g) {
        return g.getFontMetrics(valueAxis.getFont()).getHeight();
    }
}
