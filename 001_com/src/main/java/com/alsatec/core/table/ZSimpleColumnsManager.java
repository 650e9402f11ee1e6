/*
 * Keeps the width of each table column as a boxed int in a Vector, where the index is the column
 * number. Resizing through setColumnCount resets every width to ZTable.DEFAULT_COLUMN_WIDTH, so
 * setColumnWidths first sizes the list and then overwrites each slot. Index checks throw
 * ArrayIndexOutOfBoundsException with text from ZMessages. Action listeners are held apart and are
 * notified only through fireAction, which none of the column methods here call.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.ChildContainer;
import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class ZSimpleColumnsManager implements ZPropertyAccessor, ColumnsManager, ChildContainer {

    Vector columns = new Vector();
    /**
     * Created on the first addActionListener call and null until then, which fireAction and
     * removeActionListener check for.
     */
    Vector actionListeners;

    public final static String REMOVE_ACTION = "remove";
    public final static String INSERT_ACTION = "insert";

    public void addActionListener(ActionListener l) {
        if (actionListeners == null)
            actionListeners = new Vector();
        actionListeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        if (actionListeners != null)
            actionListeners.remove(l);
    }

    public void fireAction(ActionEvent ae) {
        if (actionListeners == null)
            return;
        // Listeners run in the order they were added, and a listener added twice is called once
        // per entry.
        for (Iterator iterator = actionListeners.iterator(); iterator.hasNext();) {
            ActionListener actionListener = (ActionListener) iterator.next();
            actionListener.actionPerformed(ae);
        }
    }

    public ZSimpleColumnsManager() {
        setColumnCount(1);
    }

    public ZSimpleColumnsManager(int ccount) {
        setColumnCount(ccount);
    }

    public void setColumnCount(int ccount) {
        // setSize truncates the list or pads it with nulls. The loop then overwrites every slot,
        // kept ones included, so widths [40, 80] followed by setColumnCount(3) become three
        // defaults.
        columns.setSize(ccount);
        for (int i = 0; i < columns.size(); i++) {
            columns.set(i, new Integer(ZTable.DEFAULT_COLUMN_WIDTH));
        }

    }

    public int getColumnCount() {
        return columns.size();
    }

    public void insertColumn(int col, int width) {
        if (col < 0)
            throw new ArrayIndexOutOfBoundsException(
                    ZMessages.getString("ZSimpleColumnsManager.2") + col);

        // An index past the end is clamped so the column is appended. With 3 columns,
        // insertColumn(7, w) places w at index 3.
        if (col > columns.size())
            col = columns.size();

        columns.insertElementAt(new Integer(width), col);
    }

    public int getColumnWidth(int column) {
        if ((column < 0) || (column >= columns.size()))
            throw new ArrayIndexOutOfBoundsException(
                    ZMessages.getString("ZSimpleColumnsManager.3") + column);
        return ((Integer) columns.get(column)).intValue();
    }

    public void setColumnWidth(int column, int h) {
        if ((column >= getColumnCount()) || (column < 0)) {
            throw new ArrayIndexOutOfBoundsException(
                    ZMessages.getString("ZSimpleColumnsManager.4")
                            + column);
        }
        columns.set(column, new Integer(h));
    }

    public int[] getColumnWidths() {
        int[] ws = new int[this.getColumnCount()];
        for (int i = 0; i < ws.length; i++) {
            ws[i] = getColumnWidth(i);
        }
        return ws;
    }

    public void setColumnWidths(int[] ws) {
        // Resizing resets all widths before each one is replaced. An empty array leaves zero
        // columns.
        setColumnCount(ws.length);
        for (int i = 0; i < ws.length; i++) {
            setColumnWidth(i, ws[i]);
        }
    }

    public void removeColumn(int column) {
        if (column >= 0 && column < getColumnCount()) {
            columns.remove(column);
        } else {
            throw new ArrayIndexOutOfBoundsException(
                    ZMessages.getString("ZSimpleColumnsManager.5") + column);
        }
    }

    /**
     * Nothing is read from the element.
     */
    public void onLoad(Element element) {
    }

    /**
     * The column widths are the only property listed.
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[]{
                ZComponentConstants._COLUMN_WIDTHS
        };
    }
}
