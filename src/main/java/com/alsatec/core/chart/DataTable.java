/*
 * Series are gathered in plots and copied to the series array by complete(); every other method
 * reads only that array, so plots added after the last complete() stay out of painting, scaling
 * and the legend. Most calls are passed on to every series in turn, or answered by the first
 * series alone. paintItem splits each category slot into equal sub-slots, one per series, and
 * colours them from the palette by series index.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Vector;

/**
 * Several series over the same categories, drawn side by side in each category's slot, each in
 * its own colour. Add the series, then call complete().
 */
public class DataTable implements Plot {

    /**
     * Series beyond the eighth reuse these colours from the start, through colorOf.
     */
    static final Color[] PALETTE = { new Color(51, 102, 204), new Color(220, 57, 18), new Color(255, 153, 0),
            new Color(16, 150, 24), new Color(153, 0, 153), new Color(0, 153, 198), new Color(221, 68, 119),
            new Color(102, 170, 0) };

    String[] categories;

    Vector plots = new Vector();

    Plot[] series = new Plot[0];

    LogScale scale;

    public DataTable(String[] categories) {
        this.categories = categories;
    }

    public void addPlot(Plot plot) {
        if (plot != null) {
            plots.add(plot);
        }
    }

    public void complete() {
        series = (Plot[]) plots.toArray(new Plot[0]);
    }

    /**
     * The index wraps around the palette: series 9 with 8 colours gets index 1.
     */
    static Color colorOf(int seriesIndex) {
        return PALETTE[seriesIndex % PALETTE.length];
    }

    public int getMode() {
        // The first series decides the mode for the whole table; with none, MODE_FIRST is used.
        return series.length == 0 ? ChartConstants.MODE_FIRST : series[0].getMode();
    }

    public void attach(ZChart chart) {
        for (int i = 0; i < series.length; i++) {
            series[i].attach(chart);
        }
    }

    public boolean isVisible() {
        return series.length > 0 && series[0].isVisible();
    }

    public void paintOverlay(Graphics2D g) {
        for (int i = 0; i < series.length; i++) {
            series[i].paintOverlay(g);
        }
    }

    public void paintPlot(Graphics2D g, int width, int height, ZChart chart) {
        for (int i = 0; i < series.length; i++) {
            series[i].paintPlot(g, width, height, chart);
        }
    }

    /** The slot of width pixels centred on x is shared out among the series. */
    public void paintItem(Graphics2D g, int index, int x, int y, int width, Stroke stroke, Color fillColor,
            Color strokeColor, int depthX, int depthY) {
        if (series.length == 0) {
            return;
        }
        // Integer division: a 90 px slot with 3 series gives w = 30 and centres at x - 30, x and x
        // + 30; any remainder pixels go unused.
        int w = width / series.length;
        for (int i = 0; i < series.length; i++) {
            int cx = x - width / 2 + w * i + w / 2;
            // The fillColor passed in is replaced by the series' palette colour, while strokeColor
            // is passed on unchanged.
            series[i].paintItem(g, index, cx, y, w, stroke, colorOf(i), strokeColor, depthX, depthY);
        }
    }

    public void reset() {
        for (int i = 0; i < series.length; i++) {
            series[i].reset();
        }
    }

    public double getMaxValue() {
        // The search starts from series[0], so complete() must already have produced at least one
        // series.
        double max = series[0].getMaxValue();
        for (int i = 1; i < series.length; i++) {
            max = Math.max(max, series[i].getMaxValue());
        }
        return max;
    }

    public double getMinValue() {
        double min = series[0].getMinValue();
        for (int i = 1; i < series.length; i++) {
            min = Math.min(min, series[i].getMinValue());
        }
        return min;
    }

    public double getValueAt(int index) {
        // Only the first series' value is reported.
        return series[0].getValueAt(index);
    }

    public int getDivisions() {
        return categories.length;
    }

    public Color getColor() {
        return series.length == 0 ? null : series[0].getColor();
    }

    public String[] getLabels() {
        return categories;
    }

    public String getName() {
        return series.length == 0 ? null : series[0].getName();
    }

    public int getGap() {
        // With no series the gap is 10 px.
        return series.length == 0 ? 10 : series[0].getGap();
    }

    public LogScale getScale() {
        return scale;
    }

    public void setScale(LogScale scale) {
        this.scale = scale;
        // Every series gets the same scale object, so all of them map values to the same pixels.
        for (int i = 0; i < series.length; i++) {
            series[i].setScale(scale);
        }
    }

    /** One entry per series. */
    public LegendItem[] getLegendItems(ZFont font) {
        Vector items = new Vector();
        // The result lists each series' own items in series order, so series colours line up with
        // legend order.
        for (int i = 0; i < series.length; i++) {
            LegendItem[] own = series[i].getLegendItems(font);
            for (int j = 0; j < own.length; j++) {
                items.add(own[j]);
            }
        }
        return (LegendItem[]) items.toArray(new LegendItem[0]);
    }
}
