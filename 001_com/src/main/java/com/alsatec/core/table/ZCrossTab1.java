/*
 * Builds and maintains a cross-tab grid on top of ZTable. updateCells sizes the rows and columns
 * from the number of column and row fields. It then places bordered caption and title cells along
 * the top and left edges through cutColumnHeaderCell and cutRowHeaderCell, and fills the rest of
 * the grid with formatted numeric text cells. The field setters store the field lists, push the
 * first field name into the title cells, and call updateCells once the grid has more than two rows
 * and two columns. print shifts the container to the table's position, lays out cells through
 * outPrint and locateCell, then adds a filled background view.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZText;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.PrintElement;
import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.core.view.ZView;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.fun.ZGroupCount;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.formatter.ZDecimalFormat;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * Several members assume the row title sits at child (1, 0) and the column title at child (0, 1);
 * updateCells, setRowFields and setColumnFields cast those children to ZText.
 */
public class ZCrossTab1 extends ZTable {

    /**
     * Checked only by print, which returns null while this is null.
     */
    RowSet dataSet;

    public final static String COLUMN_FIELDS = "ColumnFields";
    public final static String ROW_FIELDS = "RowFields";

    public final static String GROUP_CALCS = "GroupCalcs";

    /**
     * Each list starts empty; updateCells treats an empty list as one field when sizing spans and
     * shows UNDEFINED as its title.
     */
    Vector columnFields = new Vector();
    Vector rowFields = new Vector();
    Vector groupCalcs = new Vector();
    ZRowsReader reader;
    /**
     * Title text used by updateCells when the matching field list is empty.
     */
    static final String UNDEFINED = ZMessages.getString("ZCrossTab.3");
    /**
     * Caption text placed in the caption cells of both headers.
     */
    static final String SUM_CELL_CAPTION = ZMessages.getString("ZCrossTab.4");
    /**
     * Decimal pattern given to every data cell: thousands grouping and two fraction digits.
     */
    static final String SUM_CELL_TEXT = "#,##0.00";

    /**
     * Shared component returned by locateCell for every grid position.
     */
    ZComponent text = new ZText();

    /**
     * Gives a new instance one column field, one row field and one group calculation, and builds
     * its cells through setData and setFields.
     */
    public ZCrossTab1() {

        setData("Season", "Year", new ZGroupCount(null, "Area"));

    }

    /**
     * Wraps the single column field, row field and calculation in one-element arrays and hands
     * them to setFields.
     */
    public void setData(String colField, String rowField, ZGroupCalc groupCalc) {
        setFields(new Object[] { colField }, new Object[] { rowField }, new Object[] { groupCalc });
    }

    /**
     * Each array is copied into a new Vector, so later changes to the caller's array do not reach
     * the table. setColumnFields and setRowFields may already call updateCells when the grid is
     * larger than two by two, and the final call covers the case where neither did. updateCells
     * builds cells only while the table has no children, so repeated calls just refresh the title
     * variables.
     */
    public void setFields(Object[] colFields, Object[] rowFields, Object[] groupCalcs) {
        setColumnFields(new Vector(Arrays.asList(colFields)));
        setRowFields(new Vector(Arrays.asList(rowFields)));
        setGroupCalcs(new Vector(Arrays.asList(groupCalcs)));
        updateCells(this);

    }

    /**
     * Maps the position through getCrossTabRow and getCrossTabColumn, which return 0 and 1 for
     * every input, so every position resolves to child (0, 1), the column title cell.
     */
    public ZComponent getComponent(int rowIndex, int columnIndex) {
        rowIndex = getCrossTabRow(rowIndex);
        columnIndex = getCrossTabColumn(columnIndex);
        return getChildren(rowIndex, columnIndex);
    }

    /**
     * True only for (2, 0) and (0, 2), the positions where updateCells puts the caption cells when
     * there is one row field and one column field.
     */
    private boolean isSpanCell(int rowIndex, int columnIndex) {
        return rowIndex == 2 && columnIndex == 0 || rowIndex == 0 && columnIndex == 2;
    }

    /**
     * Returns 0 for every index; getComponent and getRowHeight rely on this mapping.
     */
    public int getCrossTabRow(int rowIndex) {
        return 0;
    }

    /**
     * Returns 1 for every index, so getColumnWidth always reports the width of column 1.
     */
    public int getCrossTabColumn(int columnIndex) {
        return 1;
    }

    public int getRowHeight(int rowIndex) {
        return super.getRowHeight(getCrossTabRow(rowIndex));
    }

    public int getColumnWidth(int columnIndex) {
        return super.getColumnWidth(getCrossTabColumn(columnIndex));
    }

