/*
 * A body span with type code 3. After each print it sets firstPass while it has a cursor that has
 * not reached the end.
 */
package com.alsatec.core.table.span;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.rowset.RowsCursor;

public final class FixedSpan extends SpanSection {
	RowsCursor rowSet;

	public FixedSpan( ZTable table, int start, int end )
	{
		super( table, start, end );

	}

    public final int getType()
	{
		return 3;
	}

	public final void afterPrint( PrintContext printContext )
	{
        firstPass = rowSet != null && !rowSet.isEnd();
	}

	public final void setRowSet( RowsCursor rowSet )
	{
		this.rowSet = rowSet;
	}




}
