/*
 * Wraps either an already loaded row set or a reader, and exposes the rows as a database
 * connection over a table built from them. The first call to getConnection loads rows through the
 * reader and stores them in rowSet, so later calls reuse those rows without reading again. Only
 * the reader is offered as a registrable property.
 */
package com.alsatec.data.rs.sql;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.db.DbConnection;
import com.alsatec.designer.data.rowsetdb.RowSetTableBuilder;

public class ZCachedReader implements ZPropertyAccessor
{
	ZRowSet rowSet;
	ZRowsReader reader;

	public ZCachedReader( ZRowSet rowSet )
	{
		super();
		this.rowSet = rowSet;
	}

	public ZCachedReader( ZRowsReader reader )
	{
		super();
		this.reader = reader;
	}

	public DbConnection getConnection( ZDataProvider evaluator )throws RowsReaderException
	{
		// When constructed with a reader, rows are loaded only on this first call; setting a new
		// reader later does not clear a row set that is already loaded.
		if ( rowSet == null )
		{
			// get data from query
			rowSet = ZRowSet.load( reader, evaluator , false);
		}

		return RowSetTableBuilder.buildDummyTable( rowSet );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alsatec.core.accessor.ZPropertyAccessor#getRegistrableProperties()
	 */
	public ZPropertyDescriptor[] getRegistrableProperties()
	{
		// Only the reader is registered as a property; the row set is built at run time.
		return new ZPropertyDescriptor[]
		{
			ZComponentConstants.READER
		};
	}

	public ZCachedReader()
	{
		super();
	}

	public static void main(String[] args)
    {
		System.out.println( Integer.class.getName());
    }

	/**
	 * @return the reader
	 */
	public ZRowsReader getReader()
	{
		return reader;
	}

	/**
	 * @param reader
	 *            the reader to set
	 */
	public void setReader( ZRowsReader reader )
	{
		this.reader = reader;
	}

}
