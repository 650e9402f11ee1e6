package com.alsatec.kc.servlet;

import com.alsatec.kc.applet.ColorUtil;
import com.alsatec.kc.applet.StyleParser;
import com.alsatec.kc.chart.BarChart;

/**
 *
 * <p> This servlet renders a bar chart (see {@link BarChart}).
 * <P>Support the following request parameters:
 * <ul>
 *  <li>the parameters accepted by {@link ChartHandler};</li>
 *	<li> <b>barLabelsOn</b> - indicates whether or not bar labels are to be displayed; labels are displayed
 *      when the value contains <i>true</i>;</li>
 *	<li> <b>barBaseline</b> - specifies the value to use as the baseline on the y-axis;</li>
 *	<li> <b>barClusterWidth</b> - specifies the factor for the width of each bar cluster;</li>
 *	<li> <b>barLabelAngle</b> - specifies the angle to use for the label text;</li>
 *	<li> <b>individualColors</b> - determines whether different colors are used for each set, or for each bar within a set;
 *      possible values:</br>
 *      <ul>
 *       <li><i>true</i> - a different color is used for each bar;</li>
 *       <li><i>false</i> - a different color is used for each set;</li>
 *      </ul></li>
 *	<li> <b>useValueLabels</b> - specifies whether value labels should be used in place of category identifiers;
 *      possible values:
 *      <ul>
 *       <li><i>true</i> - the value is to be used instead,</li>
 *       <li><i>false</i> - the category identifier is to be used;</li>
 *      </ul></li>
 *	<li> <b>barLabelFont</b> - specifies a particular font for bar labels (using any format acceptable to
 *          {@link StyleParser#parseFont StyleParser.parseFont}); </li>
 *	<li> <b>barLabelColor</b> - specifies a particular color for bar labels (using any format acceptable to
 *          {@link ColorUtil#parseColor ColorUtil.parseColor}); </li>
 *	<li> <b>outlineColor</b> - specifies a color to use for the bar outline (using any format acceptable to
 *          {@link ColorUtil#parseColor ColorUtil.parseColor}); </li>
 *  </ul>
 *
 */
public class BarChartServlet extends ChartHandler
{
    /**
     * Steps run in order: reset state, build the chart over dataSource, then call initComponents
     * and finishSetup once the chart field holds the new chart.
     */
    public void createChart ()
    {
        resetState();

        chart = new BarChart("My Chart", dataSource);

        initComponents();
        finishSetup();
    }

    public final void applyParameters()
    {
        // Axis parameters go to the x-axis before any bar-specific parameter is read.
        applyAxisParameters(chart.getXAxis());

        BarChart c = (BarChart)chart;
        String lbl;
        // Labels are switched on when the value contains "true" anywhere, case-sensitively. Any
        // other value, including "false", leaves the renderer's setting unchanged.
        if ((lbl = getParameter("barLabelsOn")) != null)
            if (lbl.indexOf("true") != -1)
                c.getBarRenderer().setLabelsOn(true);

        String baseline;
        // A value that is not a valid double makes Double.valueOf throw NumberFormatException. The
        // parameters after it are then not applied.
        if ((baseline = getParameter("barBaseline")) != null)
               c.getBarRenderer().setBaseline(Double.valueOf(baseline).doubleValue());

        String clusterWidth;
        if ((clusterWidth = getParameter("barClusterWidth")) != null)
            c.getBarRenderer().setBarWidth(Double.valueOf(clusterWidth).doubleValue());

        String angle;
        // A non-integer value makes Integer.parseInt throw NumberFormatException.
        if ((angle = getParameter("barLabelAngle")) != null)
            c.getBarRenderer().setLabelAngle(Integer.parseInt(angle));

        String indivColors;
        // Any value other than "true", ignoring case, turns individual colors off.
        if ((indivColors = getParameter("individualColors")) != null)
            c.setIndividualColors(indivColors.equalsIgnoreCase("true"));

        String valLabels;
        if ((valLabels = getParameter("useValueLabels")) != null)
            c.getBarRenderer().setIgnoreLabels(valLabels.equalsIgnoreCase("true"));

        String bOlClr;
        if ((bOlClr = getParameter("outlineColor")) != null)
            applet.applyColor(ColorUtil.parseColor(bOlClr), c.isIndividualColors());

        String fnt  = getParameter("barLabelFont");
        String color  = getParameter("barLabelColor");
        // Font and color are read once but parsed again for each series. With zero series neither
        // is applied.
        for(int i = 0; i < chart.getSeriesCount(); i++) {
            if (fnt != null)
                chart.getSeries()[i].setLabelFont(
                      StyleParser.parseFont(fnt));
            if (color != null)
                chart.getSeries()[i].setLabelColor(
                      ColorUtil.parseColor(color));
        }
    }
}
