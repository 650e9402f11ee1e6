/*
 * Draws an area chart shifted by a shadow offset and joins the original top edge to the shifted
 * one with darker side faces, which gives the area a raised look. paintSeries first lets the
 * superclass collect the points, then stores the offsets that paint uses later. Each point holds
 * an x, a value y and a base y.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;

public final class ShadowPlot extends AreaChart {
    int shadowX;
    int shadowY;

    public ShadowPlot( String name, String[] categories, double[] values, DecimalFormat df, boolean labels)
            throws Exception {
        super( name, categories, values, df, labels );
    }

    public final int getSeriesCount() {
        return 2;
    }

    public final void paintSeries(Graphics2D g, int index, int count,
            int xStart, int xFinish, Stroke stroke, Color color,
            Color fillColor, int shadowX, int shadowY) {
        super.paintSeries(g, index, count, xStart, xFinish, stroke, color,
                fillColor, shadowX, shadowY);
        // Stored after the superclass call. paint depends on these, and they stay 0 if paint runs
        // before any paintSeries call.
        this.shadowX = shadowX;
        this.shadowY = shadowY;
    }

    public final void paint(Graphics2D g) {
        if (points.isEmpty()) {
            return;
        }

        // A brighter local copy is used, so the field keeps its colour across repaints.
        Color fillColor = this.fillColor.brighter();

        // Outline: the baseline from left to right, then the top edge from right to left, both
        // shifted left by shadowX and down by shadowY, closed into one polygon.
        GeneralPath mainPath = new GeneralPath(GeneralPath.WIND_NON_ZERO);

        int n = points.size();
        Point[] reversePoints = new Point[n];

        // add the points to the main line and the reverse line
        for (int i = 0; i < n; i++) {
            Range2 point = (Range2) points.get(i);
            reversePoints[n - 1 - i] = new Point(point.getX(), point.getValueY());

            if (i == 0) {
                mainPath.moveTo(point.getX() - shadowX, point.getBaseY() + shadowY);
            } else {
                mainPath.lineTo(point.getX() - shadowX, point.getBaseY() + shadowY);
            }
        }

        // add the reverse points
        for (int i = 0; i < reversePoints.length; i++) {
            Point point = reversePoints[i];
            mainPath.lineTo(point.x - shadowX, point.y + shadowY);
        }
        mainPath.closePath();

        // draw padding for each row
        Range2 lastPoint = (Range2) points.get(0);

        for (int i = 1; i < n; i++) {
            Range2 p1 = lastPoint;
            Range2 p2 = (Range2) points.get(i);
            // The y values are negated so the test works with y pointing up. It compares p1's top
            // point with the shifted segment from p1 to p2, and only segments that pass get a side
            // face.
            boolean above = ChartUtil
                    .isAboveLine(p1.x, -p1.getValueY(), p1.x - shadowX, -(p1.getValueY() + shadowY),
                            p2.x - shadowX, -(p2.getValueY() + shadowY));
            if (above) {
                GeneralPath rowPath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
                rowPath.moveTo(p1.x, p1.getValueY());
                rowPath.lineTo(p1.x - shadowX, p1.getValueY() + shadowY);
                rowPath.lineTo(p2.x - shadowX, p2.getValueY() + shadowY);
                rowPath.lineTo(p2.x, p2.getValueY());
                rowPath.closePath();

                g.setColor(ChartUtil.darken(fillColor));
                g.fill(rowPath);
            }
            lastPoint = p2;
        }

        // paint the last row padding
        GeneralPath rowPath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        lastPoint = (Range2) points.lastElement();
        rowPath.moveTo(lastPoint.x, lastPoint.getValueY());
        rowPath.lineTo(lastPoint.x - shadowX, lastPoint.getValueY() + shadowY);
        rowPath.lineTo(lastPoint.x - shadowX, lastPoint.baseY + shadowY);
        rowPath.lineTo(lastPoint.x, lastPoint.baseY);
        rowPath.closePath();

        g.setColor(ChartUtil.darken(fillColor));
        g.fill(rowPath);

        // The area is filled last, so it covers the parts of the side faces that lie behind it.
        g.setColor(fillColor);
        g.fill(mainPath);
    }
}
