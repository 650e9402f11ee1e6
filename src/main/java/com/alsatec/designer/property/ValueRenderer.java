/*
 * Default cell rendering that never draws focus and shows selection only in column 0, so value
 * cells keep their unselected look.
 */
package com.alsatec.designer.property;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ValueRenderer extends DefaultTableCellRenderer {
	public static final String VALUE_PROPERTY = "value";


	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
	    int column) {
		return super.getTableCellRendererComponent(table, value, isSelected && column == 0, false, row, column);
	}

}
