package com.alsatec.core.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Vector;

/**
 * Line chart series that collects one point per category and then joins neighbouring points with a
 * thick polyline. ChartPainter calls reset, then paintItem once per tick, then paintOverlay. The
 * colour is the fill colour passed to the last paintItem call.
 */
public class LineSeries extends AbstractPlot {

   

    Vector points = new Vector();

    public LineSeries(String name, String[] labels, double[] values) {
        super(name, labels, values);
    }

    public void reset() {
        points.clear();
    }

    public void paintItem(Graphics2D g, int index, int x, int y, int width,
            Stroke stroke, Color fillColor, Color strokeColor, int depthX, int depthY) {
        setColor(fillColor);

        this.stroke = stroke;
        // The line is drawn in the fill colour; the stroke colour argument is not stored.
        this.lineColor = fillColor;

        double value = getValueAt(index);

        // calculate y according to its value
        int valueT = getScale().valueToPixel(value)
                - getScale().valueToPixel(0);
        
        ChartPoint point = new ChartPoint(x, y, valueT);

        points.add(point);
    }

    Color fillColor;

    Color lineColor;

    Stroke stroke;

    public void paintOverlay(Graphics2D g) {
        if (points.isEmpty())
            return;

        g.setColor(lineColor);
        g.setStroke(new BasicStroke(3f));

        ChartPoint pt0 = (ChartPoint) points.get(0);

        // A line needs two points, so a single point draws nothing. Each segment runs from the
        // previous point's top to the current one's.
        for (int i = 1; i < points.size(); i++) {
            int y = pt0.getBaseY() - pt0.getHeight();

            ChartPoint pt = (ChartPoint) points.get(i);

            int y2 = pt.getBaseY() - pt.getHeight();

            g.drawLine(pt0.getX(), y, pt.getX(), y2);

            pt0 = pt;
        }

    }


}
