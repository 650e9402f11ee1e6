package com.alsatec.core.table;

import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.io.Serializable;

/**
 * The cell of a table child, kept in the child's constraints: its top-left row and column and
 * how many columns and rows it covers. A section's cell covers rows only (colSpan 0).
 */
public class ZCell implements ZPropertyAccessor, Serializable {

    private static final ZPropertyDescriptor[] PROPERTIES = {
            new ZPropertyDescriptor("Row", int.class, ZPropertyDescriptor.SERIALIZABLE),
            new ZPropertyDescriptor("Column", int.class, ZPropertyDescriptor.SERIALIZABLE),
            new ZPropertyDescriptor("ColSpan", int.class, ZPropertyDescriptor.SERIALIZABLE),
            new ZPropertyDescriptor("RowSpan", int.class, ZPropertyDescriptor.SERIALIZABLE) };

    public int row;

    public int column;

    public int colSpan = 1;

    public int rowSpan = 1;

    /** Scratch values of ZTable's grid painting. */
    transient int remainingRows, spanHeight;

    public ZCell() {
    }

    public ZCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public ZCell(int row, int column, int colSpan, int rowSpan) {
        this.row = row;
        this.column = column;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
    }

    /** Whether the cell covers the given row and column. */
    public boolean contains(int r, int c) {
        return r >= row && r < row + rowSpan && c >= column && c < column + colSpan;
    }

    /** Whether any row of the cell lies in startRow..endRow. */
    public boolean betweenRows(int startRow, int endRow) {
        return intersectRows(startRow, endRow);
    }

    public boolean intersectRows(int startRow, int endRow) {
        return row <= endRow && row + rowSpan - 1 >= startRow;
    }

    public boolean intersectColumns(int startColumn, int endColumn) {
        return column <= endColumn && column + colSpan - 1 >= startColumn;
    }

    /** Moves the cell by dx columns and dy rows. */
    public void offset(int dx, int dy) {
        column += dx;
        row += dy;
    }

    public boolean isMerged() {
        return colSpan > 1 || rowSpan > 1;
    }

    /** Copies this cell's place and spans into target, and returns target. */
    public ZCell copyTo(ZCell target) {
        target.row = row;
        target.column = column;
        target.colSpan = colSpan;
        target.rowSpan = rowSpan;
        return target;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        return PROPERTIES;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public String toString() {
        return "ZCell[" + row + "," + column + " " + colSpan + "x" + rowSpan + "]";
    }
}
