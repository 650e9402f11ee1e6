/*
 * Exposes one column of a RowsCursor, at a fixed index, as a DataItem: the name and type come from
 * the cursor's row set metadata and the value from the cursor itself; getValue returns null when
 * there is no cursor.
 */
package com.alsatec.data;

import bsh.DataItem;

import com.alsatec.data.rowset.RowsCursor;

public class DataColumn implements DataItem {
	int index;

	RowsCursor dataSet;

	
	public int getIndex() {
		return index;
	}

	public DataColumn(RowsCursor dataSet, int index) {
		this.dataSet = dataSet;
		this.index = index;
	}

	public String getName() {
		return dataSet.getRowSet().getColumnName(index);
	}

	public Class getType() {
		return dataSet.getRowSet().getColumnInfo(index).getType();
	}

	public Object getValue() {

		if (this.dataSet == null) {
			return null;
		}
		
		return dataSet.getValue(index);
	}

	public RowsCursor getDataSet() {
		return dataSet;
	}

}
