/*
 * Script-visible handle for one column of a table being printed; getValue asks the owner's cursor
 * for this column index at call time, and returns null before rows are loaded.
 */
package com.alsatec.core.table;

import bsh.DataItem;

import com.alsatec.data.rows.RowsCursor;

public class RowItem implements DataItem {

    int index;
    TablePrintState owner;

    public RowItem(TablePrintState owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Object getValue() {
        RowsCursor rows = owner.getRowSet();
        return rows == null ? null : rows.getValue(index);
    }

    public RowsCursor getOwnerRowSet() {
        return owner.getRowSet();
    }
}
