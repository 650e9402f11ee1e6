/*
 * Places child components on a grid of row heights and column widths, works out the pixel
 * rectangle of any cell range from those sizes, and paints, selects and prints the table. Row
 * heights always live in the local rows vector. Column counts and widths go to an attached
 * ColumnsManager when one is set, and to the local columns vector otherwise. Each child carries a
 * ZCell constraint giving its anchor row, anchor column and spans, and lookups scan the children
 * in order. paint draws the background and grid, then the children and border, and draws the
 * activation overlay only for the one static active table.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZLine;
import com.alsatec.component.ZPen;
import com.alsatec.core.BoundsHelper;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.PrintElement;
import com.alsatec.core.view.BoundedView;
import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ZTable extends ZPen {
  /**
   * Selection fill color.
   */
  private static final Color SELECTION_FILL = new Color(192, 200, 240);

  /**
   * Handle stroke width.
   */
  private static final int STROKE_WIDTH = 3;

  /**
   * Handle color.
   */
  private static final Color HANDLE_COLOR = Color.BLACK;

  /**
   * Width given to columns created by setColumnCount without a manager and by insertColumn(int);
   * it is static and mutable, so a change affects every table resized afterwards.
   */
  public static int DEFAULT_COLUMN_WIDTH = 60;

  /**
   * Height given to rows added by setRowCount and insertRow(int); it is shared by all tables.
   */
  public static int DEFAULT_ROW_HEIGHT = 20;

  /**
   * The one table, across all instances, for which paint adds the hatched frame and the selection
   * overlay.
   */
  private static ZTable activeTable;

  /**
   * Global switch read by paintComponent; turning it off hides the grid lines of every table.
   */
  public static boolean GRID_VISIBLE = true;

  private static JLabel sharedLabel;

  private static Icon horizontalTabIcon = ZUtil.getIcon("/com/alsatec/icons/htab.gif");

  private static Icon sortDownIcon = ZUtil.getIcon("/com/alsatec/icons/hdown.gif");

  private boolean borderEnabled = true;

  /**
   * Held in grid units, not pixels: x is the first column, y the first row, width a column count
   * and height a row count.
   */
  private Rectangle selection = new Rectangle(0, 0, 1, 1);

  /**
   * Guards one paint pass. paintComponent sets it after drawing and returns early while it is set,
   * and paint clears it at the end.
   */
  private boolean painting;

  /**
   * 表格当前所具备的行数
   */
  Vector rows = new Vector();

  /**
   * Integer widths, used only while no ColumnsManager is attached; setColumnsManager sets it to
   * null when a manager is attached.
   */
  Vector columns = new Vector();

  /**
   * 用来管理列
   */
  ColumnsManager columnsManager;

  /**
   * While this is null, paintActivation also draws the hatched frame.
   */
  String columnsManagerVariable;

  Vector actionListeners;

  /**
   * Creates a new ZTable object.
   */
  public ZTable() {
    super();
    // Starts with one row of default height and twenty columns of default width.
    setRowCount(1);
    setColumnCount(20);
  }

  public ZTable(int[] columnWidth, int[] rowHeight) {
    super();

    // The array lengths set the column and row counts, and each entry becomes that column's width
    // or that row's height.
    setColumnWidths(columnWidth);

    setRowHeights(rowHeight);
    borderEnabled = true;
    setBorderAlways(false);
  }

  /**
   * 返回一个新的列管理器
   */
  public ColumnsManager asColumnManager() {
    // Copies only the local widths into a new manager, which is not attached to this table.
    ZSimpleColumnsManager cm = new ZSimpleColumnsManager();
    cm.setColumnWidths(getColumnWidths());
    return cm;
  }

  public int getPreferredWidth() {
    int width = 0;

    for (int i = 0; i < getColumnCount(); i++) {
      width += this.getColumnWidth(i);
    }

    return width;
  }

  protected BoundedView getBackgroundView(Rectangle r) {
    ColoredView v = new ColoredView();
    v.setFilled(true);
    v.setBounds(r);
    v.setBorder(getBorder());
    return v;
  }

  public static ZTable getActiveTable() {
    return activeTable;
  }

  public int getTotalRowHeights() {
    int c = getRowCount();
    int total = 0;

    for (int i = 0; i < c; i++) {
      total += getRowHeight(i);
    }

    return total;
  }

  /**
   * With a manager attached, the count is passed on. Otherwise the vector is resized and every
   * column, old or new, is reset to DEFAULT_COLUMN_WIDTH, so earlier widths are lost.
   */
  public void setColumnCount(int count) {
    if (columnsManager != null) {
      columnsManager.setColumnCount(count);
    } else {
      if (columns == null) {
        columns = new Vector();
      }

      columns.setSize(count);

      for (int i = 0; i < columns.size(); i++) {
        columns.set(i, new Integer(DEFAULT_COLUMN_WIDTH));
      }
    }
  }

  /**
   * Unlike setColumnCount, this keeps existing heights: growing from 2 rows to 4 fills only rows 2
   * and 3 with the default. Children in removed rows stay as they are.
   */
  public void setRowCount(int count) {
    int size = rows.size();

    if (size > count) {
      // 减少行，仅仅disccard性的删除行
      rows.setSize(count);
    } else if (size < count) {
      rows.setSize(count);

      for (int i = size; i < count; i++) {
        rows.set(i, new Integer(DEFAULT_ROW_HEIGHT));
      }
    }
  }

  public void setRowHeight(int i, int height) {
    if ((i >= getRowCount()) || (i < 0)) {
      throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.a") + i);
    }

    rows.set(i, new Integer(height));
  }

  public int getRowCount() {
    return rows.size();
  }

  /**
   * Checks only that the position lies inside the grid, not whether a child occupies it.
   */
  protected void validateCell(int row, int column) {
    if ((row >= getRowCount()) || (column >= getColumnCount()) || row < 0 || column < 0) {
      throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.b") + row + "," + column + "]");
    }
  }

  public int getColumnCount() {
    if (columnsManager != null) {
      return columnsManager.getColumnCount();
    } else {
      return columns.size();
    }
  }

  /**
   * A negative index throws, but an index past the end is clamped so the row is appended:
   * insertRow(10) on 3 rows adds row 3. Child ZCell rows are not shifted.
   */
  public void insertRow(int index, int h) {
    if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.c") + index);
    } else if (index > rows.size()) {
      index = rows.size();
    }

    rows.insertElementAt(new Integer(h), index);
  }

  public void insertRow(int i) {
    this.insertRow(i, DEFAULT_ROW_HEIGHT);
  }

  /**
   * Only the height entry goes; unlike removeColumn, children keep their row numbers.
   */
  public void removeRow(int index) {
    if ((index < 0) || (index >= rows.size())) {
      throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.d") + index);
    }

    rows.remove(index);
  }

  /**
   * The local branch behaves like insertRow: a negative index throws, an index past the end
   * appends, and child columns are not shifted.
   */
  public void insertColumn(int index, int width) {
    if (columnsManager != null) {
      columnsManager.insertColumn(index, width);
    } else {
      if (index < 0) {
        throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.e") + index);
      } else if (index > columns.size()) {
        index = columns.size();
      }

      columns.insertElementAt(new Integer(width), index);
    }
  }

  /**
   * Matches only an exact anchor, so a position covered by another cell's span returns null;
   * unitedCell finds covering cells instead.
   */
  public ZCell getCellAt(int row, int column) {
    validateCell(row, column);

    Vector v = getChildren();

    for (int i = 0; i < v.size(); i++) {
      ZCell cell = (ZCell) ((ZComponent) v.get(i)).getConstraints();

      if ((cell.row == row) && (cell.column == column)) {
        return cell;
      }
    }

    return null;
  }

  /**
   * There is no range check here, and any child whose ZCell contains the position makes it
   * occupied.
   */
  public boolean isEmptyAt(int row, int column) {
    Vector v = getChildren();

    for (int i = 0; i < v.size(); i++) {
      ZCell cell = (ZCell) ((ZComponent) v.get(i)).getConstraints();

      if (cell.contains(row, column)) {
        // 有节点重合了
        return false;
      }
    }

    return true;
  }

  /**
   * Works like getCellAt but returns the child; when two children share an anchor, the first in
   * children order wins.
   */
  public ZComponent getComponentAt(int row, int column) {
    validateCell(row, column);

    Vector v = getChildren();

    for (int i = 0; i < v.size(); i++) {
      ZCell cell = (ZCell) ((ZComponent) v.get(i)).getConstraints();

      if ((cell.row == row) && (cell.column == column)) {
        return (ZComponent) v.get(i);
      }
    }

    return null;
  }

  /**
   * The argument indexes the rows vector; an index out of range throws with the row count in the
   * message.
   */
  public int getRowHeight(int column) {
    if ((column >= 0) && (column < rows.size())) {
      return ((Integer) rows.get(column)).intValue();
    }

    throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.f") + column + ">=" + rows.size());
  }

  public int getColumnWidth(int column) {
    if (getColumnsManager() != null) {
      return getColumnsManager().getColumnWidth(column);
    } else {
      if ((column >= 0) && (column < columns.size())) {
        return ((Integer) columns.get(column)).intValue();
      } else {
        throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.g") + column);
      }
    }
  }

  public Dimension getCellSize(int row, int column) {
    return new Dimension(getColumnWidth(column), getRowHeight(row));
  }

  public ZComponent childAt(int row, int column) {
    validateCell(row, column);

    Vector v = getChildren();

    for (int i = 0; i < v.size(); i++) {
      ZCell cell = (ZCell) ((ZComponent) v.get(i)).getConstraints();

      if ((cell.row == row) && (cell.column == column)) {
        return (ZComponent) v.get(i);
      }
    }

    return null;
  }

  public void setColumnWidth(int index, int w) {
    if (getColumnsManager() != null) {
      getColumnsManager().setColumnWidth(index, w);
    } else {
      if ((index < this.getColumnCount()) && (index >= 0)) {
        columns.set(index, new Integer(w));
      } else {
        throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.h") + index);
      }
    }
  }

  /**
   * Reads only the local vector, so it returns null when there are no columns and whenever a
   * manager is attached.
   */
  public int[] getColumnWidths() {
    if ((columns == null) || columns.isEmpty()) {
      return null;
    }

    int[] w = new int[columns.size()];

    for (int i = 0; i < w.length; i++) {
      w[i] = ((Integer) columns.get(i)).intValue();
    }

    return w;
  }

  /**
   * setColumnCount first resets every width to the default, then the loop writes each array value;
   * with a manager attached, both steps go to it.
   */
  public void setColumnWidths(int[] w) {
    setColumnCount(w.length);

    for (int i = 0; i < w.length; i++) {
      setColumnWidth(i, w[i]);
    }
  }

  /**
   * Returns an empty array rather than null when there are no rows, unlike getColumnWidths.
   */
  public int[] getRowHeights() {
    int[] rh = new int[rows.size()];

    for (int i = 0; i < rh.length; i++) {
      rh[i] = ((Integer) rows.get(i)).intValue();
    }

    return rh;
  }

  /**
   * 计算前tri行的行高总和
   */
  public int totalHeight(int tri) {
    int total = 0;

    // tri is exclusive: with heights 20, 20 and 30, totalHeight(2) is 40, which is row 2's y
    // offset.
    for (int i = 0; i < tri; i++) {
      total += ((Integer) rows.get(i)).intValue();
    }

    return total;
  }

  public int totalWidth() {
    int total = 0;

    for (int i = 0; i < this.getColumnCount(); i++) {
      total += this.getColumnWidth(i);
    }

    return total;
  }

  public int totalHeight() {
    int total = 0;

    for (int i = 0; i < rows.size(); i++) {
      total += ((Integer) rows.get(i)).intValue();
    }

    return total;
  }

  /**
   * Both ends are inclusive: widths 60, 60 and 80 give totalWidth(1, 2) = 140, and j below i gives
   * 0.
   */
  public int totalWidth(int i, int j) {
    int total = 0;

    for (int k = i; k <= j; k++) {
      total += getColumnWidth(k);
    }

    return total;
  }

  public int totalHeight(int i, int j) {
    int total = 0;

    for (int k = i; k <= j; k++) {
      total += getRowHeight(k);
    }

    return total;
  }

  /**
   * The list is rebuilt from the array, so the setRowCount call afterwards finds equal sizes and
   * changes nothing.
   */
  public void setRowHeights(int[] rh) {
    rows.clear();

    for (int i = 0; i < rh.length; i++) {
      rows.add(new Integer(rh[i]));
    }

    setRowCount(rh.length);
  }

  public void insertColumn(int index) {
    insertColumn(index, DEFAULT_COLUMN_WIDTH);
  }

  public void removeColumn(int index) {
    if (getColumnsManager() != null) {
      getColumnsManager().removeColumn(index);
    } else if ((index >= 0) && (index < getColumnCount())) {
      Vector cells = getChildren();

      // Compares anchor columns only. Children anchored right of index move one column left and
      // those anchored at index are removed; a span that starts left of index keeps its anchor and
      // span.
      for (int i = cells.size() - 1; i >= 0; i--) {
        ZCell cell = (ZCell) ((ZComponent) cells.get(i)).getConstraints();

        if (cell.column > index) {
          cell.column--;
        } else if (cell.column == index) {
          remove((ZComponent) cells.get(i));
        }
      }

      columns.remove(index);
    } else {
      throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.i") + index);
    }
  }

  /**
   * 删除一个列，但是不对内部的单元格进行处理
   */
  public void _removeColumn(int index) {
    // Drops only the width entry and leaves child ZCell constraints untouched.
    if (getColumnsManager() != null) {
      getColumnsManager().removeColumn(index);
    } else {
      columns.remove(index);
    }
  }

  /**
   * Always throws; getComponentAt and childAt do this lookup.
   */
  public ZComponent getChildren(int row, int column) {
    throw new UnsupportedOperationException("getChildren");
  }

  public void add(ZComponent comp, int row, int column) {
    add(comp, row, column, 1, 1);
  }

  public void add(ZComponent comp, int row, int column, int rowCount, int columnCount) {
    if (comp == null) {
      throw new NullPointerException(ZMessages.getString("ZTable.0"));
    }

    // Row and column may equal the current counts, and spans are checked neither against the grid
    // nor against other children, so cells can overlap.
    if (row < 0 || row > getRowCount()) {
      throw new IllegalArgumentException(ZMessages.getString("ZTable.1"));
    }

    if (column < 0 || column > getColumnCount()) {
      throw new IllegalArgumentException(ZMessages.getString("ZTable.2"));
    }

    comp.setConstraints(new ZCell(row, column, rowCount, columnCount));

    add(comp);
  }

  /**
   * The index is ignored; the component is added with whatever constraint it already holds.
   */
  public void insert(ZComponent comp, int index) {
    add(comp);
  }

  public void insert(ZComponent comp) {
    insert(comp, 0);
  }

  /**
   * Joins the values with commas: {60, 80} gives "60,80", and an empty array gives "".
   */
  private String toCsv(int[] v) {
    String s = "";

    if (v.length > 0) {
      s += v[0];
    }

    for (int i = 1; i < v.length; i++) {
      s += ",";
      s += v[i];
    }

    return s;
  }

  /**
   * This is an exact class test, so subclasses of ZLine return false.
   */
  public boolean isLazyContainer(ZComponent child) {
    if (child.getClass() == ZLine.class) {
      return true;
    }

    return false;
  }

  /**
   * Fills the inset bounds with the back color, then draws cell outlines relative to the inset
   * origin on a copy of g2, so the caller's transform and stroke stay unchanged.
   */
  public void paintComponent(Graphics2D g2) {
    if (painting) {
      return;
    }

    Rectangle b = BoundsHelper.insetBounds(getBounds(), getInsets());

    // fill background
    Graphics2D g3 = (Graphics2D) g2.create();

    if (getBackColor() != null) {
      g3.setColor(getBackColor());
      g3.fillRect(b.x, b.y, b.width, b.height);
    }

    // draw grid
    if (GRID_VISIBLE) {
      g3.translate(b.x, b.y);
      g3.setColor(Color.lightGray);
      g3.setStroke(new BasicStroke(1));

      int cc = getColumnCount();
      int rc = getRowCount();

      for (int r = 0; r < rc; r++) {
        for (int c = 0; c < cc; c++) {
          // A position inside a merged child draws the whole merged rectangle, so a 2 by 2 span
          // shows one outline, stroked four times, with no inner lines.
          ZCell cell = unitedCell(r, c);
          Rectangle rect = null;

          if (cell == null) {
            rect = this.getBounds(r, c, 1, 1, null);
          } else {
            rect = this.getBounds(cell.row, cell.column, cell.colSpan, cell.rowSpan, null);
          }

          g3.draw(rect);
        }
      }
    }

    g3.dispose();

    painting = true;
  }

  public void paintSelection(Graphics2D g2) {
    Rectangle b = BoundsHelper.insetBounds(getBounds(), getInsets());

    // paint selection
    Graphics2D g4 = (Graphics2D) g2.create();
    g4.translate(b.x, b.y);

    // A selection reaching past the grid, such as x 2 with width 2 on three columns, is reset to
    // the top-left cell, and the stored selection itself changes.
    if (!new Rectangle(0, 0, this.getColumnCount(), this.getRowCount()).contains(selection)) {
      selection.setBounds(0, 0, 1, 1);
    }

    Rectangle r = getBounds(selection.y, selection.x, selection.width, selection.height, null);
    paintHandles(g4, r);

    Composite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.55F);

    g4.setComposite(composite);

    // The net effect insets the rectangle by 3 and shrinks it by 5: a 60 by 20 cell is filled 55
    // by 15, so the 3-pixel outline stays visible.
    r.grow(-2, -2);
    r.x++;
    r.y++;
    r.width--;
    r.height--;
    g4.setColor(SELECTION_FILL);
    g4.fill(r);
    g4.dispose();
  }

  /**
   * Background and grid go under the children, the border over them, and the activation overlay
   * last; clearing painting re-enables paintComponent for the next pass.
   */
  public void paint(Graphics2D g) {
    paintComponent(g);
    paintChildren(g);
    paintBorder(g);

    if (activeTable == this) {
      paintActivation(g);
    }

    painting = false;
  }

  protected void paintActivation(Graphics2D g2D) {
    if (columnsManagerVariable == null) {
      paintHatchedFrame(g2D);
    }

    paintSelection(g2D);
  }

  /**
   * 绘制子组件时临时关闭其 borderAlways 属性
   */
  protected void paintChildren(Graphics2D g, ZComponent aChild) {
    // The flag is restored afterwards, so the child's stored setting is unchanged once the table
    // is painted.
    boolean border = aChild.isBorderAlways();
    aChild.setBorderAlways(false);

    aChild.paint(g);
    aChild.setBorderAlways(border);
  }

  /**
   * Returns the first child whose span covers the position, using half-open ranges: row 1 with
   * rowSpan 2 covers rows 1 and 2 but not 3.
   */
  public ZCell unitedCell(int row, int column) {
    Vector cells = getChildren();

    for (int i = 0; i < cells.size(); i++) {
      ZCell cell = (ZCell) ((ZComponent) cells.get(i)).getConstraints();

      int r = cell.row;
      int r1 = cell.row + cell.rowSpan;

      int c = cell.column;
      int c1 = cell.column + cell.colSpan;

      if ((row >= r) && (row < r1) && (column >= c) && (column < c1)) {
        return cell;
      }
    }

    return null;
  }

  /**
   * Draws a 3-pixel outline plus two 6 by 6 squares, one centered on the middle of the bottom edge
   * and one on the middle of the right edge.
   */
  private void paintHandles(Graphics2D g2, Rectangle r) {
    g2.setStroke(new BasicStroke(STROKE_WIDTH));
    g2.setColor(HANDLE_COLOR);
    g2.draw(r);
    g2.setStroke(new BasicStroke(1));

    int size = 6;
    int offset = size / 2;

    int x = r.x + (r.width / 2);
    int y = r.y + r.height;
    g2.setColor(HANDLE_COLOR);
    g2.fillRect(x - offset, y - offset, size, size);
    g2.setColor(Color.WHITE);
    g2.drawRect(x - offset, y - offset, size, size);

    x = r.x + r.width;
    y = r.y + (r.height / 2);
    g2.setColor(HANDLE_COLOR);
    g2.fillRect(x - offset, y - offset, size, size);
    g2.setColor(Color.WHITE);
    g2.drawRect(x - offset, y - offset, size, size);
  }

  /**
   * Adds onto rt's existing values instead of resetting them, so a reused rectangle must be zeroed
   * first. colSpan comes before rowSpan. With widths 60, 60 and 80 and heights of 20, getBounds(0,
   * 1, 2, 1, null) gives x 60, y 0, width 140, height 20.
   */
  public Rectangle getBounds(int row, int column, int colSpan, int rowSpan, Rectangle rt) {
    if (rt == null) {
      rt = new Rectangle();
    }

    for (int i = 0; i < row; i++) {
      rt.y += getRowHeight(i);
    }

    for (int i = 0; i < column; i++) {
      rt.x += getColumnWidth(i);
    }

    int k = column + colSpan;

    for (int i = column; i < k; i++) {
      rt.width += this.getColumnWidth(i);
    }

    k = row + rowSpan;

    for (int i = row; i < k; i++) {
      rt.height += getRowHeight(i);
    }

    return rt;
  }

  public void setHeight(int height) {
    super.setHeight(height);
  }

  public void setX(int x) {
    super.setX(x);
  }

  public int getX() {
    return super.getX();
  }

  public void setY(int y) {
    super.setY(y);
  }

  public int getY() {
    return super.getY();
  }

  public void setWidth(int width) {
    super.setWidth(width);
  }

  public ZPropertyDescriptor[] getRegistrableProperties() {
    return new ZPropertyDescriptor[] {
        ZComponentConstants._CHILDREN,
        ZComponentConstants._NAME,
        ZComponentConstants._BORDER,
        ZComponentConstants._X,
        ZComponentConstants._Y,
        ZComponentConstants._WIDTH,
        ZComponentConstants._HEIGHT,
        ZComponentConstants._COLUMN_WIDTHS,
        ZComponentConstants._ROW_HEIGHTS,
        ZComponentConstants._COLUMNS_MANAGER_VARIABLE,
        ZComponentConstants._CONSTRAINTS,
        
        ZComponentConstants._AFTERPRINT,
        ZComponentConstants._BEFOREPRINT
    };
  }


  /**
   * Each child's view is emitted between a translate to the table origin and its inverse, framed
   * by the before-print and after-print hooks; the background view goes last and is returned.
   */
  public ZView print(ZCompoundView container, ZDataProvider provider) {
   
    doBeforePrint(provider);
    
    // 追加translateView
    container.add(new TranslateView(getX(), getY()));

    Vector cells = getChildren();

    // The provider must hold a PrintElement under "_current_printer_".
    PrintElement pe = (PrintElement)provider.getValue("_current_printer_");
    Rectangle rect = pe.getPrintArea();
    // The print area is overwritten for each child below, so a copy is kept and restored after the
    // loop.
    Rectangle rectBuff = (Rectangle) rect.clone();
    
    for (ZComponent cell : (Vector<ZComponent>)cells) {
      ZCell zcell = (ZCell) cell.getConstraints();

      // Each child sees a zero area unless it is a ZDbTable or ZCrossTab, which gets its cell's
      // pixel bounds; zeroing matters because getBounds adds to the existing values.
      rect.setFrame(0, 0, 0, 0);
      if(cell instanceof ZDbTable || cell instanceof ZCrossTab)
        getBounds(zcell.row, zcell.column, zcell.colSpan, zcell.rowSpan, rect);

      cell.print(container, provider);

    }
    rect.setFrame(rectBuff);

    // 追加unTranslateView
    container.add(new TranslateView(-getX(), -getY()));
    
    doAfterPrint(provider);

    BoundedView view = getBackgroundView(getBounds());
    container.add(view);

    return view;
  }

  public ZCell findCellContaining(int row, int column) {
    Vector v = getChildren();

    for (int i = 0; i < v.size(); i++) {
      ZCell cell = (ZCell) ((ZComponent) v.get(i)).getConstraints();

      int r = cell.row;
      int r1 = cell.row + cell.rowSpan;
      int c = cell.column;
      int c1 = cell.column + cell.colSpan;

      if ((row >= r) && (row < r1) && (column >= c) && (column < c1)) {
        return cell;
      }
    }

    return null;
  }

  /**
   * Draws a 6-pixel diagonal-hatched band around the whole grid, positioned from the table bounds
   * without insets.
   */
  private void paintHatchedFrame(Graphics2D parent) {

    Rectangle b = getBounds();
    Graphics2D graphics = (Graphics2D) parent.create();
    graphics.translate(b.x, b.y);

    // hatch texture for the frame of the active table
    int gapSpace = 4;
    int count = 5;
    // The 20 by 20 tile holds diagonals from (0, k) to (k, 0) for k = 4, 8, up to 40, clipped to
    // the tile; TexturePaint repeats the tile along the band.
    int imageSize = gapSpace * count;
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(imageSize, imageSize,
        BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphic2d = image.createGraphics();
    graphic2d.setPaint(Color.black);
    int x0 = gapSpace;

    for (int i = 0; i < count * 2; i++) {
      graphic2d.drawLine(0, x0, x0, 0);
      x0 += gapSpace;
    }

    graphic2d.dispose();

    Rectangle rect = new Rectangle(0, 0, imageSize, imageSize);
    TexturePaint pp = new TexturePaint(image, rect);
    Paint paint = graphics.getPaint();
    graphics.setPaint(pp);
    graphics.setStroke(new BasicStroke(6));

    // draw
    paintFrame(graphics, totalWidth(), totalHeight());
    graphics.setPaint(paint);
    graphics.setStroke(new BasicStroke(1));
    graphics.dispose();
  }

  /**
   * The path lies 3 pixels outside the grid and the 6-pixel stroke is centered on it, so the band
   * stops at the grid edge without covering cells.
   */
  protected void paintFrame(Graphics2D graphics, int width, int height) {
    graphics.drawRect(-3, -3, width + 6, height + 6);
  }

  /**
   * Grows the given rectangle to take in every child it only partly overlaps, then stores it
   * without copying. Setting i to -1 restarts the scan, because growing can overlap cells already
   * checked. For example, (1,0,1,1) with a child spanning columns 0 and 1 becomes (0,0,2,1).
   */
  public void setSelection(Rectangle selection) {
    // 产生一个新的选取区
    Vector cells = getChildren();

    for (int i = 0; i < cells.size(); i++) {
      ZCell cell = (ZCell) ((ZComponent) cells.get(i)).getConstraints();

      Rectangle r = new Rectangle(cell.column, cell.row, cell.colSpan, cell.rowSpan);

      if (selection.intersects(r) && !selection.contains(r)) {
        // 选择区要包含边缘
        selection.add(r);
        i = -1;
      }
    }

    this.selection = selection;
  }

  public java.awt.Rectangle getSelection() {
    return selection;
  }

  public ColumnsManager getColumnsManager() {
    return columnsManager;
  }

  /**
   * Attaching another manager discards the local widths. Detaching when no vector exists leaves
   * zero columns until widths are set again.
   */
  public void setColumnsManager(ColumnsManager columnsManager) {
    if (columnsManager != null && columnsManager != this) {
      columns = null;
    } else if (columnsManager == null && columns == null) {
      columns = new Vector();
    }

    this.columnsManager = columnsManager;
  }

  public static void setActiveTable(ZTable activeTable) {
    ZTable.activeTable = activeTable;
  }

  /**
   * Returns a new ZCell at the selection's top-left, taking the row from y and the column from x.
   */
  public ZCell getFocusedCell() {
    return new ZCell(selection.y, selection.x);
  }

  public String getColumnsManagerVariable() {
    return columnsManagerVariable;
  }

  public void setColumnsManagerVariable(String columnsManagerVariable) {
    this.columnsManagerVariable = columnsManagerVariable;
  }

  public void addActionListener(ActionListener li) {
    if (actionListeners == null) {
      actionListeners = new Vector();
    }

    actionListeners.add(li);
  }

  public void removeActionListener(ActionListener li) {
    if (actionListeners != null) {
      actionListeners.remove(li);
    }
  }

  public void fireAction(ActionEvent ev) {
    if (actionListeners == null) {
      return;
    }

    for (ActionListener listener : (Vector<ActionListener>)actionListeners) {
      listener.actionPerformed(ev);
    }
  }
}
