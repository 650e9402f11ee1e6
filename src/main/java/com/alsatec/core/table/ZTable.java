/*
 * A grid container that places child components in rows and columns, paints its grid, selection
 * and focus marks, and prints its children. Row heights live in a local vector of Integer; column
 * widths live in a local vector unless a column model is set, and then every column query and
 * change goes to that model. Each child's constraints object is a ZCell holding its origin row,
 * column and spans, and every cell lookup scans the children list in order. paint runs
 * paintComponent for background and grid, then children, border and focus, and the painting flag
 * links the first and last of these steps. startSave must come before endSave: it snapshots the
 * children and removes empty labels, and endSave puts the snapshot back.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZPen;
import com.alsatec.core.GeomUtil;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.PrintableSection;
import com.alsatec.core.view.BoundsView;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

/**
 * 表格控件,包括绘制表格部分和存放其它控件表格部分
 * 
 * 
 */
public class ZTable extends ZPen {

    // 预加载表格图标
    static {
        // Runs once, when the class is initialized; the returned icons are discarded.
        ZUtil.getIcon("/com/alsatec/icons/htab.gif");
        ZUtil.getIcon("/com/alsatec/icons/hdown.gif");
    }

    /**
     * 选择颜色
     */
    public static final Color SELECTION_COLOR = new Color(192, 200, 240);

    /**
     * Colour shared by the frame and handles drawn in paintSelectionFrame.
     */
    private static final Color BLACK_COLOR = Color.BLACK;

    /**
     * Read by paint: only a focused table draws the hatch and selection.
     */
    private boolean focused;

    /**
     * Static, so it switches grid drawing in paintComponent for every table at once.
     */
    public static boolean GRID_VISIBLE = true;

    /**
     * Width given to columns created by setColumnCount or insertColumn(int); changing it only
     * affects columns made afterwards.
     */
    public static int DEFAULT_COLUMN_WIDTH = 60;

    /**
     * Height given to rows added by setRowCount or insertRow(int).
     */
    public static int DEFAULT_ROW_HEIGHT = 20;

    /**
     * 行高
     */
    Vector rowHeights = new Vector();

    /**
     * 各列列宽(像素)
     */
    Vector columnWidths = new Vector();

    /**
     * 自定义格宽格高管理器
     */
    ColumnModel columnsManager;

    /**
     * 绑定的列宽表达式
     */
    String columnsManagerVariable;

    /**
     * 动作监听器
     */
    Vector actionListeners;

    /**
     * 最后一次选择区域
     */
    private Rectangle selection = new Rectangle(0, 0, 1, 1);

    /**
     * Set at the end of paintComponent and cleared at the end of paint; while set, paintComponent
     * returns at once, so a nested call made during the rest of paint skips background and grid.
     */
    private boolean painting;

    /**
     * 焦点选择区域斜线
     * 
     */
    public boolean showFocusHatch = true;

    /**
     * When non-null, paintChild skips children whose cells lie wholly outside this cell's row and
     * column span.
     */
    private ZCell clipCell;

    /**
     * 所有孩子相对于本(表格)位置的偏移量.
     */
    Point offset;

    /**
     * 缓存的孩子
     */
    private Vector savedChildren;

    /**
     * 默认行列对象
     */
    public ZTable() {
        // Arguments are rows then columns: one row and twenty columns.
        this(1, 20);
    }

    /**
     * return new instance: ZSimpleColumnsManager
     * 
     * @return
     */
    public ColumnModel asColumnManager() {
        // The manager receives the current local widths; getColumnWidths returns null when the
        // local vector is null or empty, for example after setColumnsManager dropped it.
        ZSimpleColumnsManager manager = new ZSimpleColumnsManager();
        manager.setColumnWidths(getColumnWidths());
        return (manager);
    }

    /**
     * @param rows
     * @param cols
     */
    public ZTable(int rows, int cols) {
        // Rows are set before columns; each count is filled with default sizes.
        setRowCount(rows);
        setColumnCount(cols);
    }

    /**
     * 获得全部列的宽度,单位象素 合计
     * 
     * @return
     */
    public int getPreferredWidth() {
        // Goes through getColumnWidth, so the sum also works when a column model holds the widths.
        int width = 0;
        for (int i = 0; i < getColumnCount(); i++)
            width += getColumnWidth(i);
        return (width);
    }

    /**
     * View used by print to stand for the whole table, marked selected and covering the given
     * area.
     */
    protected static BoundsView createView(Rectangle area) {
        TextView view = new TextView();
        view.setSelected(true);
        view.setBounds(area);
        return (view);
    }

