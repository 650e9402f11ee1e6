/*
 * A group band span that, after each print, sets firstPass only when the shared cursor sits on the
 * last row of the current run. A run is the set of rows equal on the group columns up to
 * groupLevel+1.
 */
package com.alsatec.core.table.span;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.rowset.RowsCursor;

public final class GroupSpan extends SpanSection {

	RowsCursor rowSet;

	int currentRow = -1;

	int lastRow = -1;

	int[] groupColumns;

	int groupLevel;

	public GroupSpan( ZTable table, int start, int end, int[] groupColumns, int groupLevel )
	{
		super( table, start, end );
		this.groupColumns = groupColumns;
		this.groupLevel = groupLevel;

	}

	public final void afterPrint( PrintContext pc )
	{
		firstPass = false;

		if ( rowSet == null || rowSet.isEnd() )
			return;

		int row = rowSet.getRowIndex();

		// A new run starts once the cursor passes lastRow. E.g. at row 4 with a count of 3,
		// lastRow becomes 6, and firstPass is true only at row 6.
		if ( row > lastRow )
		{
			currentRow = row;
			lastRow = currentRow +
                    rowSet.getRowSet().countEqualRows(currentRow,groupColumns, groupLevel + 1)-1;

		}

		firstPass = row== this.lastRow ;
	}

	public final void setRowSet( RowsCursor rowSet )
	{
		this.rowSet = rowSet;
	}


}
