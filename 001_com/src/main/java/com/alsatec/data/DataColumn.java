package com.alsatec.data;

import bsh.DataItem;

import com.alsatec.data.rows.RowsCursor;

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
		return dataSet.getRowSet().getMetaData().getColumnName(index);
	}

	/**
	 * Returns null when the column class cannot be loaded.
	 */
	public Class getType() {
		try {
			return dataSet.getRowSet().getMetaData().getColumnClass(index);
		} catch (ClassNotFoundException e) {
		}
		return null;	
	}

	/**
	 * Reads this column at the cursor's current position, and gives null when there is no cursor.
	 */
	public Object getValue() {

		if (this.dataSet == null) {
			return null;
		}
		
		return dataSet.getRowSet().getValueAt(dataSet.getPosition(), index);
	}

	public RowsCursor getDataSet() {
		return dataSet;
	}

}
