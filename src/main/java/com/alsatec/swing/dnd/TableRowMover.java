/*
 * Adapts a JTable whose model implements RowSource so it serves as both drag source and drop
 * controller. It reads row values through the model and toggles the dragging flag of whatever
 * Draggable is passed to startDrag and endDrag.
 */
package com.alsatec.swing.dnd;

import com.alsatec.core.ZMessages;

import java.awt.Component;

import javax.swing.JTable;

public class TableRowMover implements DragDropTarget {

    JTable table;

    public TableRowMover(JTable table) {
        if (table == null) {
            throw new NullPointerException(ZMessages.getString("ZTableMover.0")); //$NON-NLS-1$
        }

        // Later reads cast the model to RowSource on each call, so the model must implement it.
        if (!(table.getModel() instanceof RowSource)) {
            throw new IllegalArgumentException(ZMessages.getString("ZTableMover.1")); //$NON-NLS-1$
        }

        this.table = table;
    }

    public boolean canStartDrag(Draggable drag) {
        return true;
    }

    public void setDragging(boolean is) {

    }

    public void reset() {

    }

    public Object getSelectedValue() {
        // getSelectedRow gives -1 when no row is selected, and that -1 is passed to the model as
        // is.
        int row = table.getSelectedRow();
        return ((RowSource) table.getModel()).getRowValue(row);
    }

    public Object[] getAllValues() {
        Object[] objs = new Object[table.getRowCount()];
        for (int i = 0; i < objs.length; i++) {
            objs[i] = ((RowSource) table.getModel()).getRowValue(i);
        }
        return objs;
    }

    public Component getDragComponent() {
        return table;
    }

    public boolean endDrag(Draggable drag) {
        drag.setDragging(false);
        return true;
    }

    public boolean startDrag(Draggable drag) {
        drag.setDragging(true);
        return true;
    }

    public Component getDropComponent() {
        return table;
    }
}
