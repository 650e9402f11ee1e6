package com.alsatec.component;

import com.alsatec.core.GeomUtil;
import com.alsatec.core.Session;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMap;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.CellFormatCache;
import com.alsatec.core.printer.PrintableSection;
import com.alsatec.core.printer.ReportPrinter;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 描述: 子报表元素
 */
public class ZSubReport extends ZComponent {
  private static Logger log = Logger.getLogger("ZSubReport");

  static final Font titleFont = new Font(ZMessages.getString("ZSubReport.1"), Font.PLAIN, 12); //$NON-NLS-1$
  public final static String SUB_REPORT = "_sUbRePoRt";

  // 变量连接: 父报表变量名 --> 子报表变量名
  private ZMap variableLinks = new ZMap();
  private String filePath;

  private ZReportDocument subreport;
  private ReportPrinter renderer;

  /**
   * Top and bottom margins. floor is subtracted from the available height on every page, while
   * ceiling replaces the designed y only on continuation pages.
   */
  private int ceiling = 2;
  private int floor = 2;

  public boolean isExtendable() {
    return true;
  }

  public ZSubReport(int x, int y, int width, int height) {
    super(x, y, width, height);
  }

  public ZSubReport() {
  }

  /**
   * 描述：绘制双击编辑子报表的提示文字.
   *
   * @param g
   */
  public void paintComponent(Graphics2D g) {

    Rectangle bounds = GeomUtil.applyInsets(getBounds(), getInsets());
    Graphics2D gr = (Graphics2D) g.create();
    gr.clip(bounds);

    // filePath must be non-null, because new File(null) throws NullPointerException.
    String msg = "双击此处,编辑子报表 (" + (new File(filePath)).getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$

    gr.setColor(getForeColor());
    gr.setFont(titleFont);
    FontMetrics fm = gr.getFontMetrics();
    Point p = TextView.computeTextPosition(msg, fm, ZLabel.CENTER, ZLabel.CENTER, bounds);
    gr.setColor(Color.blue);
    gr.drawString(msg, p.x, p.y);
    // Underline 3 pixels below the baseline, as wide as the text.
    gr.drawLine(p.x, p.y + 3, p.x + fm.stringWidth(msg), p.y + 3);
    gr.dispose();

  }

  /* (non-Javadoc)
   * @see com.alsatec.component.ZComponent#getRegistrableProperties()
   */
  public ZPropertyDescriptor[] getRegistrableProperties() {
    return new ZPropertyDescriptor[]{
        ZComponentConstants.NAME,
        new ZPropertyDescriptor("VariableLinks", //$NON-NLS-1$
        zMapClass == null ? (zMapClass = loadClass("com.alsatec.core.ZMap")) : zMapClass, ZPropertyDescriptor.CUSTOM_EDITOR), //$NON-NLS-1$
        ZComponentConstants.FILE_PATH,
        ZComponentConstants.SUBREPORT,
        ZComponentConstants.CEILING,
        ZComponentConstants.FLOOR,
        ZComponentConstants.X,
        ZComponentConstants.Y,
        ZComponentConstants.WIDTH,
        ZComponentConstants.HEIGHT,
        ZComponentConstants.BORDER,
        ZComponentConstants.VISIBLE,
        ZComponentConstants.FORE_COLOR,
        ZComponentConstants.PRINT_WHEN,
        ZComponentConstants.LAYER,
        ZComponentConstants.BEFORE_PRINT,
        ZComponentConstants.AFTER_PRINT
    };
  }

