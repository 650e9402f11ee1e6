/*
 * Turns a graph's rows and a Properties set into a configured chart, and writes a chart's settings
 * back as Properties. buildChart calls the subclass's createChart, which in the shown subclasses
 * calls resetState, builds the chart, makes its applet and calls finishSetup; applyParameters runs
 * after that, so a subclass's own keys are applied after the common ones and can override them.
 * The setters must be called before buildChart, because finishSetup reads the reader, label field,
 * ShowData list, provider and properties. storeParameters writes the common keys in the formats
 * finishSetup parses, so its output can be passed back through setProperties.
 */
package com.alsatec.kc.servlet;

import com.alsatec.chartui.ChartDataFiller;
import com.alsatec.core.ZDataProvider;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.kc.applet.ChartApplet;
import com.alsatec.kc.applet.ChartAppletBase;
import com.alsatec.kc.applet.ColorUtil;
import com.alsatec.kc.chart.AreaSeries;
import com.alsatec.kc.chart.Axis;
import com.alsatec.kc.chart.BarChart;
import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.chart.ChartLegend;
import com.alsatec.kc.chart.ChartSeries;
import com.alsatec.kc.chart.PiePlot;
import com.alsatec.kc.chart.RadialChart;
import com.alsatec.kc.chart.ScaledBarChart;
import com.alsatec.kc.chart.SeriesRenderer;
import com.alsatec.kc.chart.SpeedometerChart;

import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds the chart of one chart type from the graph's rows and its Properties. A subclass creates
 * the chart in createChart and reads its own keys in applyParameters. The keys every chart reads:
 * threeD, legendVisible, legendVertical, labelsOn, useValueLabels, seriesColor0, seriesColor1...,
 * and for each axis (prefix xAxis or yAxis) Visible, LabelAngle, Min and Max; pies read pieShowPercent,
 * pieShowValue and pieShowCategory; dials read dialLayout, dialLabelsInside, pointerStyle and
 * dialArea0, dialArea1... ("start;fill;outline").
 */
public abstract class ChartHandler {
    /**
     * Read by PlotRenderer.applyHandler to decide whether the image is drawn with anti-aliasing.
     */
    public boolean antiAliasing = true;

    /**
     * Set by each subclass's createChart and returned by buildChart; finishSetup and
     * applyAxisParameters need it non-null.
     */
    protected ChartComponent chart;

    /**
     * The locale the chart is created with.
     */
    protected Locale dataSource;

    /**
     * Made around chart by initComponents, or directly by some subclasses' createChart.
     */
    protected ChartAppletBase applet;

    /**
     * Inputs to ChartDataFiller; rows are filled in only when reader is set and showData is
     * non-empty.
     */
    ZRowsReader reader;
    String labelField;
    Vector showData;
    ZDataProvider dataProvider;
    Properties properties;

    public ChartHandler() {
    }

    public void setGraphReader(ZRowsReader reader) {
        this.reader = reader;
    }

    public void setLabelField(String labelField) {
        this.labelField = labelField;
    }

    public void setShowData(Vector showData) {
        this.showData = showData;
    }

