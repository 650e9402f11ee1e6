/*
 * Contract RowSet drives when reading: readStart once with the current metadata and a provider,
 * returning the metadata to use, readRow until it returns Row.NONE, then readEnd.
 */
package com.alsatec.data.rows;

import com.alsatec.core.ChildContainer;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyAccessor;

import java.util.Vector;

public interface ZRowsReader extends ZPropertyAccessor, Cloneable ,ChildContainer{
	public MetaData readStart(MetaData metaData, ZDataProvider provider)
			throws DataException;

	/**
	 * Must return the Row.NONE object itself at the end, since RowSet compares by identity.
	 */
	public Row readRow(MetaData metaData) throws DataException;

	public int readEnd() throws DataException;

	public java.lang.Object clone();

	public LobStreamSource getStreamService();

	public java.lang.String getDescription();

	public java.lang.String getName();

	public java.lang.String getType();

	public void setDescription(java.lang.String description);

	public void setName(java.lang.String name);

	public Vector parameters();

	public boolean isValid();

}