    /**
     * 构造函数
     * 
     * @param colMaxWidth
     * @param rowMaxHeight
     */
    public ZTable(int colMaxWidth[], int rowMaxHeight[]) {
        // setColumnWidths first resets the count, giving default widths, then overwrites each one;
        // row heights are then copied and the border is not forced on.
        setColumnWidths(colMaxWidth);
        setRowHeights(rowMaxHeight);
        setBorderAlways(false);
    }

    /**
     * 设置列数据
     * 
     */
    public void setColumnCount(int n) {
        // With a column model the count is passed on and the local vector is left alone.
        if (columnsManager != null) {
            columnsManager.setColumnCount(n);
            return;
        }

        // Rebuilds the vector if setColumnsManager had set it to null.
        if (columnWidths == null)
            columnWidths = new java.util.Vector();
        columnWidths.setSize(n);

        // Every column, old or new, is reset to DEFAULT_COLUMN_WIDTH, so existing widths are not
        // kept when the count changes.
        for (int i = 0; i < columnWidths.size(); i++)
            columnWidths.set(i, new Integer(DEFAULT_COLUMN_WIDTH));
    }

    /**
     * 设置行数据
     * 
     */
    public void setRowCount(int n) {
        int oldSize;
        // Shrinking truncates; growing keeps existing heights and fills only the new rows, e.g.
        // going from 2 to 4 rows gives rows 2 and 3 the default height of 20. An equal count
        // changes nothing.
        if ((oldSize = rowHeights.size()) > n) {
            rowHeights.setSize(n);
            return;
        }
        if (oldSize < n) {
            rowHeights.setSize(n);
            for (int i = oldSize; i < n; i++)
                rowHeights.set(i, new Integer(DEFAULT_ROW_HEIGHT));
        }
    }

    /**
     * 设置指定行高度
     * 
     */
    public void setRowHeight(int index, int value) {
        // Only an existing row may be changed; the table never grows here.
        if (index >= getRowCount() || index < 0) {
            throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.a") + index);
        }
        rowHeights.set(index, new Integer(value));
    }

    /**
     * 返回表格行数
     * 
     * @return
     */
    public int getRowCount() {
        return (rowHeights.size());
    }

