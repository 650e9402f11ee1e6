/*
 * Draws bars whose value axis runs horizontally and whose categories run vertically. computeBounds
 * builds the shared transform with the two axis ranges swapped, so every toPoint call below takes
 * the value first and the category second. Each bar starts at stackedOffset for its series and
 * item and extends by the item's value. drawBar3D adds darker side faces to that box, and
 * drawSeries only prepares the Graphics before handing off to the superclass.
 */
package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Bar renderer with the value axis running horizontally.
 */
public final class BarRenderer3 extends BarPlot {

    /**
     * The style that decides the 3D shift is the first item's style when highlighting, or the
     * first series' painter otherwise. If that lookup throws, for example on an empty series, the
     * exception is swallowed and drawing goes on without the shift.
     */
    protected final void drawSeries(Graphics g, boolean highlight) {
        final Graphics original = g;
        try {
            ChartPainter2 style = highlight
                    ? series[0].getItem(0).getStyle()
                    : series[0].getPainter();
            if (style.threeD) {
                // 3D bars are shifted one pixel to the left
                g = g.create();
                g.translate(-1, 0);
            }
        } catch (Exception e) {
        }
        super.drawSeries(g, highlight);
        if (g != original) {
            g.dispose();
        }
    }

    protected final void computeBounds() {
        xMin = xAxis.getMin();
        xMax = xAxis.getMax();
        yMin = yAxis.getMin();
        yMax = yAxis.getMax();
        // 反向
        transform = new CoordinateMapper(yMin, xMin, yMax, xMax,
                config.geometry.toPoint(config.left, config.top),
                config.geometry.toPoint(config.right, config.bottom));

        // The inversion flags follow the swap, so invertX takes the y-axis setting because
        // horizontal pixels now carry the y range.
        transform.invertX = yAxis.isInverted();
        transform.invertY = xAxis.isInverted();
    }

    protected final void drawBar(Graphics g, double slice, int set, int item, boolean highlight) {
        double pos;
        double start;
        double end;

        // Half the bar thickness in category units. With barWidth 0.8 and step 1 it is 0.4, so an
        // item at category 2 spans 1.6 to 2.4.
        double barSpacing = 0.5 * this.barWidth * super.step;

        DataItem2 dataItem = series[set].getItem(item);

        double x = useIndex ? item : (dataItem).base;
        start = x - barSpacing;
        end = start + this.barWidth * super.step;

        pos = stackedOffset(set, item);
        final double y1 = pos;
        final double y0 = pos + dataItem.value;

        Point a = transform.toPoint(y1, start);
        if (set == 0) {
            a.x++;
        }
        Point b = transform.toPoint(y0, end);
        // Keeps the bar at least one pixel tall even when both category edges map to the same row.
        if (b.y - a.y < 1) {
            b.translate(0, 1);
        }

        ((!highlight) ? series[set].painter : dataItem.style).fillBox(g, a, b);
        if (collectShapes) {
            if (options.traceEnabled) {
                options.tracer.addRect(series[set], a, b);
                options.tracer.addRect((dataItem), a, b);
            }
        }

    }

    /**
     * start equals end equals the item's base, so the label sits on that base and halfway along
     * the bar: with offset 10 and value 6 it goes at value 13. A zero value with no usable item
     * text draws nothing.
     */
    protected final void drawLabel(Graphics g, double slice, int set, int item) {
        double start, end;
        start = end = series[set].getItem(item).base;
        final double baseline = stackedOffset(set, item);
        final double value = baseline + series[set].getItem(item).value;
        String label;
        if (series[set].getItem(item).label != null && !ignoreLabels) {
            label = series[set].getItem(item).label;
        } else {
            if (series[set].getItem(item).value == 0) {
                return;
            }
            label = formatValue(series[set].getItem(item).value);
        }
        g.setFont(series[set].labelFont);
        g.setColor(series[set].labelColor);
        Point pos ;
       
        pos =transform.toPoint(baseline + (value - baseline) / 2.0, start + (end - start) / 2.0);
        FontMetrics fm = g.getFontMetrics();
        series[set].painter.drawText(g, pos.x, pos.y - fm.getMaxAscent() / 2,
                2, labelOffset, fm, label);
    }

    protected final void drawBar3D(Graphics g, double slice, int set, int item, boolean highlight) {

        double pos, start, end;

        double barSpacing = 0.5 * barWidth * super.step;

        DataItem2 dataItem = series[set].getItem(item);

        double x = useIndex ? item : (dataItem).base;

        start = x - barSpacing;
        end = start + this.barWidth * super.step;

        pos = stackedOffset(set, item);

        final double y1 = pos;
        double y2 = y1;
        try {
            y2 = pos + series[set].getItem(item).value;
        } catch (ArrayIndexOutOfBoundsException e) {

            return;
        }
        ChartPainter2 painter;
        Point[] points = new Point[4];
        painter = !highlight ? series[set].painter : series[set].getItem(item).style;
        // Orders the front face so points[0] holds the smaller value, whatever the sign of the
        // item value.
        if (y2 > y1) {
            points[0] = transform.toPoint(y1, start);
            points[1] = transform.toPoint(y2, end);
        } else {
            points[0] = transform.toPoint(y2, start);
            points[1] = transform.toPoint(y1, end);
        }
        painter.fillBox(g, points[0], points[1]);
        if (collectShapes) {
            if (options.traceEnabled) {

                options.tracer.addRect(series[set], points[0], points[1]);
                options.tracer.addRect((series[set].getItem(item)), points[0], points[1]);

            }
        }

        // The painter is shared with other bars, so its colours are darkened only for the side
        // faces and are restored at the end.
        Color fc = painter.fillColor;
        painter.fillColor = fc.darker();
        Color shade = painter.getOutlineColor();
        painter.setOutlineColor(shade.darker());
        
        int baseTop = points[0].y;
        // Moving points[0] onto the end row makes the first two points an edge across the bar,
        // which the padding offsets stretch into a slanted face.
        points[0].y = points[1].y;
        points[2] = new Point(points[1].x + options.paddingX, points[1].y + options.paddingY);
        points[3] = new Point(points[0].x + options.paddingX, points[0].y + options.paddingY);
        painter.fillPolygon(g, points);

        // The second face runs along the far value end from the saved start row. Fill mode 0 is
        // swapped for -1 with the undarkened outline colour as fill, and the mode is put back
        // afterwards.
        if (shouldShowLabel(set, item)) {
            int basePattern;
            if ((basePattern = painter.fillMode) == 0) {
                painter.fillMode = -1;
                painter.fillColor = shade;
            }
            points[0].x = points[1].x;
            points[0].y = baseTop;

            points[2].x = points[1].x + options.paddingX;
            points[2].y = points[1].y + options.paddingY;

            points[3].x = points[0].x + options.paddingX;
            points[3].y = points[0].y + options.paddingY;

            painter.fillPolygon(g, points);
            painter.fillMode = basePattern;
        }
        painter.fillColor = fc;
        painter.setOutlineColor(shade);

    }

}
