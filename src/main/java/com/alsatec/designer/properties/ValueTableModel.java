package com.alsatec.designer.properties;

import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyAccessorWrapper;
import com.alsatec.designer.App;

import javax.swing.table.DefaultTableModel;

/**
 * The print scripts of one peer: a row each for BeforePrint and AfterPrint, with the label in
 * column 0 and the script in column 1.
 */
final class ValueTableModel extends DefaultTableModel {
	static final String[] EVENTS = { "BeforePrint", "AfterPrint" };

	/** The peer shown, or null. */
	Object value;

	ValueTableModel() {
		super(new Object[] { ZMessages.getString("ZPropertyTableModel.0"), ZMessages.getString("ZPropertyTableModel.1") }, 0);
	}

	public final boolean isCellEditable(int row, int column) {
		return column == 1;
	}

	public final Object getValueAt(int row, int column) {
		if (column == 0)
			return App.getPropertyLabel(EVENTS[row]);
		return ((ZPropertyAccessorWrapper) value).getValue(EVENTS[row], String.class);
	}

	final void writeValue(Object script, int row, int col) throws Exception {
		((ZPropertyAccessorWrapper) value).setValue(EVENTS[row], script, String.class);
		fireTableCellUpdated(row, col);
	}
}
