/*
 * Steps forward through a RowSet's rows, starting before the first row at position -1, with the
 * row count captured when the cursor is built or reset.
 */
package com.alsatec.data.rows;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;

import java.util.Vector;

import org.apache.log4j.Logger;

public class RowsCursor {

	private static Logger logger = Logger.getLogger("ZRowsCursor");

	int rowCount;

	int position = -1;

	RowSet rowSet;

	private Vector readers;

	public RowsCursor(RowSet rowSet) {
		this.rowCount = rowSet.getRowCount();
		this.rowSet = rowSet;

	}

	public RowsCursor() {
	}

	public void addReader(ZRowsReader reader) {
		if (readers == null) {
			readers = new Vector();
		}
		readers.add(reader);
	}

	/**
	 * With two rows, next moves to 0, 1, then 2, where isAtEnd is true and getValue yields null; a
	 * further next throws DataException.
	 */
	public void next() throws DataException {
		if (this.isAtEnd()) {
			throw new DataException(ZUtil.debug(logger, ZMessages
					.getString("ZRowsCursor.1")));
		}
		this.position++;
	}

	public boolean isAtEnd() {
		return this.rowCount == this.position;
	}

	public int getPosition() {
		return this.position;
	}

	public RowSet getRowSet() {
		return this.rowSet;
	}

	/**
	 * Rows added to the set after this are not seen until reset runs again.
	 */
	public void reset(RowSet rowSet) {
		this.rowSet = rowSet;
		rowCount = rowSet.getRowCount();
		position = -1;
	}

	public Object getValue(int column) {
		return rowSet.getValue(position, column);
	}

}
