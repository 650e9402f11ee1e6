/*
 * Exposes one column of a TableSections owner's current row as a data item. The value is read from
 * the owner's cursor on each call and is null while the owner has no cursor.
 */
package com.alsatec.core.table;

import bsh.DataItem;

import com.alsatec.data.rowset.RowsCursor;

public final class SectionDataItem implements DataItem {

	int column;

	TableSections owner;

	SectionDataItem( TableSections owner, int column )
	{
		this.owner = owner;
		this.column = column;
	}

	public final int getColumn()
	{
		return column;
	}

	public final Object getValue()
	{
		RowsCursor rowSet;
		if ( ( rowSet = owner.getRowSet() ) == null )
		{
			return null;
		}
		return rowSet.getValue( column );
	}

	public final RowsCursor getRowSet()
	{
		return owner.getRowSet();
	}
}
