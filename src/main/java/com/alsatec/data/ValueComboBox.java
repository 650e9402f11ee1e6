package com.alsatec.data;

import com.alsatec.db.SqlTypes;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ValueComboBox extends JComboBox {

	/**
	 * The items are one column of the SQL type table, e.g. SqlTypes.COL_NAME for the type names.
	 */
	public ValueComboBox(int nJDBCType) {
		Object[] values = SqlTypes.getColumnValues(nJDBCType);

		setModel(new DefaultComboBoxModel(values));
	}
}