    /**
     * Throws if either index lies outside the current grid; negative values count as outside.
     */
    protected final void checkIndex(int row, int col) {
        if (row >= getRowCount() || col >= getColumnCount() || row < 0 || col < 0)
            throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.b") + row + "," + col + "]");
    }

    public int getColumnCount() {
        if (columnsManager != null)
            return (columnsManager.getColumnCount());
        return (columnWidths.size());
    }

    /**
     * 在第N行(从上至下)后添加行
     */
    public void insertRow(int row, int height) {
        // Negative rows are rejected and rows past the end are clamped to append, e.g. row 10 in a
        // 3-row table is inserted at index 3. Children's cell rows are not shifted.
        if (row < 0) {
            throw new java.lang.ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.c") + row);
        }
        if (row > rowHeights.size())
            row = rowHeights.size();
        rowHeights.insertElementAt(new Integer(height), row);
    }

    public void insertRow(int row) {
        insertRow(row, DEFAULT_ROW_HEIGHT);
    }

    /**
     * delete row
     * 
     * @param row int
     */
    public void removeRow(int row) {
        // Only the height entry is removed; children's cells keep their row numbers.
        if ((row >= 0) && (row < rowHeights.size())) {
            rowHeights.remove(row);
        } else {
            throw new java.lang.ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.d") + row);
        }
    }

    /**
     * 在第N列(从左至右)后添加列
     */
    public void insertColumn(int col, int width) {
        // With a column model the model does the insert and no bounds check runs here.
        if (columnsManager != null) {
            columnsManager.insertColumn(col, width);
            return;
        }

        if (col < 0) {
            throw new java.lang.ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.e") + col);
        }
        if (col > columnWidths.size())
            col = columnWidths.size();
        columnWidths.insertElementAt(new Integer(width), col);
    }

    /**
     * 获得指定位置单元格
     * 
     * @param row
     *            int
     * @param column
     *            int
     * @return ZCell
     */
    public ZCell getCellAt(int row, int column) {
        // Matches only on a cell's origin, so a position covered by a span that starts elsewhere
        // returns null. No index check is made, and the constraint is returned, not the child.
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ZCell c = (ZCell) ((ZComponent) children.get(i)).getConstraints();
            if (c.row == row && c.column == column) {
                return (c);
            }
        }
        return (null);
    }

    /**
     * 指定的单元格是否为空
     * 
     * @param startRow
     * @param startColumn
     * @return
     */
    public boolean isEmptyAt(int startRow, int startColumn) {
        // The first child whose cell reports containing the position makes the answer false; a
        // table with no children is empty everywhere.
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ZCell c = (ZCell) ((ZComponent) children.get(i)).getConstraints();
            if (c.contains(startRow, startColumn)) {
                return (false);
            }
        }
        return (true);
    }

    /**
     * 获得指定位置单元格中的子控件
     * 
     * @param row
     *            int
     * @param column
     *            int
     * @return ZComponent
     */
    public ZComponent getComponentAt(int row, int column) {
        // Checks the indices first, then matches on cell origin like getCellAt but returns the
        // child itself.
        checkIndex(row, column);

        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ZCell c = (ZCell) ((ZComponent) children.get(i)).getConstraints();
            if (c.row == row && c.column == column) {
                return ((ZComponent) children.get(i));
            }
        }
        return (null);
    }

    /**
     * 获得指定行高
     */
    public int getRowHeight(int index) {
        // Bounds are checked against the local row vector before reading.
        if (index < 0 || index >= rowHeights.size()) {
            throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.f") + index + ">=" + rowHeights.size());
        } else {
            return ((Integer) rowHeights.get(index)).intValue();
        }
    }

    /**
     * 获得指定列宽
     */
    public int getColumnWidth(int index) {
        // A column model, when present, answers for every column and applies its own bounds
        // handling.
        if (getColumnsManager() != null)
            return (getColumnsManager().getColumnWidth(index));
        else if (index < 0 || index >= columnWidths.size()) {
            throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.g") + index);
        } else {
            return ((Integer) columnWidths.get(index)).intValue();
        }
    }

    /**
     * Width comes from the column and height from the row, so the argument order differs from the
     * result's order.
     */
    public Dimension getCellSize(int row, int col) {
        return new Dimension(getColumnWidth(col), getRowHeight(row));
    }

    /**
     * Same search as getComponentAt: index check, then first child whose cell origin matches.
     */
    public ZComponent childAt(int row, int column) {
        checkIndex(row, column);
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ZCell c = (ZCell) ((ZComponent) children.get(i)).getConstraints();
            if (c.row == row && c.column == column) {
                return ((ZComponent) children.get(i));
            }
        }
        return (null);
    }

    /**
     * 设置指定列宽
     */
    public void setColumnWidth(int index, int value) {

        // With a column model the width goes to the model unchecked.
        if (getColumnsManager() != null) {
            getColumnsManager().setColumnWidth(index, value);
            return;
        }

        if ((index >= getColumnCount()) || (index < 0)) {
            throw new java.lang.ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.h") + index);
        }
        columnWidths.set(index, new Integer(value));
    }

    /**
     * 获得各列列宽
     */
    public int[] getColumnWidths() {

        // Returns null rather than an empty array, which includes every case where a column model
        // has replaced the local vector.
        if (columnWidths == null || columnWidths.isEmpty())
            return (null);

        int[] ret = new int[columnWidths.size()];
        for (int i = 0; i < ret.length; i++)
            ret[i] = ((Integer) columnWidths.get(i)).intValue();
        return ret;
    }

    /**
     * 设置各列列宽
     * 
     * @param val
     *            int[]
     */
    public void setColumnWidths(int val[]) {
        // The count is set first, which resets all widths to the default, and then each width is
        // written; with a column model both steps go to the model.
        setColumnCount(val.length);
        for (int i = 0; i < val.length; i++) {
            setColumnWidth(i, val[i]);
        }
    }

    /**
     * 获得各行行高
     */
    public int[] getRowHeights() {
        // Copies the current heights into a new array.
        int[] ret = new int[rowHeights.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = ((Integer) rowHeights.get(i)).intValue();
        }
        return ret;
    }

    /**
     * 取指定行之前的合计高度
     * 
     * @param row
     * @return
     */
    public int totalHeight(int row) {
        // Sums rows before the given one, excluding it: heights 20, 30, 25 and row 2 give 50, and
        // row 0 gives 0. The vector is read directly, so a row past the count throws from Vector.
        int total = 0;
        for (int i = 0; i < row; i++) {
            total += ((Integer) rowHeights.get(i)).intValue();
        }
        return (total);
    }

    /**
     * 获得全部列宽合计
     * 
     * @return int
     */
    public int totalWidth() {
        // Same sum as getPreferredWidth, through getColumnWidth.
        int total = 0;
        for (int i = 0; i < getColumnCount(); i++) {
            total += getColumnWidth(i);
        }
        return (total);
    }

    /**
     * 获得全部行高合计
     * 
     * @return int
     */
    public int totalHeight() {
        int total = 0;
        for (int i = 0; i < rowHeights.size(); i++) {
            total += ((Integer) rowHeights.get(i)).intValue();
        }
        return (total);
    }

    /**
     * 获得指定范围宽度合计
     * 
     * @return int
     */
    public int totalWidth(int startCol, int endCol) {
        // Both ends are inclusive: widths 60, 80, 40 with startCol 1 and endCol 2 give 120. If
        // startCol is greater than endCol the result is 0.
        int total = 0;
        for (int i = startCol; i <= endCol; i++) {
            total += getColumnWidth(i);
        }
        return (total);
    }

    /**
     * 获得指定范围高度合计
     * 
     * @param startRow
     *            int
     * @param endRow
     *            int
     * @return int
     */
    public int totalHeight(int startRow, int endRow) {
        // Inclusive on both ends like totalWidth(int, int), with each row bounds-checked by
        // getRowHeight.
        int total = 0;
        for (int i = startRow; i <= endRow; i++) {
            total += getRowHeight(i);
        }
        return (total);
    }

    /**
     * 设置各行行高
     * 
     * @param val
     *            int[]
     */
    public void setRowHeights(int val[]) {
        // The vector is rebuilt from the array in order, so its size ends up equal to val.length.
        rowHeights.clear();
        for (int i = 0; i < val.length; i++) {
            rowHeights.add(new Integer(val[i]));
        }
        setRowCount(val.length);
    }

    /**
     * 在指定列(从左至右)后添加列
     */
    public void insertColumn(int column) {
        insertColumn(column, DEFAULT_COLUMN_WIDTH);
    }

    /**
     * delete column
     * 
     */
    public void removeColumn(int col1) {

        // With a column model only the model column is removed and children stay where they are.
        if (getColumnsManager() != null) {
            getColumnsManager().removeColumn(col1);
            return;
        }

        if ((col1 >= 0) && (col1 < getColumnCount())) {
            Vector v = this.getChildren();
            // Walks from the end so that, if removing a child shrinks the list, the indices still
            // to visit stay valid. Children starting right of the column shift left by one and
            // children starting in it are removed; children starting further left keep their span.
            for (int i = v.size() - 1; i >= 0; i--) {
                ZCell cell = (ZCell) ((ZComponent) v.get(i)).getConstraints();
                if (cell.column > col1) {
                    cell.column -= 1;
                } else if (cell.column == col1) {
                    remove((ZComponent) v.get(i));
                }
            }
            columnWidths.remove(col1);
        } else {
            throw new java.lang.ArrayIndexOutOfBoundsException(ZMessages.getString("ZTable.i") + col1);
        }
    }

    /**
     * Delete column. This method does not delete child in table.
     */
    public void _removeColumn(int col) {
        // Unlike removeColumn, children's cells are neither shifted nor removed.
        if (getColumnsManager() != null) {
            getColumnsManager().removeColumn(col);
            return;
        }
        columnWidths.remove(col);
    }

    /**
     * getChildren
     */
    public ZComponent getChildren(int row, int column) {
        return childAt(row, column);
    }

    /**
     * 添加子控件
     * 
     * 
     * @param child
     */
    public void add(ZComponent child, int row, int column) {
        add(child, row, column, 1, 1);
    }

    /**
     * row may equal getRowCount and column may equal getColumnCount, one past the last index;
     * spans are not checked. Note colSpan comes before rowSpan here and in the ZCell constructor.
     */
    public void add(ZComponent child, int row, int column, int colSpan, int rowSpan) {

        if (child == null) {
            throw new NullPointerException(ZMessages.getString("ZTable.0"));
        }
        if (row < 0 || row > getRowCount()) {
            throw new IllegalArgumentException(ZMessages.getString("ZTable.1"));
        }
        if (column < 0 || column > getColumnCount()) {
            throw new IllegalArgumentException(ZMessages.getString("ZTable.2"));
        }

        child.setConstraints(new ZCell(row, column, colSpan, rowSpan));
        add(child);
    }

    public void add(ZComponent c) {
        ZCell cell;
        // While an offset is set, each added child's cell is passed offset.x and offset.y before
        // it is stored.
        if (offset != null && (cell = (ZCell) c.getConstraints()) != null) {
            cell.offset(offset.x, offset.y);
            if (cell.row + cell.rowSpan - 1 > 5) {
                System.out.println("fa");
            }
        }
        // insert leads back here, so the child is appended through the base insert.
        super.insert(c, getChildCount());
    }

    /**
     * 插入子控件,位置被忽略
     * 
     */
    public void insert(ZComponent e, int index) {
        // The index is ignored: every insert appends through add, so the offset rule always
        // applies.
        add(e);
    }

    /**
     * Delegates with index 0, which add ignores as well.
     */
    public void insert(ZComponent e) {
        insert(e, 0);
    }

    /**
     * Cached class object, loaded on the first isLazyContainer call.
     */
    static Class lineClass;

    public boolean isLazyContainer(ZComponent c) {

        // Exact class comparison, so subclasses of the line class do not count; if the class
        // cannot be found loadClass throws NoClassDefFoundError.
        if (c.getClass() == (lineClass == null ? (lineClass = loadClass("com.alsatec.component.ZLine")) : lineClass)) {
            return true;
        }

        return (false);
    }

    public void paintComponent(Graphics2D g) {
        if (painting)
            return;

        // All drawing is relative to the area inside the insets.
        Rectangle rect = GeomUtil.applyInsets(getBounds(), getInsets());
        // A copy of the graphics is used so translate, stroke and colour changes stay local; it is
        // disposed at the end.
        g = (Graphics2D) g.create();
        Color back;
        if ((back = getBackColor()) != null) {
            g.setColor(getBackColor());
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        }

        if (GRID_VISIBLE) {
            g.translate(rect.x, rect.y);

            g.setColor(Color.lightGray);
            g.setStroke(new BasicStroke(1f));

            int columnCount = getColumnCount();
            int rowCount = getRowCount();

            // Holds merged cells indexed by row then column; plain cells stay null. Only children
            // spanning more than one row or column are entered, at their origin, and their row
            // counters are reset for this paint.
            ZCell[][] rects = new ZCell[rowCount][columnCount];

            Vector children = getChildren();

            for (int i = 0; i < children.size(); i++) {
                ZComponent comp = (ZComponent) children.get(i);
                ZCell cell;
                if ((cell = (ZCell) comp.getConstraints()).colSpan > 1 || cell.rowSpan > 1) {
                    rects[cell.row][cell.column] = cell;
                    cell.remainingRows = cell.rowSpan;
                    cell.spanHeight = 0;
                }
            }
            int y = 0, x = 0;

            Rectangle r = new Rectangle();

            int[] cols = new int[columnCount];
            for (int j = 0; j < cols.length; j++)
                cols[j] = getColumnWidth(j);

            int[] rows = new int[rowCount];
            for (int i = 0; i < rows.length; i++)
                rows[i] = getRowHeight(i);

            // Plain cells draw their own rectangle. A merged cell adds each row's height, moves
            // itself down to the next row's slot, and draws one rectangle on its last row.
            // Example: rows 20, 20, 30, widths 60, 40, cell at row 1, column 0, spanning 2 rows
            // and 2 columns: at row 1 spanHeight is 20 and w is 100; at row 2 spanHeight is 50 and
            // the rectangle is drawn at y = 40 - 20 = 20, height 50.
            for (int i = 0; i < rowCount; i++) {
                x = 0;
                for (int j = 0; j < columnCount; j++) {
                    ZCell cell;
                    if ((cell = rects[i][j]) == null) {
                        r.setBounds(x, y, cols[j], rows[i]);
                        g.draw(r);
                        x += cols[j];
                    } else {
                        cell.remainingRows--;
                        cell.spanHeight += rows[i];
                        int w = 0;
                        // Stops at the last column, so a span running past the edge only adds the
                        // columns that exist.
                        for (int k = 0; k < cell.colSpan && k + cell.column < columnCount; k++)
                            w += cols[k + cell.column];

                        // Also draws when the table ends before the span does, so the rectangle is
                        // never lost.
                        if (cell.remainingRows == 0 || i + 1 == rowCount) {
                            r.setBounds(x, y - (cell.spanHeight - rows[i]), w, cell.spanHeight);
                            g.draw(r);
                        } else
                            (rects[i + 1][j]) = cell;
                        x += w;
                        // Together with the loop's j++ this skips the columns the merged cell
                        // covers.
                        j += cell.colSpan - 1;
                    }
                }
                y += rows[i];
            }
        }
        g.dispose();
        // Marks the grid as painted until paint finishes and clears the flag.
        painting = true;
    }

    /**
     * 绘制选择框
     * 
     * @param g
     *            java.awt.Graphics
     */
    public void paintSelection(Graphics2D g) {
        // Same inset area as paintComponent, so selection and grid line up.
        Rectangle rect = GeomUtil.applyInsets(getBounds(), getInsets());
        g = (Graphics2D) g.create();

        g.translate(rect.x, rect.y);

        // The selection is in cell units, x being the column and y the row; if it falls outside
        // the grid it is reset to the top-left cell.
        Rectangle bounds = new Rectangle(0, 0, getColumnCount(), getRowCount());
        if (!bounds.contains(selection)) {
            selection.setBounds(0, 0, 1, 1);
        }

        // getBounds takes row and column first, then the column count and row count, so the
        // selection's width is columns and its height rows.
        Rectangle focus = getBounds(selection.y, selection.x, selection.width, selection.height, null);
        paintSelectionFrame(g, focus);

        // Translucent fill drawn just inside the frame: a focus of 0,0,60,20 becomes 2,2,56,16
        // after grow and 3,3,55,15 after the shifts.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.55f));
        focus.grow(-2, -2);
        focus.x++;
        focus.y++;
        focus.width--;
        focus.height--;
        g.setColor(SELECTION_COLOR);
        g.fill(focus);

        g.dispose();
    }

    public void paint(Graphics2D g) {

        // Order matters: background and grid go under the children, border and focus on top, and
        // the painting flag is cleared last.
        paintComponent(g);
        paintChildren(g);

        paintBorder(g);

        if (this.isFocused())
            this.paintFocus(g);

        painting = false;
    }

    /**
     * 绘制焦点选择框
     * 
     * @param g
     */
    protected void paintFocus(Graphics2D g) {

        boolean singleTable;
        // The hatch is drawn only when no column-model variable is bound and showFocusHatch is
        // true; the selection is always drawn.
        if (singleTable = columnsManagerVariable == null) {
            if (this.showFocusHatch)
                paintSelectionHatch(g);
        }
        paintSelection(g);
    }

    /**
     * 绘制子对象
     * 
     * @param g
     */
    protected final void paintChild(Graphics2D g, ZComponent c) {

        ZCell cell = (ZCell) c.getConstraints();
        // Skips children wholly outside the clip cell: starting after its last column or row, or
        // with column plus span, or row plus span, below the clip's start.
        if (clipCell != null
                && (cell.column > clipCell.column + clipCell.colSpan - 1 || cell.row > clipCell.row + clipCell.rowSpan - 1
                        || cell.column + cell.colSpan < this.clipCell.column || cell.row + cell.rowSpan < this.clipCell.row)) {
            return;
        }

        // The child's always-border setting is turned off only while it paints and then restored,
        // so the stored value is unchanged.
        boolean always = c.isBorderAlways();
        c.setBorderAlways(false);
        c.paint(g);
        c.setBorderAlways(always);
    }

    /**
     * Returns the first child cell whose span covers the position, or null when none does.
     */
    public ZCell unitedCell(int row, int column) {
        Vector children = getChildren();
        ZComponent c;
        int y1, x1;
        for (int i = 0; i < children.size(); i++) {
            ZCell cell = (ZCell) (c = (ZComponent) children.get(i)).getConstraints();
            if (row >= (y1 = cell.row) && row < y1 + cell.rowSpan && column >= (x1 = cell.column) && column < x1 + cell.colSpan) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Draws a 3-pixel black outline with two 6 by 6 handles, black filled with a white edge,
     * centred on the middle of the bottom edge and of the right edge.
     */
    public static void paintSelectionFrame(Graphics2D g, Rectangle r) {

        // draw outer rectangle
        g.setStroke(new BasicStroke(3f));
        g.setColor(BLACK_COLOR);
        g.draw(r);

        g.setStroke(new BasicStroke(1f));
        int x, y;
        // down line
        x = r.x + r.width / 2;
        y = r.y + r.height;
        g.setColor(BLACK_COLOR);
        g.fillRect(x - 3, y - 3, 6, 6);
        g.setColor(Color.WHITE);
        g.drawRect(x - 3, y - 3, 6, 6);

        // right line
        x = r.x + r.width;
        y = r.y + r.height / 2;
        g.setColor(BLACK_COLOR);
        g.fillRect(x - 3, y - 3, 6, 6);
        g.setColor(Color.WHITE);
        g.drawRect(x - 3, y - 3, 6, 6);

    }

    /**
     * 求一区域的范围(像素级)包括内容和分割线
     */
    public Rectangle getBounds(int startRow, int startColumn, int colCount, int rowCount, Rectangle rect) {
        // Sizes are added to whatever rect already holds, not set; print zeroes it first. With
        // rows 20, 30 and columns 60, 80, getBounds(1, 1, 1, 1, null) gives x 60, y 20, width 80,
        // height 30.
        if (rect == null)
            rect = new Rectangle();
        for (int i = 0; i < startRow; i++)
            rect.y += getRowHeight(i);
        for (int i = 0; i < startColumn; i++)
            rect.x += getColumnWidth(i);

        int colEnd = startColumn + colCount;
        for (int i = startColumn; i < colEnd; i++)
            rect.width += getColumnWidth(i);
        int rowEnd = startRow + rowCount;
        for (int i = startRow; i < rowEnd; i++)
            rect.height += getRowHeight(i);

        return rect;
    }

    /** <code>BeanProperty</code> */
    public void setHeight(int height) {
        super.setHeight(height);
    }

    /**
     * 设置X坐标
     * 
     * @param x
     */
    public void setX(int x) {
        super.setX(x);
    }

    /**
     * 获得X坐标
     * 
     * @return
     */
    public int getX() {
        return super.getX();
    }

    /**
     * 设置Y坐标
     * 
     * @param y
     */
    public void setY(int y) {
        super.setY(y);
    }

    /**
     * 获得y坐标
     * 
     * @return
     */
    public int getY() {
        return super.getY();
    }

    /**
     * <code>BeanProperty</code>
     * 
     * @param width
     *            int
     */
    public void setWidth(int width) {
        super.setWidth(width);
    }

    /**
     * Exposes name, position, size, colour, border, the row and column sizes, the column-model
     * variable, visibility and the print hooks.
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        ZPropertyDescriptor[] props = {
                ZComponentConstants.NAME,
                ZComponentConstants.X,
                ZComponentConstants.Y,
                ZComponentConstants.WIDTH,
                ZComponentConstants.HEIGHT,
                ZComponentConstants.BACK_COLOR,

                ZComponentConstants.BORDER,

                ZComponentConstants.COLUMN_WIDTHS,
                ZComponentConstants.ROW_HEIGHTS,
                ZComponentConstants.COLUMNS_MANAGER_VARIABLE,

                ZComponentConstants.VISIBLE,

                ZComponentConstants.BEFORE_PRINT,
                ZComponentConstants.AFTER_PRINT, };
        return props;
    }

    /**
     * Runs beforePrint, shifts the origin to the table's position, prints each child, shifts back,
     * runs afterPrint, then adds and returns a view of the table's own bounds.
     */
    public ZView print(ZCompoundView compound, ZDataProvider dataProvider) {

        beforePrint(dataProvider);

        compound.addView(new OffsetView(getX(), getY()));

        Vector children = getChildren();

        // The section's inner area is changed in place for each child and its original frame is
        // restored after the loop.
        PrintableSection section = (PrintableSection) dataProvider.getValue("_current_printer_");
        Rectangle innerArea = section.getBounds2();

        Rectangle oldInnerArea = (Rectangle) innerArea.clone();

        for (Iterator it = children.iterator(); it.hasNext();) {

            ZCell cell;
            ZComponent toPrint = (ZComponent) it.next();

            cell = (ZCell) toPrint.getConstraints();

            // Ordinary children see a zero area; ZDbTable and ZCrossTab children see their cell's
            // pixel area, with height stretched down from the top edge: a cell at y 50 with height
            // 30 becomes y 0, height 80.
            innerArea.setFrame(0, 0, 0, 0);

            if (toPrint instanceof ZDbTable || toPrint instanceof ZCrossTab) {
                getBounds(cell.row, cell.column, cell.colSpan, cell.rowSpan, innerArea);

                innerArea.height += innerArea.y;
                innerArea.y = 0; // 取相对本区域上边缘的位置高度

            }

            toPrint.print(compound, dataProvider);
        }

        innerArea.setFrame(oldInnerArea);

        compound.addView(new OffsetView(-getX(), -getY()));

        afterPrint(dataProvider);

        // Added after all children and returned to the caller.
        BoundsView table = createView(getBounds());
        compound.addView(table);
        return table;

    }

    public ZCell findCellContaining(int r, int c) {
        Vector children = getChildren();
        ZComponent child;
        int x1, y1;
        for (int i = 0; i < children.size(); i++) {
            ZCell cell = (ZCell) (child = (ZComponent) children.get(i)).getConstraints();
            if (r >= (y1 = cell.row) && r < y1 + cell.rowSpan && c >= (x1 = cell.column) && c < x1 + cell.colSpan) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Uses getBounds without insets, unlike paintSelection.
     */
    private void paintSelectionHatch(Graphics2D g) {
        Rectangle rect = getBounds();
        g = (Graphics2D) g.create();
        g.translate(rect.x, rect.y);

        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        g2.setPaint(Color.black);
        int x = 4;
        // Draws lines from (0, x) to (x, 0) for x from 4 to 40 in steps of 4, giving parallel
        // diagonals that tile across the 20 by 20 image.
        for (int i = 0; i < 10; i++) {
            g2.drawLine(0, x, x, 0);
            x += 4;
        }
        g2.dispose();
        Rectangle r = new Rectangle(0, 0, 20, 20);
        TexturePaint paint = new TexturePaint(image, r);

        Paint old = g.getPaint();
        g.setPaint(paint);

        // A 6-pixel stroke filled with the diagonal texture traces the outline of the whole grid.
        g.setStroke(new BasicStroke(6));
        paintOutline(g, totalWidth(), totalHeight());

        g.setPaint(old);
        g.setStroke(new BasicStroke(1));
        g.dispose();

    }

    protected void paintOutline(Graphics2D g, int width, int height) {
        // Sits 3 pixels outside the grid on each side, half the 6-pixel stroke width.
        g.drawRect(-3, -3, width + 6, height + 6);
    }

    /**
     * Grows sel until no child cell is partly inside it. After each growth the scan restarts at
     * the first child, since the larger area may now cut cells already checked. Example: sel at
     * column 0, row 0, size 1 by 1, and a cell at the same origin spanning 2 columns gives sel
     * width 2. The argument itself is changed and stored.
     */
    public void setSelection(Rectangle sel) {

        Vector children = getChildren();
        ZComponent c;
        for (int i = 0; i < children.size(); i++) {
            ZCell cell = (ZCell) (c = (ZComponent) children.get(i)).getConstraints();

            Rectangle cellBounds = new Rectangle(cell.column, cell.row, cell.colSpan, cell.rowSpan);

            if (sel.intersects(cellBounds) && !sel.contains(cellBounds)) {
                sel.add(cellBounds);
                i = -1;
            }
        }

        this.selection = sel;
    }

    public Rectangle getSelection() {
        return selection;
    }

    public ColumnModel getColumnsManager() {
        return columnsManager;
    }

    /**
     * 设置列宽管理器
     * 
     * @param columnsManager
     */
    public void setColumnsManager(ColumnModel columnsManager) {
        // Any model other than this table drops the local widths; clearing the model rebuilds an
        // empty vector, so the column count is then 0 until columns are set again.
        if (columnsManager != null && columnsManager != this)
            this.columnWidths = null; // 去掉列宽引用
        else if (columnsManager == null && this.columnWidths == null)
            this.columnWidths = new Vector();
        this.columnsManager = columnsManager;
    }

    public ZCell getFocusedCell() {
        // Built from the selection's top-left cell, row from y and column from x.
        return new ZCell(selection.y, selection.x);
    }

    public String getColumnsManagerVariable() {
        return columnsManagerVariable;
    }

    /**
     * 设置绑定列宽管理器的变量
     * 
     * @param colExp
     */
    public void setColumnsManagerVariable(String colExp) {
        columnsManagerVariable = colExp;
    }

    /**
     * 数据绑定事件
     * 
     * @param listener
     */
    public void addActionListener(ActionListener listener) {
        // The listener list is created on first use.
        if (actionListeners == null)
            actionListeners = new Vector();
        actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        if (actionListeners != null)
            actionListeners.remove(listener);
    }

    /**
     * Listeners are called in the order they were added; with none registered nothing happens.
     */
    public void fireAction(ActionEvent event) {
        if (actionListeners == null)
            return;

        java.util.Iterator it = actionListeners.iterator();
        while (it.hasNext()) {
            ActionListener listener = (ActionListener) it.next();
            listener.actionPerformed(event);
        }
    }

    /**
     * 获得focused
     * 
     * @return
     */
    public boolean isFocused() {
        return focused;
    }

    /**
     * 设置focused
     * 
     * @param focused
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public Point getOffset() {
        return offset;
    }

    /**
     * 设置所有加入的子控件的偏移量
     * 
     * @param offset
     */
    public void setOffset(Point offset) {
        this.offset = offset;
    }

    public void endSave() {
        // Must follow startSave; it puts back the children snapshot taken there.
        setChildren(savedChildren);
    }

    public void startSave() {
        // Takes a shallow copy of the children list, then removes empty labels from the live list.
        savedChildren = (Vector) getChildren().clone();
        removeEmptyLabels(getChildren());
    }

    private static void removeEmptyLabels(Vector children) {
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ZComponent c = (ZComponent) it.next();
            if (c instanceof ZLabel) {
                ZLabel label = (ZLabel) c;
                // A label counts as empty when its text, name and print hooks are blank and it has
                // no border or background colour.
                if (isNull(label)) {
                    it.remove();
                }
            }
        }
    }

    public static boolean isNull(ZLabel label) {
        if (isBlank(label.getText()) && isBlank(label.getName()) && label.getBorder() == null
                && label.getBackColor() == null && isBlank(label.getBeforePrint()) && isBlank(label.getAfterPrint()))
            return true;
        return false;
    }

    static boolean isBlank(String text) {
        // Null or whitespace-only text counts as blank.
        if (text == null || text.trim().length() == 0)
            return true;
        return false;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // The checked exception is rethrown as an error carrying the same message.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
