/*
 * Turns the cell styles of the registered CSSHead objects into two outputs: jxl cell formats for
 * one Excel workbook, and CSS rules for HTML. collectCells runs over every head's style chain and
 * gives each distinct style a depth, its index in the distinct list. That depth becomes both the
 * index into formats and the ".c<depth>" class name. Set the workbook with setWorkbook before
 * asking for formats, because building a format may register palette colours in it. Add all heads
 * before the first getCellFormat call.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZLabel;
import com.alsatec.core.view.CSSHead;
import com.alsatec.core.view.CSSStyle;
import com.alsatec.core.view.CellStyle;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.export.HtmlExport;
import com.alsatec.formatter.ZDecimalFormat;
import com.alsatec.formatter.ZFormat;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jxl.biff.DisplayFormat;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.DateFormat;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class CellFormatCache {
  /**
   * Counter handed out by nextId, starting at 0.
   */
  int cellCount = 0;
  /**
   * Heads in the order they were added; null until the first addHead.
   */
  Vector heads;
  WritableWorkbook workbook;
  /**
   * AWT colour to the palette slot assigned to it in the current workbook; cleared by setWorkbook.
   */
  Map colours = new HashMap();

  /**
   * Built lazily from collectCells, so formats[d] is the format of the style whose depth is d.
   */
  WritableCellFormat[] formats;
  /**
   * Shared display formats keyed by their Excel pattern string, so styles with the same pattern
   * reuse one DisplayFormat.
   */
  Map formatMap;

  public final void addHead(CSSHead head) {
    if (heads == null) {
      heads = new Vector();
    }
    heads.add(head);
  }

  /**
   * Calls close on every added head, in the order they were added.
   */
  public final void closeAll() {
    if (heads != null) {
      Enumeration ee = heads.elements();
      while (ee.hasMoreElements()) {
        ((CSSHead) ee.nextElement()).close();
      }
    }
  }

  public final Colour getColour(Color p) {
    if (p == null) {
      return null;
    };
    Colour c = (Colour) colours.get(p);
    // A new colour takes a slot counted down from 63 by the number already used: the first gets
    // 63, the second 62, and the 55th gets 9. Once 55 colours are mapped, any colour not already
    // mapped returns null and the caller leaves that attribute unset.
    if (c == null && colours.size() < 55) {
      c = Colour.getInternalColour(63 - colours.size());
      workbook.setColourRGB(c, p.getRed(), p.getGreen(), p.getBlue());
      colours.put(p, c);
    }
    return c;
  }

  /**
   * Formats are built on the first call for each workbook only, so heads added later are not
   * covered. An out-of-range depth prints a message and returns null.
   */
  public final WritableCellFormat getCellFormat(CellStyle style) {
    if (formats == null) {
      buildFormats();
    }
    // The depth was assigned by collectCells while buildFormats ran, so it matches an index in
    // formats.
    int depth = ((CSSStyle) style).getDepth();
    if (depth > -1 && depth < formats.length) {
      return formats[depth];
    } else {
      System.out.println("越界了,[0," + (formats.length - 1) + "] " + depth);
      return null;
    }
  }

  /**
   * Builds one rule per distinct style key. When a style that is already in cssMap comes up again,
   * its ".c<depth>" selector is put in front of the stored rule, so one rule serves every such
   * occurrence. The rules come out in HashMap order, not head order.
   */
  public final String buildCss() {
    if (heads == null) {
      return "";
    }
    Map cssMap = new HashMap();
    Enumeration ee = heads.elements();
    while (ee.hasMoreElements()) {
      CSSHead head = (CSSHead) ee.nextElement();
      for (CSSStyle s = head.rootStyle; s != null; s = s.next) {
        String css = (String) cssMap.get(s);
        if (css != null) {
          css = "." + "c" + s.getDepth() + "," + css;
        } else {
          css = buildCellCss(s);
        }
        cssMap.put(s, css);
      }
    }

    StringBuffer buf = new StringBuffer();
    for (Iterator ite = cssMap.values().iterator(); ite.hasNext();) {
      String css = (String) ite.next();
      buf.append(css);
    }
    return buf.toString();
  }

  /**
   * Writes a ".c<depth>{...}" rule. Left alignment and black text are the defaults, so they are
   * left out. The font size is the AWT size written as px.
   */
  private static String buildCellCss(CellStyle style) {
    StringBuffer buf = new StringBuffer();
    String v;
    Font font = style.getFont();
    v = ".c" + ((CSSStyle) style).getDepth();
    buf.append(v);
    buf.append("{margin-left:2px;margin-bottom:-2px;");
    v = null;
    switch (style.getHorizontalAlignment()) {
      case ZLabel.CENTER:
        v = "center";
        break;
      case ZLabel.RIGHT:
        v = "right";
        break;
      default:
        v = "left";
    }
    if (!v.equals("left")) {
      buf.append("text-align: ").append(v).append(";");
    }
    buf.append("font-family: ").append(font.getName()).append(";");

    buf.append("font-size: ").append(String.valueOf(font.getSize())).append("px;");

    if (font.isBold()) {
      buf.append("font-weight: bold;");
    }

    if (font.isItalic()) {
      buf.append("font-style: italic;");
    }

    if (style.getForeColor().getRGB() != Color.black.getRGB()) {
      buf.append("color: #");
      // The masked RGB is padded to six hex digits. For example, 0x00FF00 gives "FF00", and
      // "000000FF00".substring(4) gives "00FF00".
      v = Integer.toHexString(style.getForeColor().getRGB() & HtmlExport.rgbMask).toUpperCase();
      buf.append(("000000" + v).substring(v.length()));
    }
    buf.append("}\n");

    return buf.toString();
  }

  /**
   * Replaces each distinct style in place with its workbook format, so the array index equals the
   * depth set by collectCells. With no heads, formats stays null.
   */
  private void buildFormats() {
    if (heads == null) {
      return;
    }
    Vector vv = collectCells();

    for (int i = 0; i < vv.size(); i++) {
      vv.set(i, createCellFormat((CellStyle) vv.get(i)));
    }
    formats = (WritableCellFormat[]) vv.toArray(new WritableCellFormat[0]);
  }

  /**
   * Styles are matched with indexOf, so equal styles share the first one's index. For example, A,
   * B and then A2 equal to A get depths 0, 1 and 0, and the result is [A, B]. This needs heads to
   * be non-null.
   */
  public final Vector collectCells() {
    Vector vv = new Vector();
    for (Enumeration ee = heads.elements(); ee.hasMoreElements();) {
      CSSHead head = (CSSHead) ee.nextElement();
      for (CSSStyle style = head.rootStyle; style != null; style = style.next) {
        int index = vv.indexOf(style);
        if (index > -1) {
          style.setDepth(index);
        } else {
          style.setDepth(vv.size());
          vv.add(style);
        }

      }
    }
    return vv;
  }

  private WritableCellFormat createCellFormat(CellStyle style) {

    WritableCellFormat wcf;

    // A style with a format gets a number format when it is a ZDecimalFormat, and a date format
    // otherwise. Both are cached by pattern in formatMap.
    ZFormat f = style.getFormat();
    if (f != null) {

      if (formatMap == null) {
        formatMap = new HashMap();
      }

      DisplayFormat df = (DisplayFormat) formatMap.get(f.toExcel());

      if (df == null) {
        df = (f instanceof ZDecimalFormat) ? new NumberFormat(f.toExcel()) : new DateFormat(f.toExcel());
        formatMap.put(f.toExcel(), df);
      }

      wcf = new WritableCellFormat(df);
    } else {
      wcf = new WritableCellFormat();

    }

    // 字体
    Font font = style.getFont();
    // The AWT size is scaled by 0.75 and rounded: 12 becomes 9, and 13 (9.75) becomes 10.
    WritableFont wf = new WritableFont(WritableFont.createFont(font.getFontName()),
        Math.round(font.getSize() * 0.75f),
        font.isBold() ? WritableFont.BOLD :
            WritableFont.NO_BOLD,
        font.isItalic(),
        UnderlineStyle.NO_UNDERLINE);

    try {

      // 颜色
      Colour wc = getColour(style.getForeColor());
      if (wc != null)
        wf.setColour(wc);
      wcf.setFont(wf);

      // 对齐
      Alignment wa = Alignment.LEFT;
      switch (style.getHorizontalAlignment()) {
        case ZLabel.LEFT:
          wa = Alignment.LEFT;
          break;
        case ZLabel.CENTER:
          wa = Alignment.CENTRE;
          break;
        case ZLabel.RIGHT:
          wa = Alignment.RIGHT;
          break;
      }
      wcf.setAlignment(wa);

      // 垂直对齐
      VerticalAlignment va = VerticalAlignment.BOTTOM;
      switch (style.getVerticalAlignment()) {
        case ZLabel.TOP:
          va = VerticalAlignment.TOP;
          break;
        case ZLabel.CENTER:
          va = VerticalAlignment.CENTRE;
          break;
        case ZLabel.BOTTOM:
          va = VerticalAlignment.BOTTOM;
          break;
      }
      wcf.setVerticalAlignment(va);

      // 换行
      if (style.isWordwrap()) {
        wcf.setWrap(true);
      }

      // 背景色

      Colour backColour = getColour(style.getBackColor());

      if (backColour != null) {

        wcf.setBackground(backColour);

      }

      if (style.getBorder() instanceof ZPlainBorder) {
        ZPlainBorder border = (ZPlainBorder) style.getBorder();
        // A border size of 1 or less is thin, and anything larger is medium. ALL is set in one
        // call; otherwise each side bit is tested separately.
        BorderLineStyle lineStyle = border.getSize() <= 1 ? BorderLineStyle.THIN : BorderLineStyle.MEDIUM;
        int borders = border.getBorders();
        if (borders == ZPlainBorder.ALL) {
          wcf.setBorder(Border.ALL, lineStyle);
        } else {
          if ((borders & ZPlainBorder.BOTTOM) != 0) {
            wcf.setBorder(Border.BOTTOM, lineStyle);
          }
          if ((borders & ZPlainBorder.LEFT) != 0) {
            wcf.setBorder(Border.LEFT, lineStyle);
          }

          if ((borders & ZPlainBorder.RIGHT) != 0) {
            wcf.setBorder(Border.RIGHT, lineStyle);
          }
          if ((borders & ZPlainBorder.TOP) != 0) {
            wcf.setBorder(Border.TOP, lineStyle);
          }
        }
      }

    } catch (WriteException e) {
      // The format built so far is still returned, with only the settings applied before the
      // failure.
      e.printStackTrace();
    }

    return wcf;
  }

  public final void setWorkbook(WritableWorkbook workbook) {
    this.workbook = workbook;
    // the formats and palette colours belong to the previous workbook
    formats = null;
    formatMap = null;
    colours.clear();

  }

  /**
   * Returns the current value and then increments it, so the ids are 0, 1, 2 and so on.
   */
  public final int nextId() {

    return cellCount++;
  }

}
