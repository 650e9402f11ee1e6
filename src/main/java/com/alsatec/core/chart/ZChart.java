/*
 * Chart component that turns a row set into a Plot and draws it, on screen or as an image for
 * printed output. Rows come from a named reader variable, looked up in the application
 * configuration when no provider is given and in the print-time ZDataProvider otherwise; buildPlot
 * loads them through loadRowSet, picks the series with buildShowData and hands both to
 * PlotFactory. Setters on the data side raise the dirty flag so paintComponent rebuilds the plot
 * on its next call, while print builds it directly from its provider. ChartPainter does the
 * drawing, relative to the inset bounds.
 */
package com.alsatec.core.chart;

import com.alsatec.component.ReaderSource;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZComponentContainer;
import com.alsatec.core.GeomUtil;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZImageView;
import com.alsatec.core.view.ZView;
import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.App;
import com.alsatec.formatter.ZFormat;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * 统计图组件
 */
public class ZChart extends ZAbstractChart implements ReaderSource {
    /**
     * Shared by every ZChart and created on first use in getDataProvider; it is the fallback
     * provider whenever no print provider is set.
     */
    static PrintContext context;
    int type = HISTOGRAM_3DCLUSTER;
    boolean legendVisible = true;
    boolean gridlineVisible = true;
    ZFormat tickFormat;
    String xCaption;
    String yCaption;
    double baseline;
    double tickSize;
    String title;

    /**
     * x轴标题旋转角度
     */
    float xLabelAngle;
    ZFont xCaptionFont;
    ZFont yCaptionFont;
    ZFont titleFont;
    ZFont tickFont;
    ZFont legendFont;
    ZFont xLabelFont;

    {
        // Every instance starts with these shared font constants; apply swaps them for clones of
        // the source's fonts.
        xCaptionFont = ZChart.SONG_PLAIN_12;
        yCaptionFont = ZChart.SONG_PLAIN_12;
        titleFont = ZChart.SONG_BOLD_24;
        tickFont = ZChart.SONG_PLAIN_12;
        legendFont = ZChart.SONG_PLAIN_12;
        xLabelFont = ZChart.SONG_PLAIN_12;
    }

    /**
     * Set through setReader and copied by apply; buildPlot does not read it and loads rows through
     * readerVariable instead.
     */
    transient ZRowsReader reader;

    String labelData;
    /**
     * Passed to PlotFactory as the value-label flag; being transient, Java serialization drops it.
     */
    transient boolean showLabel;

    /**
     * Series to plot as ZShowData items, used by buildShowData only while dataColumnFrom is -1.
     */
    Vector showData = new Vector<ZShowData>();
    transient Plot plot;

    String labelFormat;

    /**
     * -1 means use showData; any other value takes series from consecutive row-set columns
     * starting at this index.
     */
    int dataColumnFrom = -1;
    /**
     * -1 means the column range runs up to the row set's column count.
     */
    int dataColumnCount = -1;
    int seriesGroupTicks = 1;
    /**
     * Last row set loaded by loadRowSet, or null after a failed or missing load.
     */
    transient ZRowSet rowsCache;
    // set when the plot has to be rebuilt before the next paint
    private transient boolean dirty;

    /**
     * Non-null only while print runs, so getDataProvider answers with the print provider during
     * that call.
     */
    private transient ZDataProvider dataProvider;
    String labelExpr;

    public ZChart() {
    }

    /**
     * Expects the stream's root to be a container whose first child is a ZChart, otherwise the
     * casts throw ClassCastException; the plot is built with a null provider, so rows come from
     * the application configuration.
     */
    public static ZChart loadInstance(final InputStream data) throws Exception {
        ZComponentContainer container = (ZComponentContainer) ZXmlReader.read(data);
        ZChart chart = (ZChart) container.getChild(0);
        chart.plot = chart.buildPlot(null);

        return chart;

    }

    public ZDataProvider getDataProvider() {
        // Outside print, every chart answers with the one shared ExpressionContext built with a
        // null argument.
        if (dataProvider == null) {
            if (context == null) {
                context = new ExpressionContext(null);
            }
            return context;
        }

        return dataProvider;

    }

