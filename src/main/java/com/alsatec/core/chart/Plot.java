/*
 * Contract for a chart data series as ChartPainter drives it. getMode picks the layout, and the
 * min and max values set the value axis range. setScale is called before items are laid out. Items
 * are painted in a reset, paintItem per category, paintOverlay sequence. In MODE_NONE, paintPlot
 * gets the whole free area instead.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * 表示图表中的曲线或每组图
 *  
 *
 */
public interface Plot {

    int LEFT = 0;

    int CENTER = 1;

    int RIGHT = 2;

    /**
     * 图形的展示模式，见 {@link ChartConstants#MODE_NONE ChartConstants.MODE_NONE},
     * {@link ChartConstants#MODE_FIRST ChartConstants.MODE_FIRST},
     * {@link ChartConstants#MODE_SECOND ChartConstants.MODE_SECOND}。
     * 
     * @return 图形的展示模式。
     */
    public int getMode();

    public void attach(ZChart chart);

    public boolean isVisible();

    /**
     * Called once after every paintItem call of a pass, with the same translated origin. Series
     * that only collect points in paintItem draw here.
     */
    public void paintOverlay(Graphics2D g);

    public void paintPlot(Graphics2D g, int width, int height, ZChart chart);

    /**
     * x is the category tick position and y the negated zero-line pixel, both relative to the plot
     * origin. width is the item width. depthX and depthY carry the axis gaps of MODE_SECOND and
     * are 0 otherwise.
     */
    public void paintItem(Graphics2D g, int index, int x, int y, int width,
            Stroke stroke, Color fillColor, Color strokeColor, int depthX, int depthY);

    public void reset();

    public double getMaxValue();

    public double getMinValue();

    public double getValueAt(int index);

    public int getDivisions();

    public Color getColor();

    public String[] getLabels();

    public String getName();

    public int getGap();
    
    /*
     * 坐标系围成的空间里，曲线与此范围值映射。
     */
    public LogScale getScale();
    public void setScale(LogScale scale);
    
    public LegendItem[] getLegendItems(ZFont font);

}
