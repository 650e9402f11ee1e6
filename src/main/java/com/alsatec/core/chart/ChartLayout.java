package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Layout and shape helpers of the chart painter. Anchors are ZAbstractChart.LEFT, TOP, RIGHT
 * and BOTTOM.
 */
public class ChartLayout {

    /**
     * Where a block of the given size goes in bounds: against the anchor's side, centred along
     * it.
     */
    public static Point locate(Rectangle bounds, Dimension size, int anchor) {
        int cx = bounds.x + (bounds.width - size.width) / 2;
        int cy = bounds.y + (bounds.height - size.height) / 2;
        switch (anchor) {
        case ZAbstractChart.LEFT:
            return new Point(bounds.x, cy);
        case ZAbstractChart.RIGHT:
            return new Point(bounds.x + bounds.width - size.width, cy);
        case ZAbstractChart.BOTTOM:
            return new Point(cx, bounds.y + bounds.height - size.height);
        default:
            return new Point(cx, bounds.y);
        }
    }

    /** Takes the block's room off bounds on the anchor's side. */
    public static void reserve(Rectangle bounds, Dimension size, int anchor) {
        switch (anchor) {
        case ZAbstractChart.LEFT:
            bounds.x += size.width;
            bounds.width -= size.width;
            break;
        case ZAbstractChart.RIGHT:
            bounds.width -= size.width;
            break;
        case ZAbstractChart.BOTTOM:
            bounds.height -= size.height;
            break;
        default:
            bounds.y += size.height;
            bounds.height -= size.height;
        }
    }

    /** The colour of a face turned away from the light. */
    public static Color getShade(Color c) {
        return c.darker();
    }

    /**
     * Whether point 1 lies above the line through points 2 and 3 (y grows upward here).
     */
    public static boolean isAboveLine(int x1, int y1, int x2, int y2, int x3, int y3) {
        if (x2 == x3) {
            return y1 > Math.max(y2, y3);
        }
        return y1 > y2 + (double) (y3 - y2) * (x1 - x2) / (x3 - x2);
    }

    /**
     * A bar standing on y = 0 from x = 0 to width, height pixels high (negative hangs down),
     * with its front face moved depthX left and depthY down and the top and right faces between.
     */
    public static ElementList createBar(int width, int height, Color fill, Color line, Stroke stroke, int depthX,
            int depthY) {
        int top = Math.min(0, -height);
        int h = Math.abs(height);
        ElementList list = new ElementList();
        if (depthX != 0 || depthY != 0) {
            list.add(new FilledShape(new Polygon(new int[] { -depthX, 0, width, width - depthX },
                    new int[] { top + depthY, top, top, top + depthY }, 4), fill.brighter(), line, stroke));
            list.add(new FilledShape(new Polygon(new int[] { width - depthX, width, width, width - depthX },
                    new int[] { top + depthY, top, top + h, top + h + depthY }, 4), getShade(fill), line, stroke));
        }
        list.add(new FilledShape(new Rectangle(-depthX, top + depthY, width, h), fill, line, stroke));
        return list;
    }
}
