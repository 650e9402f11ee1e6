/*
 * Draws each item of a series as a range bar. For RangeItem values it draws a vertical line
 * spanning low to high and a box between close and open; the box is filled when close exceeds open
 * and outlined otherwise. Items of any other type become a plain line from the baseline to their
 * value. paint stores the first series' item count in seriesSize before handing over to the
 * inherited paint, and drawBar scales bar width by that count, so the count must be set first.
 */
package com.alsatec.kc.chart;

import java.awt.Graphics;
import java.awt.Point;

public final class BarRenderer2 extends SeriesRenderer {
    /**
     * Item count of series[0], written by paint; drawBar divides 12 by it, so bars narrow as the
     * series grows.
     */
    int seriesSize = 0;

    protected final void drawBar(Graphics g, double dx, int i, int j, boolean highlight) {
        double dw = options.getOffsetY();
        dw /= 360.0;
        dx *= dw;
        double dwidth = dx;

        // The width factor is dx * offsetY / 360 * 12 / seriesSize. With offsetY 360, dx 1 and 12
        // items it is 1, which gives a half-width of 5.5 pixels.
        dwidth *= 12.0 / seriesSize;

        try {
            RangeItem item = (RangeItem) series[i].getItems().elementAt(j);
            double close = item.getClose();
            double open = item.getOpen();
            Point pt0;
            Point pt1;
            if (close > open) {
                double x = useIndex ? j : item.getMinimum();
                double low = item.getLow();
                double high = item.getHigh();
                series[i].getPainter().drawLine(g, transform.toPoint(x, low), transform.toPoint(x, high));
                pt0 = transform.toPoint(x, close);
                pt1 = transform.toPoint(x, open);
                double half = 5.5D * dwidth;
                // The half-width is held at one pixel or more so that very dense series still show
                // a box.
                if (half < 1.0D)
                    half = 1.0D;
                pt0.translate((int) -half, 0);
                pt1.translate((int) (half + 1.0D), 0);
                series[i].getPainter().fillBox(g, pt0, pt1);
            } else {
                double x = useIndex ? j : item.getMinimum();
                series[i].getPainter().drawLine(g, transform.toPoint(x, open), transform.toPoint(x, item.getHigh()));
                series[i].getPainter().drawLine(g, transform.toPoint(x, item.getLow()), transform.toPoint(x, close));
                pt0 = transform.toPoint(x, close);
                pt1 = transform.toPoint(x, open);
                double half = 5.5D * dwidth;
                if (half < 1.0D)
                    half = 1.0D;
                pt0.translate((int) -half, 0);
                pt1.translate((int) half, 0);
                series[i].getPainter().drawLine(g, pt0.x, pt0.y, pt0.x, pt1.y);
                series[i].getPainter().drawLine(g, pt0.x, pt1.y, pt1.x, pt1.y);
                series[i].getPainter().drawLine(g, pt1.x, pt1.y, pt1.x, pt0.y);
                series[i].getPainter().drawLine(g, pt1.x, pt0.y, pt0.x, pt0.y);
            }
            if (collectShapes && options.traceEnabled) {
                // highlight decides whether the item's rectangle is recorded before or after the
                // series's.
                if (highlight) {
                    options.tracer.addRect(item, pt0, pt1);
                    options.tracer.addRect(series[i], pt0, pt1);
                } else {
                    options.tracer.addRect(series[i], pt0, pt1);
                    options.tracer.addRect(item, pt0, pt1);
                }
                options.tracer.addRect(this, pt0, pt1);
            }
            return;
        } catch (ArrayIndexOutOfBoundsException ignored) {
            return;
        } catch (ClassCastException ignored) {
        }

        // items that are not ranges are drawn as a plain line from the baseline
        double db = series[i].getItem(j).getMinimum();
        double da = super.baseline;
        double dt = series[i].getItem(j).getValue();
        series[i].getPainter().drawLine(g, transform.toPoint(db, da), transform.toPoint(db, dt));
    }

    protected final void drawLabel(Graphics g, double dx, int i, int j) {
    }

    protected final void drawBar3D(Graphics g, double dx, int i, int j, boolean highlight) {
        drawBar(g, dx, i, j, highlight);
    }

    public final void paint(Graphics g) {
        // Without a first series nothing is drawn and seriesSize keeps its previous value.
        if (series[0] == null) {
            return;
        } else {
            seriesSize = series[0].getItems().size();
            super.paint(g);
        }
    }

    /**
     * This only switches the x position between the item index and the item base.
     */
    public final void setHorizontal(boolean horizontal) {
        useIndex = horizontal;
    }
}