    public void paintComponent(final Graphics2D g) {

        // The flag is cleared only when a plot was built, so a chart whose data is not yet
        // available retries on every paint.
        if (dirty) {
            plot = buildPlot(null);
            if (plot != null) {
                dirty = false;
            }
        }

        // Without a plot nothing is drawn, not even the background.
        if (plot == null) {
            return;
        }

        Rectangle rect = getBounds();

        rect = GeomUtil.applyInsets(rect, getInsets());

        // Work on a copy so the clip, translation and rendering hint set below do not leak into
        // the caller's graphics; the copy is disposed at the end.
        Graphics2D gg = (Graphics2D) g.create();

        gg.clip(rect);

        Color color = getBackColor();

        if (color != null) {
            gg.setColor(getBackColor());
            gg.fillRect(rect.x, rect.y, rect.width, rect.height);
        }

        gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // ChartPainter draws with its origin at the top-left corner of the inset area.
        gg.translate(rect.x, rect.y);

        new ChartPainter(this).paintChart(gg);

        gg.dispose();
    }

    final Plot buildPlot(final ZDataProvider provider) {
        // Each early exit returns null, which callers treat as nothing to draw.
        if (readerVariable == null) {
            ZUtil.debug(Logger.getLogger("ZChart"), "统计图数据源为空");
            return null;
        }
        ZRowSet rl = null;

        rl = loadRowSet(provider);

        // An empty result gives no plot rather than an empty chart.
        if (rl == null || rl.getRowCount() < 1) {
            return null;
        }

        // The pattern is parsed outside the try, so an invalid labelFormat makes DecimalFormat
        // throw IllegalArgumentException to the caller instead of yielding null.
        DecimalFormat format = labelFormat == null ? null : new DecimalFormat(labelFormat);
        // Any exception from PlotFactory is printed and turned into a null plot.
        try {
            return PlotFactory.createPlot(type, rl, labelData,

                    buildShowData(rl),
                    format, showLabel

            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private ZShowData[] buildShowData(final ZRowSet rl) {
        // A set dataColumnFrom overrides showData, and each column's title serves as both field
        // and label; from 1 with count -1 over four columns gives series for columns 1, 2 and 3.
        if (dataColumnFrom != -1) {

            Vector<ZShowData> datas = new Vector<ZShowData>();

            int count = dataColumnCount == -1 ? rl.getColumnCount() : dataColumnCount;

            for (int i = dataColumnFrom; i < count; i++) {
                String title = rl.getColumnTitle(i);
                datas.add(new ZShowData(title, title));
            }

            return datas.toArray(new ZShowData[0]);
        } else {
            // Vector.toArray copies references, so the returned items are the same ZShowData
            // objects held in showData.
            return (ZShowData[]) showData.toArray(new ZShowData[0]);
        }

    }

    /**
     * Renders into an image sized to the inset bounds; unlike paintComponent it always fills a
     * background, white when none is set, and needs no translate because the image origin is
     * already the inset corner. Bounds with zero width or height make the BufferedImage
     * constructor throw IllegalArgumentException.
     */
    public ImageIcon getImage() {
        Rectangle rect = getBounds();

        rect = GeomUtil.applyInsets(rect, getInsets());

        BufferedImage image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);

        Graphics2D gg = image.createGraphics();

        Color color = getBackColor();
        color = color == null ? Color.white : color;
        gg.setColor(color);
        gg.fillRect(0, 0, rect.width, rect.height);

        gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        new ChartPainter(this).paintChart(gg);
        gg.dispose();

        return new ImageIcon(image);
    }

    public ZView print(final ZCompoundView pView, final ZDataProvider provider) {
        // beforePrint and afterPrint bracket the whole call on both exits, and dataProvider is set
        // first so that drawing which asks getDataProvider sees this provider.
        beforePrint(provider);
        dataProvider = provider;
        // The plot built from the print provider stays in place afterwards; paintComponent
        // replaces it only when dirty is set.
        plot = buildPlot(provider);
        if (plot == null) {
            // With no data nothing is added to pView and null is returned.
            dataProvider = null;
            afterPrint(provider);
            return null;
        }

        ImageIcon icon;

        ZImageView view = new ZImageView();
        if ((icon = getImage()) != null) {
            view.setImage(ZUtil.asBufferedImage(icon.getImage()));
        }

        // The view takes the full bounds while the image covers only the inset area.
        view.setBounds(getBounds());
        if (getBackColor() != null) {
            view.setBackColor(getBackColor());
        }

        view.setSizeMode(0);
        view.setBorder(getBorder());

        pView.addView(view);

        // Cleared so later screen paints fall back to the shared context.
        dataProvider = null;
        afterPrint(provider);
        return view;
    }

    final ZRowSet loadRowSet(final ZDataProvider provider) {

        // Without a provider the variable comes from the application configuration, else from the
        // provider; a value that is not a ZRowsReader throws ClassCastException at the cast.
        Object object = provider == null ? (ZRowsReader) App.getConfiguration().getVariable(readerVariable) : provider.getValue(readerVariable);
        if (object != null) {
            ZRowsReader reader = (ZRowsReader) object;
            try {
                // The result is also kept in rowsCache; a reader failure is logged and leaves both
                // the cache and the return value null.
                rowsCache = ZRowSet.load(reader, provider, false);
            } catch (RowsReaderException e) {
                rowsCache = null;
                ZUtil.debug("ZChart", e);
            }
        } else {
            rowsCache = null;
        }
        return rowsCache;
    }

    /**
     * @return Returns the gridlineVisible.
     */
    public boolean isGridlineVisible() {
        return gridlineVisible;
    }

    /**
     * @return Returns the legendFont.
     */
    public ZFont getLegendFont() {
        return legendFont;
    }

    /**
     * @return Returns the legendVisible.
     */
    public boolean isLegendVisible() {
        return legendVisible;
    }

    /**
     * @return Returns the tickFont.
     */
    public ZFont getTickFont() {
        return tickFont;
    }

    /**
     * @return Returns the tickFormat.
     */
    public ZFormat getTickFormat() {
        return tickFormat;
    }

    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return Returns the titleFont.
     */
    public ZFont getTitleFont() {
        return titleFont;
    }

    /**
     * @return Returns the type.
     */
    public int getType() {
        return type;
    }

    /**
     * @return Returns the xCaption.
     */
    public String getXCaption() {
        return xCaption;
    }

    /**
     * @return Returns the xCaptionFont.
     */
    public ZFont getXCaptionFont() {
        return xCaptionFont;
    }

    /**
     * @return Returns the yCaption.
     */
    public String getYCaption() {
        return yCaption;
    }

    /**
     * @return Returns the yCaptionFont.
     */
    public ZFont getYCaptionFont() {
        return yCaptionFont;
    }

    /**
     * @param caption
     *            The yCaption to set.
     */
    public void setYCaption(final String caption) {
        yCaption = caption;
    }

    /**
     * @param captionFont
     *            The xCaptionFont to set.
     */
    public void setXCaptionFont(final ZFont captionFont) {
        xCaptionFont = captionFont;
    }

    /**
     * @param caption
     *            The xCaption to set.
     */
    public void setXCaption(final String caption) {
        xCaption = caption;
    }

    /**
     * @param type
     *            The type to set.
     */
    public void setType(final int type) {
        this.type = type;
        // Type and the other data-side setters mark the plot for a rebuild on the next paint.
        dirty = true;
    }

    /**
     * @param titleFont
     *            The titleFont to set.
     */
    public void setTitleFont(final ZFont titleFont) {
        this.titleFont = titleFont;
    }

    /**
     * @param title
     *            The title to set.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * @param tickFormat
     *            The tickFormat to set.
     */
    public void setTickFormat(final ZFormat tickFormat) {
        this.tickFormat = tickFormat;
    }

    /**
     * @param tickFont
     *            The tickFont to set.
     */
    public void setTickFont(final ZFont tickFont) {
        this.tickFont = tickFont;
    }

    /**
     * @param legendVisible
     *            The legendVisible to set.
     */
    public void setLegendVisible(final boolean legendVisible) {
        this.legendVisible = legendVisible;
    }

    /**
     * @param legendFont
     *            The legendFont to set.
     */
    public void setLegendFont(final ZFont legendFont) {
        this.legendFont = legendFont;
    }

    /**
     * @param gridlineVisible
     *            The gridlineVisible to set.
     */
    public void setGridlineVisible(final boolean gridlineVisible) {
        this.gridlineVisible = gridlineVisible;
    }

    /**
     * @param captionFont
     *            The yCaptionFont to set.
     */
    public void setYCaptionFont(final ZFont captionFont) {
        yCaptionFont = captionFont;
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        // Chart-specific descriptors come first, followed by those ZUtil finds on this object; the
        // ZFormat class for TickFormat is loaded once and cached in zFormatClass.
        ZPropertyDescriptor[] desp = { ZComponentConstants.LABEL_FONT, ZComponentConstants.LABEL_FORMAT, ZComponentConstants.SHOW_LABEL,
                ZComponentConstants.DATA_FROM, ZComponentConstants.DATA_COUNT, ZComponentConstants.SERIES_GROUP_TICKS, ZComponentConstants.LABEL_EXPR,
                new ZPropertyDescriptor("Baseline", double.class), ZComponentConstants.SHOW_DATA, ZComponentConstants.TICK_SIZE, new ZPropertyDescriptor("TickFormat",
                        ZChart.zFormatClass = ZChart.zFormatClass == null ? ZChart.loadClass("com.alsatec.formatter.ZFormat") : ZChart.zFormatClass,
                        ZPropertyDescriptor.NULLABLE | ZPropertyDescriptor.EDITABLE),
                ZComponentConstants.TYPE, ZComponentConstants.LEGEND_VISIBLE,
                ZComponentConstants.GRIDLINE_VISIBLE };

        ZPropertyDescriptor[] p = ZUtil.getRegistrableProperties(this);

        ZPropertyDescriptor[] all = new ZPropertyDescriptor[desp.length + p.length];

        System.arraycopy(desp, 0, all, 0, desp.length);

        System.arraycopy(p, 0, all, desp.length, p.length);

        return all;
    }

    /**
     * Null until a build succeeds, and again after a print whose data was empty.
     */
    public Plot getPlot() {
        return plot;
    }

    /**
     * @return Returns the reader.
     */
    public ZRowsReader getReader() {
        return reader;
    }

    /**
     * @param pReader
     *            The reader to set.
     */

    public void setReader(final ZRowsReader pReader) {
        reader = pReader;
        dirty = true;
    }

    /**
     * @return Returns the labelData.
     */
    public String getLabelData() {
        return labelData;
    }

    /**
     * @param pLabelData
     *            The labelData to set.
     */
    public void setLabelData(final String pLabelData) {
        labelData = pLabelData;
        dirty = true;
    }

    /**
     * @return Returns the showData.
     */
    public Vector getShowData() {
        return showData;
    }

    /**
     * @param pShowData
     *            The showData to set.
     */
    public void setShowData(final Vector pShowData) {
        showData = pShowData;
        dirty = true;
    }

    /**
     * @return Returns the xLabelFont.
     */
    public ZFont getXLabelFont() {
        return xLabelFont;
    }

    /**
     * @return Returns the xLabelAngle.
     */
    public float getXLabelAngle() {
        return xLabelAngle;
    }

    /**
     * @param pXLabelAngle
     *            The xLabelAngle to set.
     */
    public void setXLabelAngle(final float pXLabelAngle) {
        xLabelAngle = pXLabelAngle;
    }

    /**
     * @param pXLabelFont
     *            The xLabelFont to set.
     */
    public void setXLabelFont(final ZFont pXLabelFont) {
        xLabelFont = pXLabelFont;
    }

    /**
     * Copies display settings and data bindings from src to dest, cloning format, fonts and
     * reader, and showData as a new Vector whose elements are shared. readerVariable, labelFormat,
     * showLabel, baseline, tickSize, dataColumnFrom, dataColumnCount, seriesGroupTicks and
     * labelExpr are not copied, so dest keeps its own values.
     */
    public static void apply(final ZChart src, final ZChart dest) {
        dest.type = src.type;
        dest.legendVisible = src.legendVisible;
        dest.gridlineVisible = src.gridlineVisible;
        dest.tickFormat = src.tickFormat == null ? null : (ZFormat) src.tickFormat.clone();
        dest.xCaption = src.xCaption;
        dest.yCaption = src.yCaption;
        dest.title = src.title;
        dest.xLabelAngle = src.xLabelAngle;
        dest.xCaptionFont = src.xCaptionFont == null ? null : (ZFont) src.xCaptionFont.clone();
        dest.yCaptionFont = src.yCaptionFont == null ? null : (ZFont) src.yCaptionFont.clone();
        dest.titleFont = src.titleFont == null ? null : (ZFont) src.titleFont.clone();
        dest.tickFont = src.tickFont == null ? null : (ZFont) src.tickFont.clone();
        dest.legendFont = src.legendFont == null ? null : (ZFont) src.legendFont.clone();
        dest.xLabelFont = src.xLabelFont == null ? null : (ZFont) src.xLabelFont.clone();
        dest.reader = src.reader == null ? null : (ZRowsReader) src.reader.clone();
        dest.labelData = src.labelData;
        dest.showData = src.showData == null ? null : (Vector) src.showData.clone();
        // Makes dest rebuild its plot on its next paint instead of reusing an old one.
        dest.dirty = true;
    }

    public Object clone() {
        // Builds a fresh ZChart and fills it through apply, so the copy carries only what apply
        // copies and starts dirty.
        ZChart dest = new ZChart();

        apply(this, dest);

        return dest;
    }

    /**
     * Debug dump of the fields, including the cached plot, the cached rows and the dirty flag.
     */
    public String toString1() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("[ZChart:");

        buffer.append(" type: ");
        buffer.append(type);
        buffer.append(" legendVisible: ");
        buffer.append(legendVisible);
        buffer.append(" gridlineVisible: ");
        buffer.append(gridlineVisible);
        buffer.append(" tickFormat: ");
        buffer.append(tickFormat);
        buffer.append(" xCaption: ");
        buffer.append(xCaption);
        buffer.append(" yCaption: ");
        buffer.append(yCaption);
        buffer.append(" title: ");
        buffer.append(title);
        buffer.append(" xLabelAngle: ");
        buffer.append(xLabelAngle);
        buffer.append(" xCaptionFont: ");
        buffer.append(xCaptionFont);
        buffer.append(" yCaptionFont: ");
        buffer.append(yCaptionFont);
        buffer.append(" titleFont: ");
        buffer.append(titleFont);
        buffer.append(" tickFont: ");
        buffer.append(tickFont);
        buffer.append(" legendFont: ");
        buffer.append(legendFont);
        buffer.append(" xLabelFont: ");
        buffer.append(xLabelFont);
        buffer.append(" reader: ");
        buffer.append(reader);
        buffer.append(" labelData: ");
        buffer.append(labelData);
        buffer.append(" showData: ");
        buffer.append(showData);
        buffer.append(" plot: ");
        buffer.append(plot);
        buffer.append(" rowsCache: ");
        buffer.append(rowsCache);
        buffer.append(" dirty: ");
        buffer.append(dirty);
        buffer.append("]");

        return buffer.toString();
    }

    /**
     * Takes any object; an argument that is not a ZChart throws ClassCastException.
     */
    public void apply(final Object src) {
        ZChart.apply((ZChart) src, this);
    }

    public String getLabelExpr() {
        return labelExpr;
    }

    /**
     * @param labelExpr The labelExpr to set.
     */
    public void setLabelExpr(final String labelExpr) {
        // Blank input such as "  " is stored as null, so labelExpr is either null or holds
        // non-whitespace text.
        if (labelExpr != null && labelExpr.trim().equals("")) {
            this.labelExpr = null;
        } else {
            this.labelExpr = labelExpr;
        }
    }

    public int getSeriesGroupTicks() {
        return seriesGroupTicks;
    }

    public void setSeriesGroupTicks(final int seriesGroupTicks) {
        this.seriesGroupTicks = seriesGroupTicks;
    }

    public int getDataColumnCount() {
        return dataColumnCount;
    }

    public void setDataColumnCount(final int dataColumnCount) {
        this.dataColumnCount = dataColumnCount;
        // The column range decides the series, so the plot is rebuilt.
        dirty = true;
    }

    /**
     * @return Returns the dataColumnFrom.
     */
    public int getDataColumnFrom() {
        return dataColumnFrom;
    }

    /**
     * @param pDataColumnFrom The dataColumnFrom to set.
     */
    public void setDataColumnFrom(final int pDataColumnFrom) {
        dataColumnFrom = pDataColumnFrom;
        dirty = true;
    }

    /**
     * @return Returns the baseline.
     */
    public double getBaseline() {
        return baseline;
    }

    /**
     * @param baseline The baseline to set.
     */
    public void setBaseline(final double baseline) {
        this.baseline = baseline;
    }

    /**
     * @return Returns the tickSize.
     */
    public double getTickSize() {
        return tickSize;
    }

    /**
     * @param tickSize The tickSize to set.
     */
    public void setTickSize(final double tickSize) {
        this.tickSize = tickSize;
    }

    /**
     * @return Returns the labelFormat.
     */
    public String getLabelFormat() {
        return labelFormat;
    }

    /**
     * @param labelFormat The labelFormat to set.
     */
    public void setLabelFormat(final String labelFormat) {
        // Does not set dirty, so a new pattern reaches the plot only at its next rebuild.
        this.labelFormat = labelFormat;
    }

    /**
     * @return Returns the showLabel.
     */
    public boolean isShowLabel() {
        return showLabel;
    }

    /**
     * @param showLabel The showLabel to set.
     */
    public void setShowLabel(final boolean showLabel) {
        // Like labelFormat, this reaches the plot only when it is next rebuilt.
        this.showLabel = showLabel;
    }

    public void setReaderVariable(final String pReaderVariable) {
        // Another variable means another reader, so the plot is rebuilt on the next paint.
        readerVariable = pReaderVariable;
        dirty = true;
    }

    /**
     * @return Returns the readerVariable.
     */
    public String getReaderVariable() {
        return readerVariable;
    }

    /**
     * Name of the variable holding the ZRowsReader; while it is null buildPlot returns no plot.
     */
    String readerVariable;

    /**
     * Filled on the first call of getRegistrableProperties and reused after that.
     */
    static Class zFormatClass;

    static Class loadClass(final String pName) {
        // Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so the
        // descriptor array initializer needs no try block.
        try {
            return Class.forName(pName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
