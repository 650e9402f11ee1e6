/*
 * JTable that shows one data object through its ValueTableModel in zero or two rows, with column 1
 * edited by an editor the owner supplies. setData swaps the object and resizes the table.
 * setValueAt wraps model writes in "started.edit", then "commit.edit" or "canceled.edit" action
 * events to its listeners.
 */
package com.alsatec.designer.properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class ValueTable extends JTable {

    private Vector listeners = new Vector();
    TableCellEditor customEditor;
    ValueTableModel model;

    public final void setCustomEditor(TableCellEditor editor) {
        this.customEditor = editor;
    }

    public final TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor editor;
        if (column == 1) {
            // Returned as stored, so it is null until setCustomEditor is called.
            editor = this.customEditor;
        } else {
            editor = super.getCellEditor(row, column);
        }

        return editor;
    }

    public ValueTable() {
        this.model = new ValueTableModel();
        this.setModel(this.model);
        this.setRowHeight(20);
        this.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    }

    private void fireEvent(final String event) {
        ActionEvent actionEvent = new ActionEvent(this, 1001, event);

        for (int i = 0; i < this.listeners.size(); ++i) {
            ((ActionListener) this.listeners.get(i)).actionPerformed(actionEvent);
        }

    }

    public final void setData(final Object data) {
        this.model.value = data;
        // Null data gives an empty table; any other object gives two rows.
        this.model.setRowCount(data == null ? 0 : 2);
        this.repaint();
    }

    public final void setValueAt(final Object value, final int row, final int col) {
        // Writes to the label column are ignored without firing any event.
        if (col == 0) {
            return;
        }
        try {
            fireEvent("started.edit");
            this.model.writeValue(value, row, col);
        } catch (final Exception e) {
            fireEvent("canceled.edit");
            return;
        }
        this.fireEvent("commit.edit");
    }
}
