package com.alsatec.core.chart;

import java.awt.Dimension;

/**
 * Lays legend items out in rows, left to right, wrapping at the given width; a row always takes
 * at least minColumns items. The items are placed inside a border of 4 px plus the gaps.
 */
public class LegendLayout {
    int minColumns;
    int hgap;
    int vgap;

    public LegendLayout(int minColumns, int hgap, int vgap) {
        this.minColumns = minColumns;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * Places the items and returns the legend's size. A width of 0 puts them all in one row; the
     * height is a minimum.
     */
    public Dimension layout(int width, int height, LegendItem[] items) {
        int border = 4;
        int x = border + hgap, y = border + vgap;
        int rowHeight = 0, inRow = 0, maxX = 0;
        for (int i = 0; i < items.length; i++) {
            Dimension d = items[i].getPreferredSize();
            if (width > 0 && inRow >= minColumns && x + d.width + border > width) {
                x = border + hgap;
                y += rowHeight + vgap;
                rowHeight = inRow = 0;
            }
            items[i].setLocation(x, y);
            x += d.width + hgap;
            maxX = Math.max(maxX, x);
            rowHeight = Math.max(rowHeight, d.height);
            inRow++;
        }
        return new Dimension(Math.max(maxX + border, 2 * border), Math.max(y + rowHeight + vgap + border, height));
    }
}
