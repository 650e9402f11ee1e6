/*
 * Records one change to a report component for undo and redo, both of which go through apply. A
 * named edit calls the property's setter by reflection with the old or new value; an edit built
 * from a table peer alone restores the layout captured at construction. Afterwards apply
 * invalidates the peer and lays out the report again.
 */
package com.alsatec.designer.edit;

import com.alsatec.component.ZComponent;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.ZComponentPeer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A named property of a peer's component changed from one value to another; or, built from a table
 * peer alone, a snapshot of the table's column widths, row heights and cell constraints that undo
 * and redo both put back.
 */
public class PropertyEdit extends AbstractUndoableEdit {
	ZComponentPeer peer;
	String name;
	Object oldValue, newValue;

	int[] widths, heights;
	/**
	 * Keyed by child component; each ZCell is cloned when stored and again when restored, so later
	 * changes to a cell's live constraints, or a second undo, never alter the snapshot.
	 */
	Map constraints;

	public PropertyEdit(ZComponentPeer peer, String name, Object oldValue, Object newValue) {
		this.peer = peer;
		this.name = name;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public PropertyEdit(ZComponentPeer tablePeer) {
		this.peer = tablePeer;
		ZTable table = (ZTable) tablePeer.getTarget();
		widths = table.getColumnWidths();
		heights = table.getRowHeights();
		constraints = new HashMap();
		for (int i = 0; i < table.getChildCount(); i++) {
			ZComponent child = table.getChild(i);
			Object c = child.getConstraints();
			constraints.put(child, c instanceof ZCell ? ((ZCell) c).clone() : c);
		}
	}

	public void undo() {
		super.undo();
		apply(oldValue);
	}

	public void redo() {
		super.redo();
		apply(newValue);
	}

	void apply(Object value) {
		// Only the snapshot constructor leaves name null, so undo and redo then ignore oldValue
		// and newValue and both write back the same saved layout.
		if (name != null) {
			setProperty(peer.getTarget(), name, value);
		} else {
			ZTable table = (ZTable) peer.getTarget();
			if (widths != null)
				table.setColumnWidths(widths);
			table.setRowHeights(heights);
			for (int i = 0; i < table.getChildCount(); i++) {
				ZComponent child = table.getChild(i);
				if (constraints.containsKey(child)) {
					Object c = constraints.get(child);
					child.setConstraints(c instanceof ZCell ? ((ZCell) c).clone() : c);
				}
			}
		}
		peer.invalidate();
		if (peer.getOwner().getReportPeer() != null)
			peer.getOwner().getReportPeer().validate();
	}

	/**
	 * Calls the one-argument setter of the property.
	 */
	static void setProperty(Object bean, String property, Object value) {
		Method[] methods = bean.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			// The name is appended as given, so "Text" finds setText; the first public
			// one-argument match is invoked, and an exception from the call is rethrown wrapped in
			// a RuntimeException.
			if (m.getName().equals("set" + property) && m.getParameterTypes().length == 1) {
				try {
					m.invoke(bean, new Object[] { value });
					return;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		throw new IllegalArgumentException("set" + property);
	}
}
