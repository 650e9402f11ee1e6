/*
 * Contract for a source of rows: ZRowSet.read calls readStart, then readRow until it returns
 * Row.EMPTY, then readEnd, and ZRowSet.load uses isCacheable, getCachedRows and cacheRows to reuse
 * full loads.
 */
package com.alsatec.data.rowset;

import com.alsatec.core.Marker;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyAccessor;

import java.util.Vector;

public interface ZRowsReader extends ZPropertyAccessor, Cloneable, Marker {


    /**
     * Receives the set's current columns and returns the columns that rows are read with.
     */
    ColumnSet readStart(ColumnSet defaultColumns, ZDataProvider dataProvider) throws RowsReaderException;

    void setDataProvider(ZDataProvider dataProvider);

    Object clone();

    Vector parameters();

    Row readRow(ColumnSet columns) throws RowsReaderException;

    int readEnd() throws RowsReaderException;

    String getName();

    String getDescription();

    public String getType();

    void setName(String zRowsReaderName);

    void setDescription(String zRowsReaderDescription);

    RowsSource getStreamService();

    boolean isValid();

    public void setRefresh(boolean refresh);

    boolean isCacheable();

    void setCacheable(boolean cacheable);

    public void cacheRows(ZRowSet rowSet);

    ZRowSet getCachedRows();
}
