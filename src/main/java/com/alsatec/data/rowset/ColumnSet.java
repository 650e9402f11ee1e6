package com.alsatec.data.rowset;

import java.util.Vector;

/**
 * The columns of a row set, in order. Names are matched exactly by indexOf.
 */
public class ColumnSet implements Cloneable {
	private Vector columns;

	public ColumnSet(ColumnInfo[] columns) {
		this.columns = new Vector(columns.length);
		for (int i = 0; i < columns.length; i++) {
			this.columns.add(columns[i]);
		}
	}

	public final int getColumnCount() {
		return columns.size();
	}

	public final ColumnInfo getColumnInfo(int index) {
		return (ColumnInfo) columns.get(index);
	}

	public final String getColumnName(int index) {
		return getColumnInfo(index).getName();
	}

	public final Class getColumnClass(int index) {
		return getColumnInfo(index).getType();
	}

	public final String getColumnTypeName(int index) {
		return getColumnInfo(index).getTypeName();
	}

	/**
	 * -1 when no column has that name.
	 */
	public final int indexOf(String name) {
		for (int i = 0; i < columns.size(); i++) {
			if (getColumnName(i).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The columns are cloned too, so renaming one in the copy leaves this set unchanged.
	 */
	public Object clone() {
		ColumnInfo[] copy = new ColumnInfo[columns.size()];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = (ColumnInfo) getColumnInfo(i).clone();
		}
		return new ColumnSet(copy);
	}
}
