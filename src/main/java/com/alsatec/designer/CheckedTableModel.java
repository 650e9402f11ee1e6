/*
 * Table model that can make one column a single-choice checkbox column. getColumnClass reports
 * Boolean for that column, and any write to it goes through selectOnlyRow, which leaves only the
 * edited row TRUE. Which columns are editable comes from the array given to the constructor.
 */
package com.alsatec.designer;

import javax.swing.table.DefaultTableModel;

/**
 * a checked table model
 */
public final class CheckedTableModel extends DefaultTableModel {
	boolean[] editable;

	/**
	 * -1 matches no column index, so until setCheckColumn is called no column gets the checkbox
	 * behaviour.
	 */
	int checkColumn = -1;

	public CheckedTableModel(Object[][] data, Object[] names, boolean[] b) {
		super(data, names);
		editable = b;
	}

	/*
	 * @see TableModel#getColumnClass(int)
	 */
	public final Class getColumnClass(int column) {
		if (checkColumn == column) {
			if (booleanClass == null)
				return booleanClass = loadClass("java.lang.Boolean");
			else
				return booleanClass;
		}
		return super.getColumnClass(column);
	}

	public final void setCheckColumn(int column) {
		this.checkColumn = column;
	}

	public final boolean isCellEditable(int row, int col) {
		// A null array makes every cell editable; otherwise col must be below the array's length.
		return editable == null ? true : editable[col];
	}

	public final void setValueAt(Object value, int row, int column) {
		super.setValueAt(value, row, column);
		// Whatever value was written, selectOnlyRow then overwrites the whole column, so the
		// edited row ends up TRUE even when FALSE was written.
		if (column == checkColumn) {
			selectOnlyRow(row);
		}
	}

	private void selectOnlyRow(int row) {
		// Calls super.setValueAt so these writes do not come back through this class's setValueAt
		// and recurse.
		for (int i = 0; i < getRowCount(); i++)
			super.setValueAt(i == row ? Boolean.TRUE : Boolean.FALSE, i, checkColumn);
	}

	static Class booleanClass;

	private static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
