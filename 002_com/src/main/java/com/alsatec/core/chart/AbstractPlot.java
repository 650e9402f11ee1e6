/*
 * Holds one plot's data: a label, category names and a value array, with optional formatting of
 * each value. The painting hooks are empty here, and subclasses override the ones they need.
 * getMin and getMax scan the whole array. createLegendItems and getSeriesCount both treat the plot
 * as a single series. drawLabel is a static helper that any subclass can call to write a small
 * value label next to a point.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.text.DecimalFormat;

public abstract class AbstractPlot implements Plot {
    /**
     * Shared by every plot; drawLabel sets this font on the Graphics2D it is given.
     */
    static Font labelFont = new Font("Dialog", Font.PLAIN, 9);
    boolean labelVisible = false;
    Color color;
    String name;
    String seriesNames[];
    double values[];
    /**
     * Default returned by getOffset.
     */
    int size = 10;
    AxisScale scale;
    DecimalFormat format;
    boolean showValues;

    public AbstractPlot(String label, String[] categories, double[] data,
            DecimalFormat format, boolean showValues) {
        name = label;
        seriesNames = categories;
        values = data;
        this.format = format;
        this.showValues = showValues;
    }

    /**
     * Returns true at the first negative value, and false for an empty array.
     */
    final boolean hasNegative() {
        for (int i = 0; i < values.length; i++) {
            if (values[i] < 0) {
                return true;
            }
        }
        return false;
    }

    public AbstractPlot() {

    }
    
    /**
     * Builds a single legend entry for the whole plot, which matches the series count of 1.
     */
    public LegendItem[] createLegendItems( ZFont font)
    {
        LegendItem li = new LegendItem( this,font );
    
        return new LegendItem[]{  li };
    }


    public int getSeriesCount() {
        return 1;
    }

    /**
     * Centres the text on centerX; for a 20 px wide text at centerX 100, drawing starts at x 90.
     * With under set, the baseline drops by 5 px plus the font ascent, so the text sits below the
     * point; otherwise the baseline is 5 px above it.
     */
    static void drawLabel(Graphics2D g, int centerX, int centerY, String text,
            boolean under) {
        g.setFont(labelFont);

        final int width = g.getFontMetrics().stringWidth(text);
        final int height = g.getFontMetrics().getAscent();
        centerX -= width / 2;

        if (under) {
            centerY += 5 + height;
        } else {
            centerY -= 5;
        }

        g.drawString(text, centerX, centerY);
    }

    /**
     * Returns null when showValues is off, so callers must check for null. Without a format, the
     * value is plain string concatenation, so 2.5 gives "2.5".
     */
    public final String formatValue(double d) {
        if (showValues) {
            return format != null ? format.format(new Double(d)) : d + "";
        } else {
            return null;
        }

    }

    public void paint(Graphics2D g) {
    }

    public void prepare() {
    }

    public void paintSeries(Graphics2D g, int index, int count, int xStart,
            int xFinish, Stroke stroke, Color color, Color fill, int shadowY,
            int shadowX) {
    }

    public void paintPlot(Graphics2D g, int finish, int start, ZChart plot) {
    }

    public boolean hasData() {
        return labelVisible;
    }

    public int getGroupCount() {
        // A plot built with the no-argument constructor has null values and counts as zero groups
        // here.
        return values == null ? 0 : values.length;
    }

    public final String[] getCategories() {
        return seriesNames;
    }

    public final String getLabel() {
        return name;
    }

    /**
     * Scans from values[0] and keeps the largest; for {3, -1, 7} the result is 7. An empty array
     * throws IllegalStateException.
     */
    public double getMax() {
        if (values.length == 0) {
            throw new IllegalStateException(
                    "ZAbstractPlot::getMaxValue() : plotset is empty!");
        }
        double maxValue = values[0];
        for (int i = 1; i < values.length; i++) {
            double v;
            if ((v = values[i]) > maxValue) {
                maxValue = v;
            }
        }
        return maxValue;
    }

    /**
     * The same scan as getMax, keeping the smallest value; for {3, -1, 7} the result is -1.
     */
    public double getMin() {
        if (values.length == 0) {
            throw new IllegalStateException(
                    "ZAbstractPlot::getMinValue() : plotset is empty!");
        }
        double minValue = values[0];
        for (int i = 1; i < values.length; i++) {
            double v;
            if ((v = values[i]) < minValue) {
                minValue = v;
            }
        }
        return minValue;
    }

    public final int getOffset() {
        return size;
    }

    public double getValueAt(int index) {
        return values[index];
    }

    public final AxisScale getLayout() {
        return scale;
    }

    public void setLayout(AxisScale value) {
        scale = value;
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(Color value) {
        color = value;
    }

}