  /* (non-Javadoc)
   * @see com.alsatec.component.ZComponent#print(com.alsatec.core.view.ZCompoundView, com.alsatec.core.ZDataProvider)
   */
  public ZView print(ZCompoundView owner, ZDataProvider data) {
    if (subreport == null) {
      return null;
    }

    // The section being printed arrives through the data provider. Without it nothing is printed.
    PrintableSection section = (PrintableSection) data.getValue("_current_printer_");
    if (section == null) {
      return null;
    }

    ZView result = null;

    int index = 0;
    Rectangle r = getBounds(); // get position and width of the component
    // Per-section state keyed by this component. It holds the last page index printed, or null
    // when the sub-report has not started.
    Integer lastPage = (Integer) section.getValue(this);

    // 当前不处于打印中
    if (lastPage == null) {
      // First page: call beforePrint, then copy each linked parent variable to its sub-report name.
      // Null parent values are logged and left out. $$user and $$parent are always passed.
      beforePrint(data);
      Iterator iterator = variableLinks.keys();
      Map varset = new HashMap();
      while (iterator.hasNext()) {
        String key, var;
        key = (String) iterator.next();
        var = (String) variableLinks.get(key);

        Object val;
        if ((val = data.getValue(key)) == null) {
          ZUtil.debug(log, ZMessages.getString("ZSubReport.4") + key + "->" + var + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
          varset.put(var, val);
        }
      }
      varset.put("$$user", data.getValue("$$user"));
      varset.put("$$parent", data);
      // The renderer is kept in a field so later calls continue the same sub-report.
      renderer = new ReportPrinter(subreport, varset,
          (Session) data.getValue("$$session"),
          false, (CellFormatCache) data.getValue("cSSs_drE"));
    }
    else {
      // Continuation: print the next page, placed ceiling below the top of the new section.
      index = lastPage.intValue() + 1;
      r.y = ceiling; // 上边距
    }

    // For example, section height 500, r.y 40 and floor 2 leave a height of 458.
    r.height = section.getBounds2().height - r.y - floor; // 减去顶距对于剩余高度
    PageFormat pageFormat = createPageFormat(r);
    PrintableView view = new PrintableView();
    result = view;
    view.setBounds(new Rectangle());
    // The view is added only when printPage reports output, but it is returned either way.
    if (renderer.printPage(view, pageFormat, index)) {
      owner.addView(view);
    }
    // beforePrint and afterPrint bracket the whole multi-page print. afterPrint runs only once the
    // renderer has no more content.
    if (renderer.hasMoreContent()) {
      section.setValue(this, new Integer(index));
    }
    else {
      section.clearValue(this);
      afterPrint(data);
    }
    // Passes the bottom of the printed content plus floor. The result is not used.
    section.isVisibleAt(r.y + renderer.getHeight() + floor);
    return result;

  }

  /**
   * 描述: 创建所需要的 PageFormat
   */
  static PageFormat createPageFormat(Rectangle r) {
    // The paper is exactly r's width and height, and the imageable area is r itself, origin
    // included.
    PageFormat result = new PageFormat();
    result.setOrientation(PageFormat.PORTRAIT);
    Paper newp = new Paper();

    newp.setImageableArea(r.x, r.y, r.width, r.height);
    newp.setSize(r.width, r.height);
    result.setPaper(newp);
    return result;
  }

  // ------------------------------ [ accessor ] -------------------------------
  /**
   * Gets the subreport attribute of the ZSubReport object
   * @return the subreport value
   */
  public ZReportDocument getSubreport() {
    return subreport;
  }

  /**
   * Sets the subreport attribute of the ZSubReport object
   * @param subreport The new subreport value
   */
  public void setSubreport(ZReportDocument subreport) {
    this.subreport = subreport;
  }

  /**
   * Gets the variableLinks attribute of the ZSubReport object
   * @return the variableLinks value
   */
  public ZMap getVariableLinks() {
    return variableLinks;
  }

  /**
   * Sets the variableLinks attribute of the ZSubReport object
   * @param variableLinks The new variableLinks value
   */
  public void setVariableLinks(ZMap variableLinks) {
    this.variableLinks = variableLinks;
  }

  /**
   * Gets the filePath attribute of the ZSubReport object
   * @return the filePath value
   */
  public String getFilePath() {
    return filePath;
  }

  /**
   * Sets the filePath attribute of the ZSubReport object
   * @param filePath The new filePath value
   */
  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  /**
   * Gets the ceiling attribute of the ZSubReport object
   * @return the ceiling value
   */
  public int getCeiling() {
    return ceiling;
  }

  /**
   * Sets the ceiling attribute of the ZSubReport object
   * @param ceiling The new ceiling value
   */
  public void setCeiling(int ceiling) {
    this.ceiling = ceiling;
  }

  /**
   * Gets the floor attribute of the ZSubReport object
   * @return the floor value
   */
  public int getFloor() {
    return floor;
  }

  /**
   * Sets the floor attribute of the ZSubReport object
   * @param floor The new floor value
   */
  public void setFloor(int floor) {
    this.floor = floor;
  }

  // ------------- code for easy adding a registered property ------------
  static Class zMapClass;

  /**
   * ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError.
   */
  static Class loadClass(String name) {
    Class result;
    try {
      result = Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return result;
  }
}