    /**
     * Builds the grid only while the table has no children; otherwise it goes straight to
     * refreshing the title variables. With one column field and one row field, dataRowCount = 1 +
     * 2 and dataColumnCount = 2 + 1, giving a 3 by 3 grid with rows 30 high and columns 60 wide.
     * Position (0, 1) gets the column title, (0, 2) and (2, 0) the captions, (1, 0) the row title,
     * (1, 1) to (2, 2) numeric text, and (0, 0) stays empty.
     */
    public static void updateCells(ZCrossTab1 crossTab) {

        // Only the first field of each list names a header; further fields change the spans but
        // not the title text.
        String columnTitle = crossTab.columnFields.isEmpty() ? UNDEFINED : crossTab.columnFields.firstElement().toString();
        String rowTitle = crossTab.rowFields.isEmpty() ? UNDEFINED : crossTab.rowFields.firstElement().toString();

        if (crossTab.getChildCount() == 0) {

            crossTab.clear();

            int dimension = crossTab.getColumnFields().size();
            int rowFieldCount = crossTab.getRowFields().size();

            int dataRowEndIndex = dimension + 1;
            // Zero fields still reserve one header band, so each span is at least 1.
            int columnFieldSpan = dimension == 0 ? 1 : dimension;
            int rowFieldSpan = rowFieldCount == 0 ? 1 : rowFieldCount;
            int dataColumnEndIndex = rowFieldCount + 1;

            int dataColumnCount = dataRowEndIndex + rowFieldSpan;
            int dataRowCount = columnFieldSpan + dataColumnEndIndex;

            int[] ys = new int[dataRowCount];
            int[] xs = new int[dataColumnCount];

            for (int i = 0; i < ys.length; i++) {
                ys[i] = 30;
            }

            for (int i = 0; i < xs.length; i++) {
                xs[i] = 60;
            }

            crossTab.setRowHeights(ys);
            crossTab.setColumnWidths(xs);

            // The column header walk starts at the last header row and covers the whole width;
            // each cutColumnHeaderCell call shrinks the column range by one.
            int startRowIndex = columnFieldSpan - 1;
            int endRowIndex = rowFieldSpan;
            int startColumnIndex = 0;
            int endColumnIndex = dataColumnCount - 1;
            boolean spanColumn = true;
            CellSpan cell = new CellSpan();
            CellSpan next;
            ZLabel commonText;
            // alternately lay out the caption cells and the title cells of the column header
            while ((next = cutColumnHeaderCell(spanColumn, startRowIndex, endRowIndex, startColumnIndex, endColumnIndex, cell)) != null) {
                // Caption cells are ZLabels and title cells are ZTexts, so only the title cells
                // can be cast back to ZText at the end.
                commonText = spanColumn ? new ZLabel() : new ZText();
                commonText.setBorder(new ZPlainBorder());
                commonText.setText((spanColumn) ? SUM_CELL_CAPTION : columnTitle);
                // Trace with one field of each kind: the first pass adds the caption with start 0
                // and end 2, leaving range 0..1. The second adds the column title with start 0 and
                // end 1, leaving 1..1. The third call finds 1 > 0 and returns null.
                crossTab.add(commonText, cell.start, cell.end, cell.span, cell.count);
                startColumnIndex = next.start;
                endColumnIndex = next.end;
                spanColumn = !spanColumn;
            }

            // The row header walk runs backwards: startColumnIndex begins at the last grid index
            // and cutRowHeaderCell moves it toward startRowIndex, starting with a caption cell
            // because spanRow is false.
            startRowIndex = columnFieldSpan;
            endRowIndex = rowFieldSpan - 1;
            startColumnIndex = dataRowCount - 1;
            endColumnIndex = 0;
            boolean spanRow = false;
            // alternately lay out the caption cells and the title cells of the row header
            while ((next = cutRowHeaderCell(spanRow, startRowIndex, endRowIndex, startColumnIndex, endColumnIndex, cell)) != null) {
                commonText = !spanRow ? new ZLabel() : new ZText();
                commonText.setBorder(new ZPlainBorder());
                commonText.setText((!spanRow) ? SUM_CELL_CAPTION : rowTitle);
                // Trace with one field of each kind: the first pass adds the caption with start 2
                // and end 0, leaving 1..0. The second adds the row title with start 1 and end 0,
                // leaving 1..1. The third call fails 1 <= 0 and stops the loop.
                crossTab.add(commonText, cell.start, cell.end, cell.span, cell.count);
                startColumnIndex = next.start;
                endColumnIndex = next.end;
                spanRow = !spanRow;
            }

            // Data cells cover every position below the column header rows and to the right of the
            // row header columns.
            for (int i = columnFieldSpan; i < dataRowCount; i++) {
                for (int j = rowFieldSpan; j < dataColumnCount; j++) {
                    ZText text = new ZText();
                    text.setBorder(new ZPlainBorder());
                    text.setFormat(new ZDecimalFormat(SUM_CELL_TEXT));
                    text.setHorizontalAlignment(2);
                    crossTab.add(text, i, j);
                }
            }

        }

        ((ZText) crossTab.getChildren(1, 0)).setVariable(rowTitle);
        ((ZText) crossTab.getChildren(0, 1)).setVariable(columnTitle);

    }