    public void setDataProvider(ZDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * createChart must leave chart set before applyParameters reads or changes it; the returned
     * value is whatever createChart left in the field.
     */
    public ChartComponent buildChart() {
        createChart();
        applyParameters();
        return chart;
    }

    public abstract void createChart();

    public abstract void applyParameters();

    /**
     * Returns null for an absent key and whenever no Properties were set, so every key is then
     * skipped and the chart keeps its defaults.
     */
    public String getParameter(String name) {
        return properties == null ? null : properties.getProperty(name);
    }

    /**
     * Must run before initComponents: an applet left from an earlier build would otherwise be
     * kept, still tied to the old chart.
     */
    protected void resetState() {
        chart = null;
        applet = null;
        dataSource = Locale.getDefault();
    }

    protected void initComponents() {
        if (applet == null)
            applet = new ChartApplet(chart, this);
    }

    /**
     * Fills the chart with the rows of the reader, one series per ShowData, and applies the keys
     * every chart reads.
     */
    protected void finishSetup() {
        // With no reader or an empty ShowData list the chart gets no rows, but the keys below are
        // still applied.
        if (reader != null && showData != null && showData.size() > 0)
            ChartDataFiller.fillChartData(dataProvider, reader, labelField, showData, chart);
        String v;
        // A boolean key counts as true only for "true" in any case, e.g. "TRUE"; any other present
        // value, such as "yes" or "1", sets false, and an absent key changes nothing.
        if ((v = getParameter("threeD")) != null)
            chart.setThreeD(v.equalsIgnoreCase("true"));
        ChartLegend legend = chart.getLegend();
        if ((v = getParameter("legendVisible")) != null)
            legend.setVisible(v.equalsIgnoreCase("true"));
        if ((v = getParameter("legendVertical")) != null)
            legend.setVertical(v.equalsIgnoreCase("true"));
        if ((v = getParameter("labelsOn")) != null)
            chart.getPlot().setLabelsOn(v.equalsIgnoreCase("true"));
        // Applied only when the plot is a SeriesRenderer; for any other plot the key is ignored.
        if ((v = getParameter("useValueLabels")) != null && chart.getPlot() instanceof SeriesRenderer)
            ((SeriesRenderer) chart.getPlot()).setIgnoreLabels(v.equalsIgnoreCase("true"));
        ChartSeries[] series = chart.getSeries();
        // Keys follow series order and each index is looked up on its own, so a missing
        // seriesColor1 does not stop seriesColor2; keys past the last series are ignored.
        for (int i = 0; i < series.length; i++)
            if ((v = getParameter("seriesColor" + i)) != null)
                series[i].getPainter().setFillColor(ColorUtil.parseColor(v));
        // applyAxisParameters picks the prefix by comparing with chart.getXAxis, so the first call
        // reads xAxis keys and the value axis reads yAxis keys.
        applyAxisParameters(chart.getXAxis());
        applyAxisParameters(chart.getValueAxis());
        if (chart.getPlot() instanceof PiePlot) {
            PiePlot pie = (PiePlot) chart.getPlot();
            if ((v = getParameter("pieShowPercent")) != null)
                pie.setShowPercent(v.equalsIgnoreCase("true"));
            if ((v = getParameter("pieShowValue")) != null)
                pie.setShowValue(v.equalsIgnoreCase("true"));
            if ((v = getParameter("pieShowCategory")) != null)
                pie.setShowCategory(v.equalsIgnoreCase("true"));
        }
        // Dial keys are read only for a SpeedometerChart, whose value axis applyDialParameters
        // casts to RadialChart.
        if (chart instanceof SpeedometerChart)
            applyDialParameters((SpeedometerChart) chart);
    }

    private void applyDialParameters(SpeedometerChart c) {
        RadialChart dial = (RadialChart) c.getValueAxis();
        String v;
        // dialLayout and pointerStyle go through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException.
        if ((v = getParameter("dialLayout")) != null)
            dial.setLayout(Integer.parseInt(v));
        if ((v = getParameter("dialLabelsInside")) != null)
            dial.setHorizontalLabels(v.equalsIgnoreCase("true"));
        if ((v = getParameter("pointerStyle")) != null)
            c.getDial().setPointerStyle(Integer.parseInt(v));
        // Reads dialArea0, dialArea1 and on up to the first missing index, so a gap ends the list.
        // Each value needs three ;-separated tokens; fewer make nextToken throw
        // NoSuchElementException, extra ones are ignored. Areas are added to those the dial
        // already has, e.g. a value starting with 30 adds an area whose start value is 30.0.
        for (int i = 0; (v = getParameter("dialArea" + i)) != null; i++) {
            StringTokenizer st = new StringTokenizer(v, ";");
            AreaSeries area = new AreaSeries();
            area.setStartValue(Double.parseDouble(st.nextToken()));
            area.getStyle().setFillColor(ColorUtil.parseColor(st.nextToken()));
            area.getStyle().setOutlineColor(ColorUtil.parseColor(st.nextToken()));
            dial.addArea(area);
        }
    }

    /**
     * Applies the keys of axis, prefixed xAxis for the chart's x axis and yAxis for the others.
     * An empty Min or Max scales that end from the data again.
     */
    protected void applyAxisParameters(Axis axis) {
        // A chart without an x or value axis passes null here, and nothing is applied for it.
        if (axis == null)
            return;
        String prefix = axis == chart.getXAxis() ? "xAxis" : "yAxis", v;
        if ((v = getParameter(prefix + "Visible")) != null)
            axis.setVisible(v.equalsIgnoreCase("true"));
        if ((v = getParameter(prefix + "LabelAngle")) != null)
            axis.setLabelAngle(Integer.parseInt(v));
        // A non-empty Min or Max goes through Double.valueOf, e.g. "-5" gives -5.0; a non-numeric
        // value throws NumberFormatException.
        if ((v = getParameter(prefix + "Min")) != null)
            axis.setMinValue(v.length() == 0 ? null : Double.valueOf(v));
        if ((v = getParameter(prefix + "Max")) != null)
            axis.setMaxValue(v.length() == 0 ? null : Double.valueOf(v));
    }

    /**
     * Writes the settings of c that the keys above describe into p, as the customizer leaves them.
     */
    public static void storeParameters(ChartComponent c, Properties p) {
        // Booleans are written by String.valueOf as "true" or "false", the forms finishSetup reads
        // back.
        p.setProperty("threeD", String.valueOf(c.isThreeD()));
        p.setProperty("legendVisible", String.valueOf(c.getLegend().isVisible()));
        p.setProperty("legendVertical", String.valueOf(c.getLegend().isVertical()));
        p.setProperty("labelsOn", String.valueOf(c.getPlot().isLabelsOn()));
        if (c.getPlot() instanceof SeriesRenderer) {
            SeriesRenderer r = (SeriesRenderer) c.getPlot();
            p.setProperty("useValueLabels", String.valueOf(r.isIgnoreLabels()));
            // barClusterWidth and individualColors are written for bar charts only; finishSetup
            // itself does not read them.
            if (c instanceof BarChart || c instanceof ScaledBarChart)
                p.setProperty("barClusterWidth", String.valueOf(r.getBarWidth()));
        }
        if (c instanceof BarChart)
            p.setProperty("individualColors", String.valueOf(((BarChart) c).isIndividualColors()));
        ChartSeries[] series = c.getSeries();
        for (int i = 0; i < series.length; i++)
            p.setProperty("seriesColor" + i, ColorUtil.toString(series[i].getPainter().getFillColor()));
        // Position, not identity, picks the prefix here: index 0 is the x axis and index 1 the
        // value axis, matching applyAxisParameters; a null axis writes no keys.
        Axis[] axes = { c.getXAxis(), c.getValueAxis() };
        for (int i = 0; i < axes.length; i++) {
            if (axes[i] == null)
                continue;
            String prefix = i == 0 ? "xAxis" : "yAxis";
            p.setProperty(prefix + "Visible", String.valueOf(axes[i].isVisible()));
            p.setProperty(prefix + "LabelAngle", String.valueOf(axes[i].getLabelAngle()));
            // An unset end is written as an empty string, which applyAxisParameters turns back
            // into null.
            p.setProperty(prefix + "Min", axes[i].getMinValue() == null ? "" : axes[i].getMinValue().toString());
            p.setProperty(prefix + "Max", axes[i].getMaxValue() == null ? "" : axes[i].getMaxValue().toString());
        }
        if (c.getPlot() instanceof PiePlot) {
            PiePlot pie = (PiePlot) c.getPlot();
            p.setProperty("pieShowPercent", String.valueOf(pie.isShowPercent()));
            p.setProperty("pieShowValue", String.valueOf(pie.isShowValue()));
            p.setProperty("pieShowCategory", String.valueOf(pie.isShowCategory()));
        }
        if (c instanceof SpeedometerChart) {
            RadialChart dial = (RadialChart) c.getValueAxis();
            p.setProperty("dialLayout", String.valueOf(dial.getLayout()));
            p.setProperty("dialLabelsInside", String.valueOf(dial.isHorizontalLabels()));
            p.setProperty("pointerStyle", String.valueOf(((SpeedometerChart) c).getDial().getPointerStyle()));
            // Deletes dialArea0, dialArea1 and on up to the first missing key before writing, so
            // areas from a larger earlier set do not survive; e.g. three old keys and one area now
            // leave only dialArea0.
            for (int i = 0; p.remove("dialArea" + i) != null; i++)
                ;
            Vector areas = dial.getAreas();
            // n counts only non-null areas, keeping the written keys contiguous, since
            // applyDialParameters stops at the first missing index; e.g. areas A, null, B give
            // dialArea0 and dialArea1.
            for (int i = 0, n = 0; areas != null && i < areas.size(); i++) {
                AreaSeries a = (AreaSeries) areas.get(i);
                // The start value is a double, so 30 is written as "30.0", which
                // Double.parseDouble reads back.
                if (a != null)
                    p.setProperty("dialArea" + n++, a.getStartValue() + ";"
                            + ColorUtil.toString(a.getStyle().getFillColor()) + ";"
                            + ColorUtil.toString(a.getStyle().getOutlineColor()));
            }
        }
    }
}
