/*
 * Lays out and paints a whole chart: size clamping, title, legend, axes, grid and data. It works
 * on a shared bounds rectangle from which each placed element reserves its space, so later
 * elements get what is left. The plot's mode decides whether axes are built, and it also decides
 * whether items are painted one per category tick through the value scale or the plot paints
 * itself freely. The legend's space is reserved early but the legend is painted last, on top of
 * everything else.
 */
package com.alsatec.core.chart;

import com.alsatec.core.GeomUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * 
 * 图形绘制器。 
 *  
 */
public class ChartPainter {

   
    ZChart chart;

    
    /**
     * AXIS_GAP is the room kept for bar depth and axis values in MODE_SECOND.
     */
    static final int SMALL_GAP = 5;

    static final int LARGE_GAP = SMALL_GAP * 2;

    static final int AXIS_GAP = SMALL_GAP * 2;

    
    ChartPainter(ZChart chart) {
        this.chart = chart;
    }

    /**
     * 这是图表绘制的主要方法。
     * 
     * @param g
     */
    public void paintChart(Graphics2D g) {
        Plot plot = chart.getPlot();

        if (plot == null)
            return;

        int cw = chart.getWidth();
        int ch = chart.getHeight();

        double sx = 1;
        double sy = 1;

        // A zero-sized chart paints nothing. Checking this before the clamping below also keeps
        // those divisions off zero-sized sides.
        if (cw == 0 || ch == 0)
            return;

        float minWidth = chart.getMinWidth();
        float minHeight = chart.getMinHeight();
        float maxWidth = chart.getMaxWidth();
        float maxHeight = chart.getMaxHeight();

        // A chart narrower than the minimum is laid out at the minimum and then scaled down. For
        // example, width 300 with a minimum of 400 gives sx 0.75; width 1000 with a maximum of 800
        // gives sx 1.25.
        if (cw < minWidth) {
            sx = cw / minWidth;
            cw = (int) minWidth;
        } else if (cw > maxWidth) {
            sx = cw / maxWidth;
            cw = (int) maxWidth;
        }

        if (ch < minHeight) {
            sy = ch / minHeight;
            ch = (int) minHeight;
        } else if (ch > maxHeight) {
            sy = ch / maxHeight;
            ch = (int) maxHeight;
        }

        if (sx != 1 || sy != 1)
            g.scale(sx, sy);

        Rectangle bounds = new Rectangle(cw, ch);

        // From here on, bounds is the free area. Each title, legend and axis step places its part
        // inside it and then shrinks it.
        GeomUtil.applyInsets(bounds, chart.getChartInsets());

        // 设置图表标题
        ChartLabel title = new ChartLabel(chart.getTitle(), chart
                .getTitleFont(), chart.getTitleInsets());

        if (title != null) {
            Dimension size = title.getPreferredSize();
            int align = chart.getTitleAnchor();
            Point point = ChartLayout.locate(bounds, size, align);
            title.paint(g, point.x, point.y);
            // Removes the title's space from bounds so the legend and plot do not overlap it.
            ChartLayout.reserve(bounds, size, align);
        }

        LegendLayout layout = null;
        LegendItem[] items = null;
        Dimension size = null;
        Point point = null;

        if (chart.isLegendVisible()) {
            layout = new LegendLayout(1, 2, 2);

            items = plot.getLegendItems(chart.getLegendFont());

            // The legend is sized to the full free width with no height limit. Its band at the
            // bottom is reserved now, before the axes are measured.
            size = layout.layout((int) (bounds.getWidth()), 0, items);

            point = ChartLayout.locate(bounds, size, ZAbstractChart.BOTTOM);

            ChartLayout.reserve(bounds, size, ZAbstractChart.BOTTOM);
        }

        // LabelAxis 实现纵坐标
        // CategoryAxis 实现横坐标
        int exceptHeight = 0;
        int exceptWidth = 0;

        double minValue = plot.getMinValue();
        double maxValue = plot.getMaxValue();

        LabelAxis valueAxis = new LabelAxis(minValue, maxValue, chart
                .getYCaption(), chart.getYCaptionFont(), chart.getTickFont(),
                chart.getTickFormat());

        CategoryAxis catAxis = new CategoryAxis(plot.getLabels(), chart
                .getXCaption(), chart.getXCaptionFont(),
                chart.getXLabelFont(), chart.getXLabelAngle());

        // -- 计算图形轴、网格和绘制数据项

        int mode = plot.getMode();

        // Only MODE_SECOND keeps the gaps. exceptWidth and exceptHeight stay 0 in every other mode
        // and then also serve as the bar depth.
        if (mode == ChartConstants.MODE_SECOND) {
            // 需留出少量空间，显示各轴上，附加在图形轴上的数值
            exceptHeight = AXIS_GAP;

            exceptWidth = AXIS_GAP;

            paintAxes(g, bounds, valueAxis, catAxis, exceptWidth, exceptHeight);
        } else if (mode == ChartConstants.MODE_FIRST) {

            paintAxes(g, bounds, valueAxis, catAxis, 0, 0);
        }

        if (mode != ChartConstants.MODE_NONE)
            paintPlotItems(g, plot, valueAxis, catAxis, bounds, exceptWidth,
                    exceptHeight);
        else
            paintPlotArea(g, plot, bounds);

        // The same visibility check as above guarantees that point, size and items were set.
        if (chart.isLegendVisible()) {
            g.translate(point.x, point.y);
            // box背景
            g.setColor(Color.white);
            g.setStroke(ZAbstractChart.BASIC_STROKE);
            g.fillRect(2, 2, size.width - 4, size.height - 4);

            // box边界
            g.setColor(Color.blue);
            g.drawRect(2, 2, size.width - 4, size.height - 4);

            for (int i = 0; i < items.length; i++) {
                items[i].paint(g);
            }

            g.translate(-point.x, -point.y);
        }
    }

