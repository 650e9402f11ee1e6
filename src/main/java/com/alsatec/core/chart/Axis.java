package com.alsatec.core.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * 坐标轴. Positions are pixels from the axis origin; direction 1 is a vertical axis that runs up
 * the -y side, direction 0 a horizontal one along +x. Ticks are known only after rebuild.
 */
public interface Axis {

    Stroke DEFAULT_STROKE = new BasicStroke(1f);

    void rebuild(int length, int margin);

    int getTickCount();

    /** Pixel position of a tick along the axis. */
    int getTickValue(int index);

    String getLabel(int index);

    int getExtent();

    int getOffset();

    int getDirection();

    void setDirection(int direction);

    /** Depth across the axis taken by labels and title. */
    int getTotalHeight(Graphics2D g);

    /** The distance, across the axis, of a point from the axis line. */
    int toAxisValue(Point p);

    Shape getPointerShape(Object data);

    int getCount();

    int getPadding();

    int getMargin();

    float getAngle();

    String getTitle();

    java.awt.Font getFont();

    java.awt.Font getLabelFont();

    Color getForeColor();

    Color getBackColor();

    Color getLabelForeColor();

    Color getLabelBackColor();

    Color getLineColor();

    Color getFillColor();

    Stroke getStroke();
}
