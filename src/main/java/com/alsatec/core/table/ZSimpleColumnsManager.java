/*
 * Holds one Integer width per column in a Vector indexed from 0, and lets callers resize the set
 * of columns, insert, remove, read and write widths, with range checks that throw
 * ArrayIndexOutOfBoundsException. Action listeners can be registered, and fireAction calls them in
 * order. The column widths are the only registered property.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.Marker;
import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * keeps the widths of a table's columns
 */
public class ZSimpleColumnsManager implements ZPropertyAccessor, ColumnModel,
		Marker {

	public static final String REMOVE_ACTION = "remove"; //$NON-NLS-1$

	public static final String INSERT_ACTION = "insert"; //$NON-NLS-1$

	/**
	 * column widths
	 */
	Vector columnWidths = new Vector();

	/**
	 * Created on the first addActionListener call and null until then.
	 */
	Vector actionListeners;

	public ZSimpleColumnsManager() {
		super();
		setColumnCount(1);
	}

	public void addActionListener(ActionListener listener) {
		if (actionListeners == null)
			actionListeners = new Vector();

		actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		if (actionListeners != null)
			actionListeners.remove(listener);
	}

	/**
	 * Does nothing when no listener is registered; otherwise calls the listeners in the order they
	 * were added. The Vector iterator is fail-fast, so a listener must not add or remove listeners
	 * while it is being called.
	 */
	public void fireAction(ActionEvent event) {
		if (actionListeners == null)
			return;

		for (Iterator it = actionListeners.iterator(); it.hasNext();) {
			ActionListener listener = (ActionListener) it.next();
			listener.actionPerformed(event);
		}
	}

	public ZSimpleColumnsManager(int count) {
		super();
		setColumnCount(count);

	}

	/**
	 * setSize pads with nulls or truncates, and the loop then sets every entry, old ones included,
	 * to DEFAULT_COLUMN_WIDTH, so a count of 3 gives three default widths; a negative count makes
	 * setSize throw.
	 */
	public void setColumnCount(int count) {
		columnWidths.setSize(count);

		for (int i = 0; i < columnWidths.size(); i++) {
			columnWidths.set(i, new Integer(ZTable.DEFAULT_COLUMN_WIDTH));
		}
	}

	public int getColumnCount() {

		return columnWidths.size();
	}

	public void insertColumn(int column, int width) {

		if (column < 0)
			throw new ArrayIndexOutOfBoundsException(
					ZMessages.getString("ZSimpleColumnsManager.2") + column); //$NON-NLS-1$

		// An index past the end appends instead, so with 3 columns, inserting at 7 puts the width
		// at index 3.
		if (column > columnWidths.size()) {
			column= columnWidths.size();
		}
		columnWidths.insertElementAt(new Integer(width), column);

	}

	public int getColumnWidth(int column) {
		if (column < 0 || column >= columnWidths.size())
			throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZSimpleColumnsManager.3") + column); //$NON-NLS-1$

		return ((Integer) columnWidths.get(column)).intValue();
	}

	public void setColumnWidth(int column, int width) {
		if (!(column < getColumnCount() && column >= 0))
			throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZSimpleColumnsManager.4") + column); //$NON-NLS-1$

		columnWidths.set(column, new Integer(width));
	}

	public int[] getColumnWidths() {
		int[] result = new int[getColumnCount()];
		for (int i = 0; i < result.length; i++) {
			result[i] = getColumnWidth(i);
		}
		return result;
	}

	/**
	 * Resets the count first, so widths beyond the new length are dropped and an empty array
	 * leaves no columns.
	 */
	public void setColumnWidths(int[] widths) {
		setColumnCount(widths.length);
		for (int i = 0; i < widths.length; i++) {
			setColumnWidth(i, widths[i]);
		}
	}

	public void removeColumn(int column) {
		if (!(column >= 0 && column < getColumnCount()))
			throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZSimpleColumnsManager.5") + column); //$NON-NLS-1$

		// Later columns each move down by one index.
		columnWidths.remove(column);
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.COLUMN_WIDTHS };
	}

	public void onLoad(Element element) {
	}

}
