package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;

/**
 * One legend entry: a box in the plot's colour and the plot's name. The colour is read when
 * painting, after the plot has been drawn and given its colour.
 */
public class LegendItem {
    static final int BOX = 10;

    Plot plot;
    ChartLabel label;
    int x, y;

    public LegendItem(Plot plot, ZFont font) {
        this.plot = plot;
        label = new ChartLabel(plot.getName(), font, new Insets(1, BOX + 4, 1, 2));
    }

    public Dimension getPreferredSize() {
        Dimension d = label.getPreferredSize();
        d.height = Math.max(d.height, BOX + 2);
        return d;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics2D g) {
        int by = y + (getPreferredSize().height - BOX) / 2;
        Color c = plot.getColor();
        g.setColor(c == null ? Color.gray : c);
        g.fillRect(x + 1, by, BOX, BOX);
        g.setColor(Color.darkGray);
        g.drawRect(x + 1, by, BOX, BOX);
        label.paint(g, x, y);
    }
}