    // Fills cell with the next header cell and returns the remaining area, or null when nothing is left.
    public static CellSpan cutColumnHeaderCell(boolean spanCell, int startRowIndex, int endRowIndex,
            int startColumnIndex, int endColumnIndex, CellSpan cell) {
        // Continues while the remaining range still reaches from startRowIndex to endRowIndex. A
        // span cell takes start startColumnIndex and end endColumnIndex, with count startRowIndex
        // - startColumnIndex + 1, and drops the last column from the range. A title cell takes end
        // endRowIndex, with span endColumnIndex - endRowIndex + 1, and drops the first. The cell
        // argument is overwritten in place, so the caller must use it before the next call.
        if (startColumnIndex <= startRowIndex && endColumnIndex >= endRowIndex) {
            CellSpan c = new CellSpan();
            if (spanCell) {
                cell.start = startColumnIndex;
                cell.end = endColumnIndex;
                cell.count = startRowIndex - startColumnIndex + 1;
                cell.span = 1;
                c.start = startColumnIndex;
                c.end = endColumnIndex - 1;
            } else {
                cell.start = startColumnIndex;
                cell.end = endRowIndex;
                cell.span = endColumnIndex - endRowIndex + 1;
                cell.count = 1;
                c.start = startColumnIndex + 1;
                c.end = endColumnIndex;
            }
            return c;
        }
        return null;
    }

    // Fills cell with the next header cell and returns the remaining area, or null when nothing is left.
    public static CellSpan cutRowHeaderCell(boolean spanCell, int startRowIndex, int endRowIndex,
            int startColumnIndex, int endColumnIndex, CellSpan cell) {
        // Mirrors cutColumnHeaderCell for a range that moves downward, and needs startColumnIndex
        // >= startRowIndex and endColumnIndex <= endRowIndex. A span cell takes start
        // startRowIndex, with count startColumnIndex - startRowIndex + 1, and raises the returned
        // end by one. A title cell takes span endRowIndex - endColumnIndex + 1 and lowers the
        // returned start by one.
        if (startColumnIndex >= startRowIndex && endColumnIndex <= endRowIndex) {
            CellSpan c = new CellSpan();
            if (spanCell) {
                cell.start = startRowIndex;
                cell.end = endColumnIndex;
                cell.count = startColumnIndex - startRowIndex + 1;
                cell.span = 1;
                c.start = startColumnIndex;
                c.end = endColumnIndex + 1;
            } else {
                cell.start = startColumnIndex;
                cell.end = endColumnIndex;
                cell.span = endRowIndex - endColumnIndex + 1;
                cell.count = 1;
                c.start = startColumnIndex - 1;
                c.end = endColumnIndex;
            }
            return c;
        }
        return null;
    }

