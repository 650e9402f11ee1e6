/*
 * JTable over a private DefaultTableModel subclass whose rows are Vectors, with helpers for
 * moving, adding and removing rows while keeping a row selected. getRows returns a copy of the
 * model's row list and setRows replaces the rows from such a list; SummarySelector uses this pair
 * to stash and restore rows per key. Only columns switched on with setEditable can be edited.
 */
package com.alsatec.designer;

import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public final class SummaryTable extends JTable
{
    RowModel model;
    /**
     * Created on the first setEditable call with the column count at that time; while null, no
     * column is editable.
     */
    boolean[] editable;

    /**
     * Value of the cell when editing started, recorded by editCellAt.
     */
    public Object editingValue;

    public SummaryTable(String[] strings)
    {
        super();
        this.model = new RowModel(strings, 0);
        this.setModel(model);
    }

    private final class RowModel extends DefaultTableModel
    {
        RowModel(String[] columnNames, int rowCount)
        {
            super(columnNames, rowCount);
        }

        public final void replaceRows(Vector vector)
        {
            setRowCount(0);

            for (Iterator it = vector.iterator(); it.hasNext();)
            {
                Vector types = (Vector) it.next();
                addRow(types);
            }
        }

        public final Vector copyRows()
        {
            // Vector.clone is shallow: the outer list is new, but each row Vector is shared with
            // the model.
            return (Vector) dataVector.clone();
        }

        public final boolean isCellEditable(int row, int column)
        {
            return isEditable(column);
        }
    }

    public final boolean containsValue(int column, Object value)
    {
        for (int row = 0; row < this.model.getRowCount(); row++)
        {
            Object cv = this.model.getValueAt(row, column);
            // Null-safe match: a null cell matches only a null value.
            boolean b = cv == null ? value == null : cv.equals(value);
            if (b)
            {
                return true;
            }
        }

        return false;
    }

    public final void moveUp()
    {
        if (this.canMoveUp())
        {
            int i = this.getSelectedRow();
            // Moves the selected row up one place and keeps it selected. Example: selected row 3
            // becomes row 2.
            this.model.moveRow(i, i, i - 1);
            this.selectRow(i - 1);
        }

    }

    /**
     * The index must be below the column count used when the array was created, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    public final void setEditable(int index, boolean b)
    {
        if (this.editable == null)
        {
            this.editable = new boolean[this.getColumnCount()];
        }

        this.editable[index] = b;
    }

    public final void moveDown()
    {
        if (this.canMoveDown())
        {
            int i = this.getSelectedRow();
            this.model.moveRow(i, i, i + 1);
            this.selectRow(i + 1);
        }

    }

    public final boolean editCellAt(int row, int column, EventObject e)
    {
        this.editingValue = this.getValueAt(row, column);

        return super.editCellAt(row, column, e);
    }

    public final void clearRows()
    {
        this.model.setRowCount(0);
    }

    public final void selectRow(int row)
    {
        this.getSelectionModel().setSelectionInterval(row, row);
    }

    public final boolean canMoveUp()
    {
        // False when nothing is selected (-1) or the first row is selected.
        return this.getSelectedRow() > 0 ? true : false;
    }

    public final boolean canMoveDown()
    {
        // True only when a row is selected and it is not the last row.
        return this.getRowCount() > 1 && this.getSelectedRow() >= 0
                && this.getSelectedRow() < this.getRowCount() - 1 ? true
                : false;
    }

    public final boolean isEditable(int column)
    {
        return this.editable == null ? false : this.editable[column];
    }

    /**
     * Appends the row and selects it.
     */
    public final void addRow2(Object[] row)
    {
        this.model.addRow(row);
        this.selectRow(this.getRowCount() - 1);
    }

    public final void removeRow(int index, boolean select)
    {
        this.model.removeRow(index);

        if (select)
        {
            // After removal, the same index is selected, or the one before it if the last row
            // went. Example: removing row 2 of 3 selects row 1; removing the only row leaves -1
            // and selects nothing.
            if (index == this.getRowCount())
            {
                index--;
            }
            if (index >= 0)
            {
                this.selectRow(index);
            }
        }

    }

    public final Vector getRows()
    {
        return model.copyRows();
    }

    public final void setRows(Vector rows)
    {
        this.model.replaceRows(rows);

        // Selects the first row when the new list is not empty.
        if (this.getRowCount() > 0)
        {
            this.selectRow(0);
        }
    }
}