    void paintPlotArea(Graphics2D g, Plot plot, Rectangle bounds) {

        g.translate(bounds.x, bounds.y);

        plot.paintPlot(g, bounds.width, bounds.height, chart);

        g.translate(-bounds.x, -bounds.y);

    }

    /**
     * Places each category item on the value scale and then lets the plot draw its overlay; the
     * order is reset, items, then overlay. It reads ticks 0 and 1, so at least two categories are
     * expected.
     */
    void paintPlotItems(Graphics2D g, Plot plot, LabelAxis valueAxis,
            CategoryAxis catAxis, Rectangle bounds, int exceptWidth,
            int exceptHeight) {

        double minValue = plot.getMinValue();
        double maxValue = plot.getMaxValue();

        // The pixel height of value 0 measured up from the origin. For min -50, max 50 and an
        // extent of 200 with no offset, it is 100, so items get y = -100 because up is negative.
        int zeroPixel = LogScale.toPixel(0, minValue, maxValue, valueAxis
                .getExtent(), valueAxis.getOffset());

        plot.setScale(new LogScale(minValue, maxValue, valueAxis.getExtent(),
                valueAxis.getOffset()));

        int spacing = catAxis.getTickValue(1) - catAxis.getTickValue(0);

        // The tick distance less 3 pixels becomes the item width, which leaves a small gap between
        // neighbouring bars.
        spacing -= 3;

        // The same origin that paintAxes computes: left of bounds, plus the gap, plus the room the
        // value axis labels need.
        int x = bounds.x + exceptWidth + valueAxis.getTotalHeight(g);
        int y = bounds.y + valueAxis.getExtent();

        g.translate(x, y);

        plot.reset();

        for (int j = 0; j < catAxis.getTickCount(); j++) {

            int c = catAxis.getTickValue(j);

            plot.paintItem(g, j, c, -zeroPixel, spacing, Axis.DEFAULT_STROKE,
                    Color.CYAN, Color.BLUE, exceptWidth, exceptHeight);
        }

        plot.paintOverlay(g);

        g.translate(-x, -y);
    }

    /**
     * 布置并绘制坐标轴及网格。
     * 
     * @param g
     * @param bounds
     * @param exceptHeight
     * @param exceptWidth
     */
    public void paintAxes(Graphics2D g, Rectangle bounds, Axis valueAxis,
            Axis catAxis, int exceptWidth, int exceptHeight) {

        Plot plot = chart.getPlot();

        // Layout takes two passes. The category axis is first built at full width only to learn
        // how tall its labels are. That height fixes the value axis length, and the value axis
        // label width then narrows the category axis for the final build.
        catAxis.setDirection(0);

        catAxis.rebuild(bounds.width - exceptWidth, plot.getGap());

        // For example, bounds 500×300 with a gap of 10 and category labels 60 deep leave 230
        // pixels for the value axis.
        int height = bounds.height - catAxis.getTotalHeight(g) - exceptHeight;

        valueAxis.rebuild(height, 0);

        int width = valueAxis.getTotalHeight(g);

        // If the value axis then needs 50 pixels, the category axis is rebuilt at 500 - 50 - 10 =
        // 440.
        catAxis.rebuild(bounds.width - width - exceptWidth, plot.getGap());

        // 原点
        int x = bounds.x + width + exceptWidth;
        int y = bounds.y + height;

        // AxesFrame draws relative to this origin, which is the bottom-left corner of the plot
        // with y growing upward as negative values.
        g.translate(x, y);

        new AxesFrame(valueAxis, catAxis, new GridLines(), exceptWidth,
                exceptHeight).paint(g, chart.isGridlineVisible());

        g.translate(-x, -y);
    }

    public void paint(Graphics g) {
        // The cast requires a Graphics2D context.
        chart.paintComponent((Graphics2D) g);
    }
}
