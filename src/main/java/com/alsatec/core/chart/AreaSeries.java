/*
 * Area chart series that collects one ChartPoint per category while items are laid out and draws
 * them all at once as a single filled polygon. ChartPainter calls reset, then paintItem once per
 * tick, then paintOverlay. The stroke and colours used are those passed to the last paintItem
 * call.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.Vector;

public class AreaSeries extends AbstractPlot {

   

    /**
     * Holds the points gathered since the last reset. Without reset, points from an earlier paint
     * would stay in the outline.
     */
    Vector points = new Vector();

    public AreaSeries(String name, String[] labels, double[] values) {
        super(name, labels, values);
    }

    public void reset() {
        points.clear();
    }

    /**
     * Draws nothing itself; it only records the point. For a LogScale over 0..100 with 200 pixels
     * and no margin, a value of 50 gives a pixel height of 100 - 0 = 100.
     */
    public void paintItem(Graphics2D g, int index, int x, int y, int width,
            Stroke stroke, Color fillColor, Color strokeColor, int depthX, int depthY) {
        
        setColor(fillColor);

        this.stroke = stroke;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;

        double value = getValueAt(index);

        int valueT = getScale().valueToPixel(value)
                - getScale().valueToPixel(0);
        
        ChartPoint point = new ChartPoint(x, y, valueT);

        points.add(point);
    }

    Color strokeColor;

    Color fillColor;

    Stroke stroke;

    public double getValueAt(int index) {
        // Negative values are raised to 0, so with max above min the pixel height in paintItem is
        // never negative.
        double d = super.getValueAt(index);
        if (d < 0)
            d = 0;

        return d;
    }

    public void paintOverlay(Graphics2D g) {
        if (points.isEmpty())
            return;

        GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);

        // 上沿按顺序连接，基线点逆序保存以便闭合区域
        Point[] pts = new Point[points.size()];
        // For points a, b and c the outline runs a.top, b.top, c.top, then c.base, b.base, a.base,
        // and closes back to a.
        for (int i = 0; i < pts.length; i++) {

            ChartPoint p = (ChartPoint) points.get(i);

            pts[pts.length - 1 - i] = new Point(p.getX(), p.getBaseY());

            if (i == 0)
                path.moveTo(p.getX(), p.getTop());
            else
                path.lineTo(p.getX(), p.getTop());
        }

        for (int i = 0; i < pts.length; i++) {
            path.lineTo(pts[i].x, pts[i].y);
        }

        path.closePath();

        // The fill goes first so the outline stays visible on top of it.
        g.setColor(fillColor);
        g.fill(path);

        g.setColor(strokeColor);
        g.setStroke(stroke);
        g.draw(path);

    }


}
