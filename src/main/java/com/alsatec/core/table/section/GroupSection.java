/*
 * Tracks one group of consecutive rows under a cursor. Each layout opens a new group once the
 * cursor moves past groupEnd. The section is complete when the cursor sits on the group's last
 * row.
 */
package com.alsatec.core.table.section;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.rows.RowsCursor;

public class GroupSection extends TableSection {

	/* 当前group的起始行 */
	int groupStart = -1;

	int groupEnd = -1;

	/* 记录表格中的哪些列进行groupby判断 */
	int[] groupColumns;

	/* 第几层groupby */

	int groupLevel;

	RowsCursor cursor;

	public GroupSection(ZTable table, int startRow, int endRow, int[] groupColumns, int groupLevel) {
		super(table, startRow, endRow);

		this.groupColumns = groupColumns;
		this.groupLevel = groupLevel;
	}

	@Override
	protected void layoutRows(PrintContext context) {

		complete = false;

		if (cursor != null && !cursor.isAtEnd()) {

			int current = cursor.getPosition();

			// groupEnd starts at -1, so the first layout at any position of 0 or more opens a
			// group.
			if (current > groupEnd) {

				/* 计算group的开始 和结束位置 */
				groupStart = current;

				// groupRowCount gives the group's length counted from groupStart. For example, a
				// start of 10 with a count of 4 gives groupEnd 13.
				groupEnd = groupStart + cursor.getRowSet().groupRowCount(groupStart, groupColumns, groupLevel + 1)
						- 1;

			}

			// 到达group的最后一行时结束
			complete = (current == groupEnd);
		}

	}

	@Override
	public void startAt(int startY, PrintContext context) {

	}

	public void setGroupCursor(RowsCursor cursor) {
		this.cursor = cursor;

	}

}
