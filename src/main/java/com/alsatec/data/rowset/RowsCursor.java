/*
 * Steps through a ZRowSet one row at a time, keeping its own index and pushing each new position
 * into the set's current row. The row count is read once at construction or reset, so rows added
 * later are not visited; the no-argument constructor needs reset before next.
 */
package com.alsatec.data.rowset;

import org.apache.log4j.Logger;

public final class RowsCursor {
    ZRowSet rowSet;

    int rowCount;

    int rowIndex = -1;

    static {
        Logger.getLogger("ZRowsCursor");
    }

    public RowsCursor(ZRowSet reader) {
        this.rowCount = reader.getRowCount();
        this.rowSet = reader;
    }

    public RowsCursor() {
    }

    /**
     * With two rows and an index of -1, next moves to 0 and then 1, returning true both times,
     * then moves to 2 and returns false; later calls return false without moving.
     */
    public final boolean next() {
        if (isEnd()) {
            return false;
        }
        rowIndex++;
        rowSet.setCurrentRow(rowIndex);
        return !isEnd();
    }

    public final boolean isEnd() {
        if (rowCount == rowIndex) {
            return true;
        }
        return false;
    }

    public final int getRowIndex() {
        return rowIndex;
    }

    public final ZRowSet getRowSet() {
        return rowSet;
    }

    public final void reset(ZRowSet rset) {
        this.rowSet = rset;
        this.rowCount = rset.getRowCount();

        this.rowIndex = -1;
    }

    public final Object getValue(int columnIndex) {
        return rowSet.getValue(rowIndex, columnIndex);
    }

    public final void setRowIndex(int row) {
        rowIndex = row;
        rowSet.setCurrentRow(row);
    }

}
