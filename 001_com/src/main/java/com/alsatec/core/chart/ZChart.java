/*
 * Holds the settings of one chart component and turns them into a picture. Setting the reader,
 * label data or show data marks the chart dirty. paintComponent then rebuilds the Plot through
 * createPlot, which loads a RowSet from the reader and passes it to PlotFactory with the type
 * code, label data and ZShowData series. ChartPainter then draws the result. print instead builds
 * the plot from a supplied data provider, renders it to an image and adds that image to a compound
 * view as an ImageView. apply and clone copy settings between charts and mark the copy dirty.
 */
package com.alsatec.core.chart;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZComponentContainer;
import com.alsatec.core.BoundsHelper;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.view.ImageView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.formatter.ZFormat;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ZChart extends ZAbstractChart implements com.alsatec.core.Applicable {
  /**
   * Chart type code, handed unchanged to PlotFactory.createPlot to choose the kind of plot.
   */
  int type = 402;
  // 返回是否显示图例
  boolean legendVisible = true;
  // 返回是否显示网格线
  boolean gridlineVisible = true;
  // 返回刻度格式
  ZFormat tickFormat;
  // 返回x轴标签
  String xCaption;
  // 返回y轴标签
  String yCaption;
  // 返回标题
  String title;
  // 返回x轴标签文字旋转角度
  float xLabelAngle;
  // 返回x轴标签文字字体
  ZFont xCaptionFont = ZChart.SONG_PLAIN_12;
  // 返回y轴标签文字字体
  ZFont yCaptionFont = ZChart.SONG_PLAIN_12;
  // 返回标题文字字体
  ZFont titleFont = ZChart.SONG_BOLD_24;
  // 返回刻度文字字体
  ZFont tickFont = ZChart.SONG_PLAIN_12;
  // 返回图例字体
  ZFont legendFont = ZChart.SONG_PLAIN_12;
  // 返回x轴标签文字字体
  ZFont xLabelFont = ZChart.SONG_PLAIN_12;

  /**
   * Transient, so Java serialization drops it; while it is null, createPlot returns null and
   * paintComponent draws nothing.
   */
  transient ZRowsReader reader;

  // 返回标签表达式
  String labelData;

  // 返回显示数据
  Vector showData = new Vector();

  
  /**
   * Plot built by createPlot; paintComponent rebuilds it when dirty, print replaces it with one
   * built from the print data, and getImage and ChartPainter draw whatever it currently holds.
   */
  transient Plot plot;

  /**
   * Last RowSet loaded by getRowSet, reset to null when there is no reader.
   */
  transient RowSet rowsCache;

  /**
   * Set by setReader, setLabelData, setShowData and apply, and cleared only when paintComponent
   * builds a non-null plot, so a failed build is retried on the next paint.
   */
  private transient boolean dirty;

  /**
   * Non-null only while print runs, so getDataProvider reports the print context during that call.
   */
  private transient ZDataProvider dataProvider;

  /**
   * The XML root must be a container whose first child is a ZChart, or the casts throw. The plot
   * is built at once with no data provider, so getImage or writeAsGif can draw straight after
   * loading.
   */
  public static ZChart loadInstance(InputStream in) throws Exception {
    ZComponentContainer reader = (ZComponentContainer) ZXmlReader.read(in);

    ZChart chart = (ZChart) reader.getChild(0);
    chart.plot = chart.createPlot(null);

    return chart;
  }

  public ZChart() {
    super();
  }

  
  /**
   * Outside print this falls back to the static context, created lazily on first use and shared by
   * every ZChart.
   */
  public ZDataProvider getDataProvider() {
    if (dataProvider == null) {
      if (context == null) {
        context = new ExpressionContext(null);
      }
      return context;
    }

    return dataProvider;
  }

  public static void main(String args[]) {
    try {

      InputStream fin = new FileInputStream("d:/chartdemo/chart.xml");
      ZChart root;
      try {
        root = loadInstance(fin);
      } finally {
        fin.close();
      }
      FileOutputStream fout = new FileOutputStream("chart.gif");
      root.writeAsGif(fout);
      fout.close();

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Renders through getImage and writes the GIF bytes; an IOException is printed, not rethrown,
   * and the stream is left open for the caller.
   */
  public void writeAsGif(OutputStream out) {
    try {
      out.write(ZUtil.asGifArray(getImage().getImage()));
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }

  public void paintComponent(Graphics2D g) {

    // The rebuild uses no data provider, unlike print, which passes its context.
    if (dirty) {
      plot = createPlot(null);

      if (plot != null) {
        dirty = false;
      }
    }

    if (plot == null) {
      return;
    }

    Rectangle b = getBounds();
    Rectangle r = BoundsHelper.getInnerBounds(b, getInsets());

    // Works on a copy so that the clip, hint and translation never reach the caller's Graphics2D;
    // the copy is disposed at the end.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.clip(r);

    if (this.getBackColor() != null) {
      g2.setColor(this.getBackColor());
      g2.fillRect(r.x, r.y, r.width, r.height);
    }

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    // Moves the origin to the inner area's top-left corner, so ChartPainter draws from (0,0), as
    // it does in getImage.
    g2.translate(r.x, r.y);

    new ChartPainter(this).paintChart(g2);
    g2.dispose();
  }

  /**
   * Returns null when there is no reader or no rows were loaded. Every element of showData must be
   * a ZShowData, or toArray throws ArrayStoreException.
   */
  Plot createPlot(ZDataProvider dataProvider) {
    if (reader == null) {
      return null;
    }

    RowSet rs = getRowSet(dataProvider);

    if (rs == null) {
      return null;
    }

    return PlotFactory.createPlot(type, rs, labelData,
        (ZShowData[]) showData.toArray(new ZShowData[0]));

  }

  /**
   * Paints the current plot as it stands; unlike paintComponent it does not rebuild a dirty one.
   * The image matches the inner bounds, so a zero width or height makes the BufferedImage
   * constructor throw. A missing back colour becomes white.
   */
  public ImageIcon getImage() {
    Rectangle b = getBounds();
    Rectangle r = BoundsHelper.getInnerBounds(b, getInsets());

    BufferedImage image = new BufferedImage(r.width, r.height,
        BufferedImage.TYPE_INT_RGB);

    Graphics2D g = image.createGraphics();
    Color backColor = this.getBackColor();
    if (backColor == null) {
      backColor = Color.white;
    }

    g.setColor(backColor);
    g.fillRect(0, 0, r.width, r.height);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    new ChartPainter(this).paintChart(g);
    g.dispose();

    return new ImageIcon(image);
  }

  /**
   * Returns null and clears the provider when no plot can be built, and in that case neither print
   * hook runs. The plot built here replaces the on-screen one without touching the dirty flag.
   */
  public ZView print(ZCompoundView vView, ZDataProvider dataContext) {
    this.dataProvider = dataContext;
    plot = createPlot(dataProvider);
    if (plot == null) {
      this.dataProvider = null;
      return null;
    }
    // Runs after the plot is built and before the image is rendered.
    doBeforePrint(dataContext);
    //--- create the container
    ImageView ag = new ImageView();

    ImageIcon img = getImage();
    if (img != null) {
      ag.setImage(ZUtil.asBufferedImage(img.getImage()));
    }

    ag.setBounds(getBounds());
    Color c = getBackColor();
    if (c != null) {
      ag.setBackColor(c);
    }
    ag.setFitMode(0);
    ag.setBorder(getBorder());

    vView.add(ag);

    // Cleared before doAfterPrint, so inside that hook getDataProvider already falls back to the
    // static context.
    this.dataProvider = null;
    doAfterPrint(dataContext);

    return ag;
  }

  /**
   * Reloads the rows on every call rather than reusing rowsCache. If RowSet.load throws
   * DataException, the exception is printed and the rows cached before are returned.
   */
  RowSet getRowSet(ZDataProvider dataProvider) {
    if (reader != null) {
      try {
        rowsCache = RowSet.load(reader, dataProvider, false);
      } catch (DataException ex) {
        ex.printStackTrace();
      }
    } else
      rowsCache = null;
    return rowsCache;
  }

  // 返回是否显示网格线
  public boolean isGridlineVisible() {
    return gridlineVisible;
  }

  // 返回图例字体
  public ZFont getLegendFont() {
    return legendFont;
  }

  // 返回是否显示图例
  public boolean isLegendVisible() {
    return legendVisible;
  }

  // 返回刻度文字字体
  public ZFont getTickFont() {
    return tickFont;
  }

  // 返回刻度格式
  public ZFormat getTickFormat() {
    return tickFormat;
  }

  // 返回标题
  public String getTitle() {
    return title;
  }

  // 返回标题文字字体
  public ZFont getTitleFont() {
    return titleFont;
  }

  // 返回类型
  public int getType() {
    return type;
  }

  // 返回x轴标签
  public String getXCaption() {
    return xCaption;
  }

  // 返回x轴标签文字字体
  public ZFont getXCaptionFont() {
    return xCaptionFont;
  }

  // 返回y轴标签
  public String getYCaption() {
    return yCaption;
  }

  // 返回y轴标签文字字体
  public ZFont getYCaptionFont() {
    return yCaptionFont;
  }

  // 指定y轴标签
  public void setYCaption(String value) {
    yCaption = value;
  }

  // 指定x轴标签文字字体
  public void setXCaptionFont(ZFont value) {
    xCaptionFont = value;
  }

  // 指定x轴标签
  public void setXCaption(String value) {
    xCaption = value;
  }

  // 指定类型
  public void setType(int value) {
    type = value;
  }

  // 指定标题文字字体
  public void setTitleFont(ZFont value) {
    titleFont = value;
  }

  // 指定标题
  public void setTitle(String value) {
    title = value;
  }

  // 指定刻度格式
  public void setTickFormat(ZFormat value) {
    tickFormat = value;
  }

  // 指定刻度文字字体
  public void setTickFont(ZFont value) {
    tickFont = value;
  }

  // 指定是否显示图例
  public void setLegendVisible(boolean value) {
    legendVisible = value;
  }

  // 指定图例字体
  public void setLegendFont(ZFont value) {
    legendFont = value;
  }

  // 指定是否显示网格线
  public void setGridlineVisible(boolean value) {
    gridlineVisible = value;
  }

  // 指定y轴标签文字字体
  public void setYCaptionFont(ZFont value) {
    yCaptionFont = value;
  }

  /**
   * Puts the fixed descriptors first and then appends those ZUtil.getRegistrableProperties reports
   * for this chart; duplicates between the two lists are not removed.
   */
  public ZPropertyDescriptor[] getRegistrableProperties() {

    ZPropertyDescriptor array[] = {
// 背景色
        ZComponentConstants._BACK_COLOR,
// 边框
        ZComponentConstants._BORDER,
// 高度
        ZComponentConstants._HEIGHT,
// X
        ZComponentConstants._X,
// 名字
        ZComponentConstants._NAME,
// Y
        ZComponentConstants._Y,
// 宽度
        ZComponentConstants._WIDTH,
// 刻度格式
        new ZPropertyDescriptor(
            "TickFormat",
            com.alsatec.formatter.ZFormat.class,
            ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.RESOLVABLE),
// 读取器
        ZComponentConstants._READER,
// 绑定变量
        ZComponentConstants._CONSTRAINTS,
// 打印后
        ZComponentConstants._AFTERPRINT,
// 打印前
        ZComponentConstants._BEFOREPRINT };

    ZPropertyDescriptor[] left = ZUtil.getRegistrableProperties(this);
    ZPropertyDescriptor[] result = new ZPropertyDescriptor[array.length
        + left.length];
    System.arraycopy(array, 0, result, 0, array.length);
    System.arraycopy(left, 0, result, array.length, left.length);
    return result;
  }

  public Plot getPlot() {
    return plot;
  }

  public ZRowsReader getReader() {
    return reader;
  }

  /**
   * Marks the chart dirty, so the next paint rebuilds the plot from the new reader.
   */
  public void setReader(ZRowsReader reader) {
    dirty = true;
    this.reader = reader;
  }

  public String getLabelData() {
    return labelData;
  }

  public void setLabelData(String labelData) {
    dirty = true;
    this.labelData = labelData;
  }

  /**
   * Returns the live Vector; adding or removing entries through it does not set dirty.
   */
  public Vector getShowData() {
    return showData;
  }

  public void setShowData(Vector showData) {
    this.dirty = true;
    this.showData = showData;
  }

  public ZFont getXLabelFont() {
    return xLabelFont;
  }

  public float getXLabelAngle() {
    return xLabelAngle;
  }

  public void setXLabelAngle(float xLabelAngle) {
    this.xLabelAngle = xLabelAngle;
  }

  public void setXLabelFont(ZFont xLabelFont) {
    this.xLabelFont = xLabelFont;
  }

  /**
   * Fonts, tick format and reader are cloned so dest does not share them with src; strings and
   * primitives are copied directly. The showData clone copies the Vector but shares its ZShowData
   * elements. plot and rowsCache are not copied, and setting dirty makes dest build its own plot
   * on its first paint.
   */
  public static void apply(ZChart src, ZChart dest) {
    dest.type = src.type;
    // 返回是否显示图例
    dest.legendVisible = src.legendVisible;
    // 返回是否显示网格线
    dest.gridlineVisible = src.gridlineVisible;
    // 返回刻度格式
    dest.tickFormat = src.tickFormat == null ? null
        : (ZFormat) src.tickFormat.clone();
    // 返回x轴标签
    dest.xCaption = src.xCaption;
    // 返回y轴标签
    dest.yCaption = src.yCaption;
    // 返回标题
    dest.title = src.title;
    // 返回x轴标签文字旋转角度
    dest.xLabelAngle = src.xLabelAngle;
    // 返回x轴标签文字字体
    dest.xCaptionFont = src.xCaptionFont == null ? null
        : (ZFont) src.xCaptionFont.clone();
    // 返回y轴标签文字字体
    dest.yCaptionFont = src.yCaptionFont == null ? null
        : (ZFont) src.yCaptionFont.clone();
    // 返回标题文字字体
    dest.titleFont = src.titleFont == null ? null
        : (ZFont) src.titleFont.clone();
    // 返回刻度文字字体
    dest.tickFont = src.tickFont == null ? null : (ZFont) src.tickFont.clone();
    // 返回图例字体
    dest.legendFont = src.legendFont == null ? null
        : (ZFont) src.legendFont.clone();
    // 返回x轴标签文字字体
    dest.xLabelFont = src.xLabelFont == null ? null
        : (ZFont) src.xLabelFont.clone();
    dest.reader = src.reader == null ? null : (ZRowsReader) src.reader.clone();
    // 返回标签表达式
    dest.labelData = src.labelData;
    // 返回显示数据
    dest.showData = src.showData == null ? null : (Vector) src.showData.clone();
    dest.dirty = true;
  }

  /**
   * Only the fields apply copies carry over; inherited properties keep the values a new ZChart
   * starts with.
   */
  public Object clone() {
    ZChart result = new ZChart();
    apply(this, result);
    return result;
  }


  /**
   * Includes the transient plot, rowsCache and dirty state alongside the saved settings.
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
   * src must be a ZChart, or the cast throws ClassCastException.
   */
  public void apply(Object src) {
    apply((ZChart) src, this);
  }
  String labelExpr;
  /**
   * Static and therefore shared by all ZChart instances; getDataProvider creates it when first
   * needed.
   */
  static ExpressionContext context;

  public String getLabelExpr() {
    return labelExpr;
  }

  /**
   * A blank or whitespace-only expression is stored as null; for example "  " becomes null, while
   * " a " is kept untrimmed.
   */
  public void setLabelExpr(String labelExpr) {
    if (labelExpr != null && labelExpr.trim().equals(""))
      labelExpr = null;
    this.labelExpr = labelExpr;
  }

}
