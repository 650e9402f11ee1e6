/*
 * Numeric codes and property keys shared by the chart classes. Plot kinds, legend positions,
 * alignment and axis ids use separate ranges (1xx, 2xx, 3xx and 4xx), so a value from one group
 * never matches another. The string constants name chart properties such as titles, fonts,
 * colours, scale limits and insets. The MODE values are what Plot.getMode returns to select a
 * layout in ChartPainter.
 */
package com.alsatec.core.chart;

/**
 * 
 * Chart 相关常量。
 *  
 *
 */

public interface ChartConstants {
    int DEFAULT_HEIGHT = 300;

    int MIN_HEIGHT = 200;

    int MAX_WIDTH = 800;

    int DEFAULT_WIDTH = 600;

    /**
     * Plot kinds start at 101 so they cannot be confused with the legend (201–204), alignment
     * (301) or axis (401–402) codes.
     */
    int PLOT_BAR = 101;

    int PLOT_LINE = 102;

    int PLOT_AREA = 103;

    int PLOT_PIE = 104;

    int PLOT_SCATTER = 105;

    int LEGEND_LEFT = 201;

    int LEGEND_RIGHT = 202;

    int LEGEND_TOP = 203;

    int LEGEND_BOTTOM = 204;

    int ALIGN_CENTER = 301;
    
    int AXIS_X = 401;

    int AXIS_Y = 402;

    String CHART_TYPE = "ChartType"; //$NON-NLS-1$

    String LABEL_ITEM = "LabelItem"; //$NON-NLS-1$  
    String DATA_ITEMS = "DataItems"; //$NON-NLS-1$

    // EVALUATE EXPRESSIONS
    String TITLE = "Title"; //$NON-NLS-1$  
    String TITLE_FONT = "TitleFont"; //$NON-NLS-1$  
    String TITLE_COLOR = "TitleColor"; //$NON-NLS-1$  

    String LEGEND_LABEL_FONT = "LegendLabelFont"; //$NON-NLS-1$  
    String LEGEND_LABEL_COLOR = "LegendLabelColor"; //$NON-NLS-1$  

    String X_TITLE = "XTitle"; //$NON-NLS-1$  
    String X_TITLE_FONT = "XTitleFont"; //$NON-NLS-1$  
    String X_TITLE_COLOR = "XTitleColor"; //$NON-NLS-1$  

    String Y_TITLE = "YTitle"; //$NON-NLS-1$  
    String Y_TITLE_FONT = "YTitleFont"; //$NON-NLS-1$  
    String Y_TITLE_COLOR = "YTitleColor"; //$NON-NLS-1$  

    String X_LABEL_ROTATE = "XLabelRotate"; //$NON-NLS-1$  
    String X_LABEL_FONT = "XLabelFont"; //$NON-NLS-1$  
    String X_LABEL_COLOR = "XLabelColor"; //$NON-NLS-1$  

    String Y_LABEL_FORMAT = "YLabelFormat"; //$NON-NLS-1$  
    String Y_LABEL_FONT = "YLabelFont"; //$NON-NLS-1$  
    String Y_LABEL_COLOR = "YLabelColor"; //$NON-NLS-1$  

    String AUTO_SCALE = "AutoScale"; //$NON-NLS-1$  

    String MIN_SCALE = "MinScale"; //$NON-NLS-1$  
    String MAX_SCALE = "MaxScale"; //$NON-NLS-1$  

    String TICK_INTERVAL = "TickInterval"; //$NON-NLS-1$  
    String GRID_LINE_COLOR = "GridLineColor"; //$NON-NLS-1$  

    String TITLE_ANCHOR = "TitleAnchor"; //$NON-NLS-1$  
    String LEGEND_ANCHOR = "LegendAnchor"; //$NON-NLS-1$  

    String CHART_INSETS = "ChartInsets"; //$NON-NLS-1$  
    String TITLE_INSETS = "TitleInsets"; //$NON-NLS-1$  
    String LEGEND_INSETS = "LegendInsets"; //$NON-NLS-1$  

    String COLORS = "Colors"; //$NON-NLS-1$  
    
    String PLOTS = "Plots"; //$NON-NLS-1$
    
    String ANGLE = "Angle"; //$NON-NLS-1$ 
    String FX = "Fx"; //$NON-NLS-1$ 
    String FY = "Fy"; //$NON-NLS-1$ 
    String PROXY = "Proxy"; //$NON-NLS-1$ 
    

    /**
     * In ChartPainter, MODE_NONE hands the whole area to Plot.paintPlot without axes, and
     * MODE_FIRST draws axes with no gap. MODE_SECOND draws axes with AXIS_GAP on each side.
     * MODE_THIRD draws plot items but no axes.
     */
    int MODE_NONE = 0;

    int MODE_FIRST = 1;

    int MODE_SECOND = 2;

    int MODE_THIRD = 3;
}
