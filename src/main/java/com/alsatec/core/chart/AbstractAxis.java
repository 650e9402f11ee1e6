/*
 * Base class for chart axes. It holds the layout settings, fonts and colours common to the value
 * and category axes, and measures how much room an axis needs beside the plot. The constructor
 * takes the title and label fonts and colours from two ZFont objects. getTotalHeight sums padding,
 * margin, label size, spacing and title height, and ChartPainter uses that sum to place the plot
 * origin. getPointerShape builds the translucent marker that AxesFrame draws, using the extent set
 * on the axis, while tick counts and labels come from getTickCount and getLabel, which concrete
 * subclasses implement.
 */
package com.alsatec.core.chart;

import com.alsatec.core.ZMessages;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * 坐标轴
 *  
 * 
 */
public abstract class AbstractAxis implements Axis {

    public AbstractAxis(String title, ZFont font, ZFont labelFont) {

        // Field initializers run before this body, so the default title, fonts and colours
        // declared below are always replaced here. Both ZFont arguments are dereferenced, so
        // neither may be null.
        this.title = title;
        this.font = font.asFont();

        this.labelFont = labelFont.asFont();

        backColor = font.getBackColor();
        foreColor = font.getForeColor();
        labelBackColor = labelFont.getBackColor();
        labelForeColor = labelFont.getForeColor();
    }

    Stroke stroke = DEFAULT_STROKE;

    /**
     * 1 lays the axis out vertically: labels are measured by width and the pointer shape runs
     * upward. Any other value, such as the 0 that ChartPainter sets on the category axis, lays it
     * out horizontally.
     */
    int direction = 1;

    int length = 200;

    Color lineColor = Color.blue;

    Color fillColor = Color.white.darker();

    int padding = 4;

    int margin = 2;

    int spacing = 15;

    float angle = 45;

    /**
     * Read by GridLines as a pixel offset added to every tick position. AxesFrame reads it from
     * its first axis, and a non-zero value there makes it draw the marker.
     */
    int count;

    float scale = 0.5f;

    String title = "Total Sales 1997";

    Font font = new Font("Arial", Font.PLAIN, 20);

    Color backColor, foreColor;

    Color labelBackColor, labelForeColor;

    Font labelFont = new Font(ZMessages.getString("ZAbstractAxes.2"), Font.PLAIN, //$NON-NLS-1$ 
            10);

    /**
     * extent is the axis length in pixels, read by getPointerShape and GridLines. offset is handed
     * to LogScale as the pixel margin kept free at each end of the axis.
     */
    int extent, offset;

    //
    // *********************** PICKING ****************************
    //

    /**
     * 计算轴的轮廓形状。用于定位查询或选择操作。
     * 
     * @return 轴的轮廓形状。关于坐标定义参见{@link Axis 坐标轴}
     */
    public Shape getPointerShape(Object data) {
        // Only a Point is accepted. Its x and y give the shift from the axis segment to the
        // opposite edge of the shape.
        if (!(data instanceof Point))
            return null;

        int xOffset = ((Point) data).x;
        int yOffset = ((Point) data).y;

        GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);

        int extent = getExtent();

        // Vertical: a parallelogram between the segment from (0,0) up to (0,-extent) and the same
        // segment moved by (-x, y). Horizontal: with extent 100 and point (10,5), the corners are
        // (0,0), (100,0), (90,5) and (-10,5).
        if (getDirection() == 1) {
            path.moveTo(0, 0);
            path.lineTo(0, -extent);
            path.lineTo(-xOffset, yOffset - extent);
            path.lineTo(-xOffset, yOffset);
        }
        else {
            path.moveTo(0, 0);
            path.lineTo(extent, 0);
            path.lineTo(extent - xOffset, yOffset);
            path.lineTo(-xOffset, yOffset);
        }

        path.closePath();

        return path;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * A vertical axis takes the x of the point, a horizontal one its y.
     */
    public int toAxisValue(Point p) {
        return direction == 1 ? p.x : p.y;
    }

    int getTitleHeight(Graphics2D g) {

        // Changes the font on g as a side effect, so anything drawn on g afterwards uses the title
        // font.
        g.setFont(font);

        FontMetrics fm = g.getFontMetrics();

        return fm.getHeight();
    }

    public int getTotalHeight(Graphics2D g) {
        // With the defaults (padding 4, margin 2, spacing 15), labels 42 pixels deep and a
        // 23-pixel title give 86 pixels.
        return (getPadding() + getMargin() + measureLabels(g) + getSpacing() + getTitleHeight(g));
    }

    /**
     * Returns how far the labels reach away from the axis line, and leaves labelFont set on g.
     * With no ticks the width stays 0.
     */
    int measureLabels(Graphics2D g) {
        g.setFont(labelFont);

        FontMetrics fm = g.getFontMetrics();

        int width = 0;

        for (int i = 0; i < getTickCount(); i++) {
            width = Math.max(width, fm.stringWidth(getLabel(i)));
        }

        // Labels beside a vertical axis take up horizontal room, so the widest label is the
        // answer.
        if (direction == 1)
            return width;

        float angle = getAngle();

        if (angle == 0.0)
            return fm.getAscent();

        // Rotated labels reach the width times the sine of the angle: a 60-pixel label at the
        // default 45 degrees needs 42 pixels, and at 90 degrees the full 60.
        return (int) (Math.sin(Math.toRadians(angle)) * width);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color color) {
        this.lineColor = color;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public int getExtent() {
        return extent;
    }

    public void setExtent(int extent) {
        this.extent = extent;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    
    public Color getLabelBackColor() {
        return labelBackColor;
    }

    
    public Color getLabelForeColor() {
        return labelForeColor;
    }

    
    public Color getBackColor() {
        return backColor;
    }

    
    public Color getForeColor() {
        return foreColor;
    }

}
