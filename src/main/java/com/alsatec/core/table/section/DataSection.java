/*
 * A table section whose completeness follows a row cursor. Layout marks it complete only when a
 * cursor has been set and that cursor has not reached its end.
 */
package com.alsatec.core.table.section;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.rows.RowsCursor;

public class DataSection extends TableSection {

	RowsCursor cursor;

	public DataSection(ZTable table, int startRow, int endRow) {
		super(table, startRow, endRow);
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	protected void layoutRows(PrintContext context) {

		complete = (cursor != null) && !cursor.isAtEnd();

	}

	public RowsCursor getCursor() {
		return cursor;
	}

	public void setCursor(RowsCursor cursor) {
		this.cursor = cursor;

	}
}
