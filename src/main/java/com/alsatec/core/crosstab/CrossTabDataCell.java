/*
 * Data column of a crosstab fed by a shared row cursor: prepare shows it only while a cursor is
 * set and not at its end, and fillValues copies the first count values of the current row, leaving
 * all slots null at the end.
 */
package com.alsatec.core.crosstab;

import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.rowset.RowsCursor;

final public class CrossTabDataCell extends CrossTabSection {

	RowsCursor rowSet; // 提供数据的dataset

	public CrossTabDataCell(ZCrossTab crossTab, int startColumn, int endColumn) {
		super(crossTab, startColumn, endColumn);
	}

	public final void prepare() {
		this.visible = rowSet == null ? false : !rowSet.isEnd();
	}

	public final void setRowSet(RowsCursor ds) {
		this.rowSet = ds;
	}

	public final Object[] fillValues(int count) {
		Object[] arg = new Object[count];

		if (!rowSet.isEnd()) {
			for (int i = 0; i < count; i++) {
				arg[i] = rowSet.getValue(i);
			}
		}

		return arg;
	}
}
