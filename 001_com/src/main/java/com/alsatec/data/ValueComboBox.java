package com.alsatec.data;

import com.alsatec.db.DbUtil;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ValueComboBox extends JComboBox {

	/**
	 * The items are the values DbUtil lists for this JDBC type code.
	 */
	public ValueComboBox(int nJDBCType) {
		Object[] values = DbUtil.getValuesForType(nJDBCType);

		setModel(new DefaultComboBoxModel(values));
	}
}
