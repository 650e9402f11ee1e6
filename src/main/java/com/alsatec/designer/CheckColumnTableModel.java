/*
 * A DefaultTableModel where per-column flags decide which cells are editable and one optional
 * column acts as a single-choice checkbox: writing to it checks that row and unchecks every other
 * row.
 */
package com.alsatec.designer;

import javax.swing.table.DefaultTableModel;

class CheckColumnTableModel extends DefaultTableModel {
	boolean[] editableColumns;
	/**
	 * -1 means there is no check column; setCheckColumn picks one.
	 */
	int checkColumn = -1;

	public CheckColumnTableModel(Object data[][], Object columnNames[],
			boolean[] editableColumns) {
		super(data, columnNames);
		this.editableColumns = editableColumns;
	}

	static Class booleanClass;

	/**
	 * Reporting Boolean for the check column makes JTable draw it as checkboxes; the Class is
	 * looked up once and cached in the static field.
	 */
	public Class getColumnClass(int columnIndex) {
		if (checkColumn == columnIndex)
			return booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass;
		return super.getColumnClass(columnIndex);
	}

	public void setCheckColumn(int col) {
		this.checkColumn = col;
	}

	public boolean isCellEditable(int row, int column) {
		// A null array makes every cell editable; otherwise column must be below the array's
		// length.
		return editableColumns == null ? true : editableColumns[column];
	}

	public void setValueAt(Object aValue, int row, int column) {
		super.setValueAt(aValue, row, column);
		// Any write to the check column, even FALSE, leaves that row TRUE.
		if (column == checkColumn)
			selectExclusiveRow(row);
	}

	/**
	 * Writes through super.setValueAt so the override above does not run again.
	 */
	private void selectExclusiveRow(int row) {
		for (int i = 0; i < getRowCount(); i++) {
			if (i != row)
				super.setValueAt(Boolean.FALSE, i, checkColumn);
			else
				super.setValueAt(Boolean.TRUE, i, checkColumn);
		}
	}

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
