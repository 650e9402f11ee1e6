/*
 * Holds one named data series, made of category labels paired with double values, plus the state a
 * chart plot shares: color, visibility, owning ZChart, scale, gap and value-label formatting.
 * Subclasses draw by overriding the empty paint hooks, while this base supplies the value range,
 * the legend entry and label drawing. getMaxValue is the plain maximum, but getMinValue is clamped
 * so the reported minimum is never above zero. formatValue only produces text when showValues is
 * set, so callers must handle a null label.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.text.DecimalFormat;

public abstract class AbstractPlot implements Plot {
    boolean visible = false;
    ZChart chart;
    Color color;
    String name;
    String[] labels;
    double[] values;

    int precision = 10;
    LogScale legend;
    /**
     * One font shared by every plot for value labels; drawLabel sets it on the Graphics before
     * measuring so the measured width matches what is drawn.
     */
    static Font labelFont = new Font("Dialog", Font.PLAIN, 9);
    DecimalFormat format;
    boolean showValues;

    public AbstractPlot(String name, final String[] labels, double[] values) {
        this.name = name;

        this.labels = labels;

        this.values = values;

    }

    public AbstractPlot(String label, String[] categories, double[] data,
            DecimalFormat format, boolean showValues) {
        this(label, categories, data);
        this.format = format;
        this.showValues = showValues;
    }

    static void drawLabel(Graphics2D g, int centerX, int centerY, String text,
            boolean under) {
        g.setFont(labelFont);

        final int width = g.getFontMetrics().stringWidth(text);
        final int height = g.getFontMetrics().getAscent();
        // Centers the text on centerX: a label 20 pixels wide at centerX 100 starts at x 90.
        centerX -= width / 2;

        // The 5-pixel gap keeps the text off the point: under puts the baseline 5 plus the font
        // ascent below centerY, so glyph tops sit about 5 pixels down; otherwise the baseline sits
        // 5 pixels above.
        if (under) {
            centerY += 5 + height;
        } else {
            centerY -= 5;
        }

        g.drawString(text, centerX, centerY);
    }

    public final String formatValue(double d) {
        // Returns null when showValues is off, so callers must check before drawing; with no
        // DecimalFormat it falls back to the default double text, e.g. 2.5 gives "2.5".
        if (showValues) {
            return format != null ? format.format(new Double(d)) : d + "";
        } else {
            return null;
        }

    }

    public AbstractPlot() {
        super();
    }

    public LegendItem[] getLegendItems(final ZFont font) {


        // One legend entry stands for the whole plot, not one per value.
        LegendItem item = new LegendItem(this, font);

        return new LegendItem[]{item};


    }

    public int getMode() {
        return ChartConstants.MODE_FIRST;
    }


    /**
     * These hooks do nothing here; plots that draw override them.
     */
    public void paintOverlay(Graphics2D g) {
    }

    public void reset() {
    }

    public void paintItem(Graphics2D g, final int index, final int x,
                          final int y, final int width, Stroke stroke, Color fillColor, Color strokeColor,
                          final int depthX, final int depthY) {
    }


    public void paintPlot(final Graphics2D g, final int width,
                          final int height, final ZChart chart) {
    }


    /**
     * getter method
     *
     * @return Returns the visible.
     */
    public boolean isVisible() {
        return visible;
    }


    public int getDivisions() {
        // A null value array counts as zero divisions here, although the min and max methods need
        // a non-empty array.
        return values == null ? 0 : values.length;
    }


    /**
     * Returns the labels.
     *
     * @return String[]
     */
    public String[] getLabels() {
        return labels;
    }


    public String getName() {
        return name;
    }


    public double getMaxValue() {

        // An empty series has no range, so it is rejected instead of returning a sentinel value.
        if (values.length == 0)
            throw new IllegalStateException(
                    "ZAbstractPlot::getMaxValue() : plotset is empty!");

        double max = values[0];

        for (int i = 1; i < values.length; i++) {

            double val = values[i];

            if (val > max)
                max = val;
        }

        return max;
    }


    public double getMinValue() {

        if (values.length == 0)
            throw new IllegalStateException(
                    "ZAbstractPlot::getMinValue() : plotset is empty!");

        double min = values[0];

        for (int i = 1; i < values.length; i++) {

            double val = values[i];

            if (val < min)
                min = val;
        }

        // Clamping keeps positive-only data anchored at zero: values {3, 7, 5} give a minimum of
        // 0, while {-2, 4} give -2.
        if (min > 0)
            min = 0;

        return min;
    }

    public void attach(ZChart chart) {
        this.chart = chart;


    }

    public ZChart getChart() {
        return chart;
    }

    public int getGap() {
        // The gap is the precision field, 10 by default and changed through setPrecision.
        return precision;
    }

    public void setPrecision(int gap) {
        this.precision = gap;

    }

    public double getValueAt(int i) {
        // No bounds check; an index outside 0 to getDivisions()-1 throws
        // ArrayIndexOutOfBoundsException.
        return values[i];
    }


    public LogScale getScale() {
        return legend;
    }


    public void setScale(LogScale scale) {

        this.legend = scale;
    }

    public Color getColor() {
        return color;
    }


    /**
     * @see com.alsatec.core.chart.Plot#setColor(java.awt.Color)
     */
    public void setColor(Color color) {
        this.color = color;

    }

}
