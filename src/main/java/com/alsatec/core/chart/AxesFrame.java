/*
 * Paints a pair of axes and an optional grid around an origin that the caller has already
 * translated to. The frame uses one of two axis paths. When any inset is set, it uses rotated axis
 * rendering plus a translucent marker built from the axis pointer shape; otherwise it uses the
 * plain axis painter.
 */
package com.alsatec.core.chart;

import com.alsatec.core.ZMessages;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;

/**
 * AxesFrame是坐标框体. 包含两根坐标轴和网格(GridLines)。
 * 坐标系的原点是在AxesFrame的左下角，正向由左至右，由下至上。
 */

public class AxesFrame {

    /**
     * Opacity for the marker, applied through AlphaComposite.
     */
    public final static float alpha = 0.5f;

    Axis xAxis;

    Axis yAxis;

    /**
     * 网格
     */
    GridLines grid;

    int insetX, insetY;

    public AxesFrame(Axis x, Axis y, GridLines grid, int xInset, int yInset) {
        xAxis = x;
        yAxis = y;
        this.grid = grid;
        insetX = xInset;
        insetY = yInset;
    }

    /**
     * Leaves grid null, so paint on a frame built this way must be called with drawGrid false.
     */
    public AxesFrame(Axis x, Axis y) {
        this(x, y, null, 0, 0);
    }

    /**
     * 绘制坐标框体：可选的网格，以及两根坐标轴。
     * 
     * @param g the graphics context
     */
    public void paint(Graphics2D g, boolean drawGrid) {
        g.setFont(new Font(ZMessages.getString("ZAxesFrame.0"), Font.PLAIN, 9)); //$NON-NLS-1$ 
        if (drawGrid) {
            paintGrid(g);
        }

        g.setColor(Color.red);

        // ChartPainter passes 10 for both insets in MODE_SECOND and 0 in MODE_FIRST, which picks
        // this branch or the other.
        if (hasInsets()) {
            // 绘制坐标轴
            new AxisRenderer(xAxis).drawRotated(g, insetX, insetY);
            new AxisRenderer(yAxis).drawRotated(g, insetX, insetY);

            // 绘制查询指针
            int xPixel = xAxis.getCount();
            // The marker is drawn only when the first axis has a non-zero count, which is used
            // here as the vertical shift.
            if (xPixel != 0)
                drawMarker(g, yAxis, 0, xPixel, insetX, insetY);
        }
        else {
            // 绘制坐标轴
            new AxisBase(xAxis).paint(g);
            new AxisBase(yAxis).paint(g);
        }

    }

    /**
     * draw a marker with (Point).
     */
    public void drawMarker(Graphics2D g, Axis axis, int dx, int dy, int x, int y) {
        Shape pointer = axis.getPointerShape(new Point(x, y));
        if (pointer == null)
            return;

        // The translation below is undone after drawing, so later painting keeps the caller's
        // origin.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                alpha));
        g.translate(-dx, -dy);

        g.setColor(axis.getLineColor());
        g.draw(pointer);

        g.setColor(axis.getFillColor());
        g.fill(pointer);

        g.translate(dx, dy);

        g.setPaintMode();
    }

    void paintGrid(Graphics2D g) {
        // The arguments are swapped on purpose. ChartPainter builds the frame with the value axis
        // as xAxis and the category axis as yAxis, while GridLines takes the horizontal axis
        // first.
        grid.paintLines(g, yAxis, xAxis);
    }

    boolean hasInsets() {
        return (insetX + insetY) > 0;
    }

}
