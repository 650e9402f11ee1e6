package com.alsatec.core.chart;

import com.alsatec.component.ZComponent;
import com.alsatec.core.ZMessages;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Insets;
import java.awt.Stroke;
import java.util.Vector;

/**
 * <p>
 * base class for chart
 * 
 */
public abstract class ZAbstractChart extends ZComponent {

    /**
     * PLYLINE_STACK : Plyline type
     */
    public static final int PLYLINE_STACK = 100;

    /**
     * HISTOGRAM_CLUSTER: Histogram type
     */
    public static final int HISTOGRAM_CLUSTER = 400;

    /**
     * HISTOGRAM_STACK: Histogram type
     */
    public static final int HISTOGRAM_STACK = 401;

    /**
     * HISTOGRAM_3DCLUSTER: Histogram type
     */
    public static final int HISTOGRAM_3DCLUSTER = 402;

    /**
     * HISTOGRAM_3DSTACK: Histogram type
     */
    public static final int HISTOGRAM_3DSTACK = 403;

    /**
     * AREA_STACK: Area type
     */
    public static final int AREA_STACK = 200;

    /**
     * AREA_3DSTACK: Area type
     */
    public static final int AREA_3DSTACK = 201;

    /**
     * PIE: Pie type
     */
    public static final int PIE = 300;

    /**
     * PIE_3D: Pie type
     */
    public static final int PIE_3D = 301;

    /**
     * PIE_APART: Pie type
     */
    public static final int PIE_APART = 302;

    /**
     * PIE_3DAPART: Pie type
     */
    public static final int PIE_3DAPART = 303;

    /**
     * LEFT: Axis or Legend's orientation
     */
    public static final int LEFT = 0;

    /**
     * TOP: Axis or Legend's orientation
     */
    public static final int TOP = 1;

    /**
     * RIGHT: Axis or Legend's orientation
     */
    public static final int RIGHT = 2;

    /**
     * BOTTOM: Axis or Legend's orientation
     */
    public static final int BOTTOM = 3;

    /**
     * A right angle in radians, about 1.5708.
     */
    static final double NINETY_DEGREES = Math.toRadians(90.0);

    /**
     * The font name is looked up by key only once, when the class loads. This font uses style 0
     * and size 12; the one below uses style 1 and size 24.
     */
    static final ZFont SONG_PLAIN_12 = new ZFont(ZMessages.getString("ZAbstractChart.0"), 0, 12, Color.BLACK, //$NON-NLS-1$
            null);

    static final ZFont SONG_BOLD_24 = new ZFont(ZMessages.getString("ZAbstractChart.1"), 1, 24, Color.BLACK, //$NON-NLS-1$
            null);

    /**
     * These compass positions are numbered separately from LEFT, TOP, RIGHT and BOTTOM. EAST is 0
     * like LEFT yet names the opposite side, so values from the two sets must not be mixed.
     */
    static final int EAST = 0;

    static final int SOUTH = 1;

    static final int WEST = 2;

    static final int NORTH = 3;

    /**
     * CENTER has no counterpart among the public anchors.
     */
    static final int CENTER = 4;

    /**
     * default min draw width
     */
    public static final int DEFAULT_MIN_DRAW_WIDTH = 300;

    /**
     * default min draw height
     */
    public static final int DEFAULT_MIN_DRAW_HEIGHT = 200;

    /**
     * default max draw width
     */
    public static final int DEFAULT_MAX_DRAW_WIDTH = 800;

    /**
     * default max draw height
     */
    public static final int DEFAULT_MAX_DRAW_HEIGHT = 600;

    /**
     * Size limits start at 300 to 800 wide and 200 to 600 tall. The setters store values as given,
     * so keeping min at or below max is up to the caller.
     */
    int maxWidth = DEFAULT_MAX_DRAW_WIDTH;

    int minWidth = DEFAULT_MIN_DRAW_WIDTH;

    int maxHeight = DEFAULT_MAX_DRAW_HEIGHT;

    int minHeight = DEFAULT_MIN_DRAW_HEIGHT;

    /**
     * Auto scaling starts off, with both scale bounds at 0 until set.
     */
    boolean autoScale;

    float minScale;

    float maxScale;

    /**
     * tick interval
     */
    float tickInterval;

    /**
     * grid line color
     */
    Color gridLineColor = java.awt.Color.darkGray;

    /**
     * title alignment
     */
    int titleAnchor = TOP;

    /**
     * legend alignment
     */
    int legendAnchor = LEFT;

    /**
     * background color
     */
    Color background = new Color(0xAD, 0xDB, 0xE7);

    /**
     * insets of the chart
     */
    Insets chartInsets = new Insets(10, 10, 10, 10);

    /**
     * insets of the title
     */
    Insets titleInsets = new Insets(3, 10, 20, 10);

    /**
     * insets of the legend
     */
    Insets legendInsets = new Insets(10, 3, 10, 10);

    /**
     * colors for the charts
     */
    Vector colors = new Vector();

    /**
     * plots of the chart
     */
    Vector plots = new Vector();

    /**
     * angle of 3d
     */
    float angle = (float) Math.toRadians(45.0);

    /**
     * diff for 3d
     */
    float fx = 1.0f;

    /**
     * diff for 3d
     */
    float fy = 1.0f;

    /**
     * default BasicStroke.
     */
    public static final Stroke BASIC_STROKE = new BasicStroke(0.5f);

    /**
     * @return View angle property
     *
     * @uml.property name="angle"
     */
    public float getAngle() {
        // In radians. The default of 45 degrees is stored as about 0.785.
        return angle;
    }