    /**
     * Names exposed for serialization; Reader is additionally flagged RESOLVABLE, and the three
     * field lists are stored as Vectors.
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] { ZComponentConstants._NAME, ZComponentConstants._X, ZComponentConstants._Y,
                ZComponentConstants._WIDTH, ZComponentConstants._HEIGHT,

                new ZPropertyDescriptor("Cells", Vector.class, ZPropertyDescriptor.SERIALIZABLE), //
                new ZPropertyDescriptor(ROW_FIELDS, Vector.class, ZPropertyDescriptor.SERIALIZABLE), //
                new ZPropertyDescriptor(COLUMN_FIELDS, Vector.class, ZPropertyDescriptor.SERIALIZABLE), //

                new ZPropertyDescriptor(GROUP_CALCS, Vector.class, ZPropertyDescriptor.SERIALIZABLE), //
                new ZPropertyDescriptor("Reader", ZRowsReader.class, ZPropertyDescriptor.SERIALIZABLE
                        | ZPropertyDescriptor.RESOLVABLE),
                new ZPropertyDescriptor("ColumnSize", int[].class, ZPropertyDescriptor.SERIALIZABLE),
                new ZPropertyDescriptor("RowSize", int[].class, ZPropertyDescriptor.SERIALIZABLE),

        };

    }

    public ZView print(ZCompoundView container, ZDataProvider dataProvider) {
        // Nothing is printed, and null is returned, until a data set is present and the provider
        // holds a PrintElement under "_current_printer_".
        if (dataSet == null) {
            return null;
        }
        PrintElement element = (PrintElement) dataProvider.getValue("_current_printer_");

        if (element == null) {
            return null;
        }

        // The background view takes the table's own bounds, while the cells are placed relative to
        // the table's origin between the two TranslateViews.
        Rectangle rect = getBounds();
        ColoredView cv = new ColoredView();
        cv.setFilled(true);
        cv.setBounds(rect);

        Color color = getBackColor();
        if (color != null) {
            cv.setBackground(color);
        }

        container.add(new TranslateView(rect.x, rect.y));

        // Row and column counts come from the table model tm.
        outPrint(container, tm.getRowCount(), tm.getColumnCount());

        container.add(new TranslateView(-rect.x, -rect.y));

        cv.setBorder(getBorder());

        // The background view is added after the cells and their closing translation, and is also
        // the return value.
        container.add(cv);

        return cv;
    }

    /**
     * Visits the grid column by column and, within each column, row by row, giving each located
     * component the rectangle that locateCell computed.
     */
    public void outPrint(ZCompoundView container, int rowCount, int columnCount) {

        Rectangle rect = new Rectangle();
        for (int i = 0; i < columnCount; i++) {

            for (int j = 0; j < rowCount; j++) {

                ZComponent text = locateCell(j, i, rect);

                if (text != null) {

                    text.setBounds(rect.x, rect.y, rect.width, rect.height);

                }

            }
        }

    }

    /**
     * Backing model for getValueAt and for the counts print passes to outPrint.
     */
    TableModel tm;

    /**
     * Returns null when no model is set.
     */
    protected Object getValueAt(int row, int column) {
        if (tm != null) {
            return tm.getValueAt(row, column);
        }
        return null;
    }

    private ZComponent locateCell(int row, int col, Rectangle rect) {

        // Every cell gets the default size: row 2, column 3 lands at x = 3 * DEFAULT_COLUMN_WIDTH,
        // y = 2 * DEFAULT_ROW_HEIGHT, and the widths and heights set by updateCells are not
        // consulted.
        rect.setBounds(col * DEFAULT_COLUMN_WIDTH, row * DEFAULT_ROW_HEIGHT, DEFAULT_COLUMN_WIDTH,
                DEFAULT_ROW_HEIGHT);

        return text;
    }

    public Vector getRowFields() {
        return rowFields;
    }

    public Vector getGroupCalcs() {
        return groupCalcs;
    }

    public Vector getColumnFields() {
        return columnFields;
    }

    /**
     * First row field, or null for a null or empty list; the cast throws ClassCastException if
     * that element is not a String, and the two getters below follow the same rule.
     */
    public String getRowField() {
        return (String) (rowFields != null && !rowFields.isEmpty() ? rowFields.firstElement() : null);
    }

    public ZGroupCalc getGroupCalc() {
        return (ZGroupCalc) (groupCalcs != null && !groupCalcs.isEmpty() ? groupCalcs.firstElement() : null);
    }

    public String getColumnField() {
        return (String) (columnFields != null && !columnFields.isEmpty() ? columnFields.firstElement() : null);
    }

    /**
     * Keeps the caller's Vector itself, so later changes to it show up in the table. The title
     * text at (0, 1) is updated at once when that child exists, and updateCells runs only when the
     * grid has more than two rows and more than two columns.
     */
    public void setColumnFields(Vector columnFields) {
        this.columnFields = columnFields;
        if (columnFields != null && !columnFields.isEmpty()) {
            ZText comp = (ZText) getChildren(0, 1);
            if (comp != null)
                comp.setText((String) columnFields.firstElement());
        }
        if (getRowCount() > 2 && getColumnCount() > 2) {
            updateCells(this);
        }
    }

    public ZRowsReader getReader() {
        return reader;
    }

    public void setReader(ZRowsReader reader) {
        this.reader = reader;
    }

    /**
     * Only stores the list; unlike the two other field setters it leaves the cells untouched.
     */
    public void setGroupCalcs(Vector groupCalcs) {
        this.groupCalcs = groupCalcs;
    }

    /**
     * Same steps as setColumnFields, applied to the row title at (1, 0).
     */
    public void setRowFields(Vector rowFields) {
        this.rowFields = rowFields;
        if (rowFields != null && !rowFields.isEmpty()) {
            ZText comp = (ZText) getChildren(1, 0);
            if (comp != null)
                comp.setText((String) rowFields.firstElement());
        }
        if (getRowCount() > 2 && getColumnCount() > 2) {
            updateCells(this);
        }
    }

}
