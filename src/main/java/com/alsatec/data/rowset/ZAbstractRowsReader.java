/*
 * Base for row readers that keeps the last fully loaded ZRowSet as a cache and serves single field
 * values from its current row. ZRowSet.load hands each full load to cacheRows, while refresh and
 * fieldValue use the refresh flag and cacheState to decide when to load again; the column-only
 * loads behind isValid and getColumns are not cached. Concrete subclasses supply the reading
 * methods of ZRowsReader, getType and clone.
 */
package com.alsatec.data.rowset;

import bsh.DynamicField;

import com.alsatec.core.ZDataProvider;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.report.cross.ZCrossReader;
import com.alsatec.data.rs.sql.ZCachedReader;
import com.alsatec.data.rs.sql.ZSqlReader2;
import com.alsatec.designer.styler.SummaryItem;

import java.util.Vector;

public abstract class ZAbstractRowsReader implements ZRowsReader, DynamicField {

	protected String title;

	protected String name;

	protected String description;

	protected Vector parameterList = new Vector();

	/**
	 * When true, the next refresh or fieldValue loads again; cacheRows and refresh clear it.
	 */
	boolean refresh = true;

	private ZRowSet cachedRows;

	private boolean cacheable;

	/**
	 * Moves from STATE_NONE to STATE_LOADED on the first cacheRows, or to STATE_STALE on the first
	 * fieldValue, which then forces a load; a successful refresh sets STATE_LOADED.
	 */
	private int cacheState;

	static int STATE_LOADED = 1;

	static int STATE_STALE = 2;

	static int STATE_NONE = 0;

	public ZCrossReader toCross(String rowField, String colField, String valueField, int calc) {

		ZGroupCalc summary = SummaryItem.createGroupCalc(valueField, calc);

		return new ZCrossReader(this, rowField, colField, summary);
	}

	public void cacheRows(ZRowSet rowSet) {
		this.cachedRows = rowSet;

		if (cacheState == STATE_NONE)
			cacheState = STATE_LOADED;
		refresh = false;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	/**
	 * Marks this reader cacheable before wrapping it, so once rows are stored, ZRowSet.load
	 * returns them instead of reading again.
	 */
	public ZRowsReader select(String sql) {
		cacheable = true;
		ZCachedReader cache = new ZCachedReader(this);
		return new ZSqlReader2(cache, sql);
	}

	/**
	 * Reads only the cache and never loads; null when nothing is cached. A field that is not a
	 * column gives index -1, which Row.getValue rejects with an exception once any row exists,
	 * while zero cached rows give an empty array.
	 */
	public Object[] getValues(String field) {
		if (cachedRows != null) {
			Object[] values = new Object[cachedRows.getRowCount()];

			int index = cachedRows.indexOfColumn(field);

			for (int i = 0; i < values.length; i++) {
				values[i] = cachedRows.getValue(i, index);
			}
			return values;
		}
		return null;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public Object fieldValue(String name) {
		try {

			// the first access without cached rows forces a reload
			if (cacheState == STATE_NONE)
				cacheState = STATE_STALE;

			if (cacheState == STATE_STALE || refresh) {
				this.refresh();
			}

			if (cachedRows == null)
				return null;

			// -1 means no current row has been set, and the first row is used then.
			int rowIndex = cachedRows.getCurrentRow();

			if (rowIndex == -1)
				rowIndex = 0;

			// An unknown field makes getValue throw; the catch below prints it and null is
			// returned.
			return cachedRows.getValue(rowIndex, name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isValid() {
		boolean valid = false;
		try {
			// Any load that does not throw counts as valid. This column-only load is not passed to
			// cacheRows.
			ZRowSet.load(this, null, true);
			valid = true;
		} catch (RowsReaderException e) {
		}
		return valid;
	}

	public void refresh() {
		if (refresh || cacheState == STATE_STALE) {
			try {
				// load already hands the new set to cacheRows, and this line stores it again. On
				// failure the old rows stay and refresh is still cleared, so only a still stale
				// state or setRefresh(true) leads to a retry.
				cachedRows = ZRowSet.load(this, dataProvider, false);
				cacheState = STATE_LOADED;
			} catch (RowsReaderException e) {
				e.printStackTrace();
			}
			refresh = false;
		}
	}

	public RowsSource getStreamService() {
		return null;
	}

	public Vector parameters() {
		return getParameters();
	}

	/**
	 * Passed to full loads in refresh; the column-only loads in this class pass null instead.
	 */
	public ZDataProvider dataProvider;

	public String[] getColumns() {
		try {
			ZRowSet set = ZRowSet.load(this, null, true);

			String[] columns = new String[set.getColumnCount()];

			for (int i = 0; i < columns.length; i++) {
				columns[i] = set.getColumnTitle(i);
			}
			return columns;
		} catch (RowsReaderException e) {
			e.printStackTrace();
		}
		// A failed column load yields an empty array, whereas ZRowSet.getColumnNames yields null.
		return new String[0];
	}

	public Vector getParameters() {
		return parameterList;
	}

	public void setParameters(Vector parameters) {
		this.parameterList = parameters;
	}

	public abstract Object clone();

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public abstract String getType();

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return getName();
	}

	public void setSubreader(boolean subreader) {

	}

	public void setDataProvider(ZDataProvider provider) {
		this.dataProvider = provider;
	}

	public ZRowSet getCachedRows() {
		return cachedRows;
	}

}