    /**
     * @param angle
     *            for set angle property.
     *
     * @uml.property name="angle"
     */
    public void setAngle(float angle) {
        // Expects radians like the default, so passing 45 means 45 radians, not degrees.
        this.angle = angle;
    }

    /**
     * @return Whether "Auto Zoom" or not
     *
     * @uml.property name="autoScale"
     */
    public boolean isAutoScale() {
        return autoScale;
    }

    /**
     * setAutoScale
     *
     * @param b
     *
     * @uml.property name="autoScale"
     */
    public void setAutoScale(boolean b) {
        autoScale = b;
    }

    /**
     * @return left、right、top、bottom margin for chart
     *
     * @uml.property name="chartInsets"
     */
    public Insets getChartInsets() {
        // Returns the live Insets, so changing its fields changes this chart's margins. The
        // default is 10 on every side.
        return chartInsets;
    }

    /**
     * @param insets
     *
     * @uml.property name="chartInsets"
     */
    public void setChartInsets(Insets insets) {
        // Stores the reference as given, so later changes to the caller's Insets show up here.
        chartInsets = insets;
    }

    /**
     * 获得X Scale
     *
     */
    public float getFx() {
        // Works with fy as the 3D factors; both default to 1.0.
        return fx;
    }

    /**
     * 设置X Scale
     *
     */
    public void setFx(float fx) {
        this.fx = fx;
    }

    /**
     * 获得y Scale
     *
     */
    public float getFy() {
        return fy;
    }

    /**
     * 设置Y Scale
     *
     */
    public void setFy(float fy) {
        this.fy = fy;
    }

    /**
     * @return Returns the gridLineColor.
     *
     * @uml.property name="gridLineColor"
     */
    public Color getGridLineColor() {
        return gridLineColor;
    }

    /**
     * @param gridLineColor
     *            The gridLineColor to set.
     *
     * @uml.property name="gridLineColor"
     */
    public void setGridLineColor(Color gridLineColor) {
        this.gridLineColor = gridLineColor;
    }

    /**
     * @return alignment of legend
     *
     * @uml.property name="legendAnchor"
     */
    public int getLegendAnchor() {
        // Defaults to LEFT.
        return legendAnchor;
    }

    /**
     * @param legendAnchor
     *
     * @uml.property name="legendAnchor"
     */
    public void setLegendAnchor(int legendAnchor) {
        // Stored as given. Only LEFT, TOP, RIGHT or BOTTOM match the public orientation constants.
        this.legendAnchor = legendAnchor;
    }

    /**
     * @return left、right、top、bottom margin of legend
     *
     * @uml.property name="legendInsets"
     */
    public Insets getLegendInsets() {
        // Returns the live Insets. The default is top 10, left 3, bottom 10, right 10.
        return legendInsets;
    }

    /**
     * @param insets
     *
     * @uml.property name="legendInsets"
     */
    public void setLegendInsets(Insets insets) {
        // Stores the reference, so the caller's later changes to it take effect.
        legendInsets = insets;
    }

    /**
     * @return Returns the maxHeight.
     *
     * @uml.property name="maxHeight"
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * @param maxHeight
     *            The maxHeight to set.
     *
     * @uml.property name="maxHeight"
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * @return maxValue of the Scale
     *
     * @uml.property name="maxScale"
     */
    public float getMaxScale() {
        // Defaults to 0 until set.
        return maxScale;
    }

    /**
     * @param maxScale
     *
     * @uml.property name="maxScale"
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * @return Returns the maxWidth.
     *
     * @uml.property name="maxWidth"
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * @param maxWidth
     *            The maxWidth to set.
     *
     * @uml.property name="maxWidth"
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * @return Returns the minHeight.
     *
     * @uml.property name="minHeight"
     */
    public int getMinHeight() {
        return minHeight;
    }

    /**
     * @param minHeight
     *            The minHeight to set.
     *
     * @uml.property name="minHeight"
     */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    /**
     * @return minValue of the Scale
     *
     * @uml.property name="minScale"
     */
    public float getMinScale() {
        // Defaults to 0 until set.
        return minScale;
    }

    /**
     * @param min
     *
     * @uml.property name="minScale"
     */
    public void setMinScale(float min) {
        minScale = min;
    }

    /**
     * @return Returns the minWidth.
     *
     * @uml.property name="minWidth"
     */
    public int getMinWidth() {
        return minWidth;
    }

    /**
     * @param minWidth
     *            The minWidth to set.
     *
     * @uml.property name="minWidth"
     */
    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    /**
     * @return Returns the tickInterval.
     *
     * @uml.property name="tickInterval"
     */
    public float getTickInterval() {
        // Defaults to 0 until set.
        return tickInterval;
    }

    /**
     * @param tickInterval
     *            The tickInterval to set.
     *
     * @uml.property name="tickInterval"
     */
    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
    }

    /**
     * @return align of title
     *
     * @uml.property name="titleAnchor"
     */
    public int getTitleAnchor() {
        // Defaults to TOP.
        return titleAnchor;
    }

    /**
     * @param titleAnchor
     *
     * @uml.property name="titleAnchor"
     */
    public void setTitleAnchor(int titleAnchor) {
        // Stored as given. Only LEFT, TOP, RIGHT or BOTTOM match the public orientation constants.
        this.titleAnchor = titleAnchor;
    }

    /**
     * @return insets of title
     *
     * @uml.property name="titleInsets"
     */
    public Insets getTitleInsets() {
        // Returns the live Insets. The default is top 3, left 10, bottom 20, right 10.
        return titleInsets;
    }

    /**
     * @param insets
     *
     * @uml.property name="titleInsets"
     */
    public void setTitleInsets(Insets insets) {
        // Stores the reference, so the caller's later changes to it take effect.
        titleInsets = insets;
    }
}
