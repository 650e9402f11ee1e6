/*
 * Configures an area chart from request parameters: createChart builds the chart over the
 * handler's data source, and applyParameters reads the baseline, stacking and outline color
 * settings onto it. Any setting whose parameter is absent is left untouched.
 */
package com.alsatec.kc.servlet;

import com.alsatec.kc.chart.AreaChart;
import com.alsatec.kc.chart.ChartAxis;
import com.alsatec.kc.chart.LineChart;
import com.alsatec.kc.chart.LineRenderer;

/**
 * 类AreaChartServlet
 */
public class AreaChartServlet extends ChartHandler {

    /**
     * 应用特定参数adjust
     */
    public final void applyParameters() {
        String outline_color,
                param_value;

        ChartAxis ordinate_axis = (ChartAxis) this.chart.getValueAxis();

        applyAxisParameters(ordinate_axis);

        LineChart line_chart = (LineChart) this.chart;

        // The baseline text is parsed with Double.valueOf, so a non-numeric value such as "abc"
        // throws NumberFormatException.
        if ((param_value = getParameter("baseline")) != null) {
			/** 基准线 */
            LineRenderer line_renderer = line_chart.getRenderer();
            line_renderer.setBaseline(Double.valueOf(param_value).doubleValue());
        }

        // Only a case-insensitive "true" turns stacking on; any other given value, such as "yes",
        // turns it off.
        if ((param_value = getParameter("stackAreas")) != null) {
			/** stackAreas, 重叠区域 */
            line_chart.setStackAreas(param_value.equalsIgnoreCase("true") ? true : false);
        }

        if ((outline_color = getParameter("outlineColor")) != null) {
			/** 属性outlineColor：该图表的轮廓的颜色 */
            applet.applyColor(com.alsatec.kc.applet.ColorUtil.parseColor(outline_color), false);
        }
    }

    /**
     * 初始化图形
     */
    public void createChart() {
        resetState();
        chart = new AreaChart(dataSource);
        initComponents();
        finishSetup();
    }

}
