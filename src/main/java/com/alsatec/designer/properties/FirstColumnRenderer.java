/*
 * Table cell renderer that draws selection only in column 0 and never draws a focus border;
 * PropertyTable hands out a fresh one for every column class.
 */
package com.alsatec.designer.properties;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FirstColumnRenderer extends DefaultTableCellRenderer {

    // selection is only drawn in the first column, focus never
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        return super.getTableCellRendererComponent(table, value, isSelected && column == 0, false, row, column);
    }
}
