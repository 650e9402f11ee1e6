package com.alsatec.designer.edit;

import com.alsatec.component.ZComponent;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZTablePeer;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Loose controls of a section were grouped into a table, or (ungroup) a table was split into loose
 * controls. Undo and redo swap between the table and the controls.
 */
public class GroupEdit extends AbstractUndoableEdit {
	ZTablePeer table;
	ZComponentPeer parent;
	ZComponentPeer[] controls;
	boolean ungroup;

	public GroupEdit(ZTablePeer table, ZComponentPeer[] controls) {
		this(table, controls, false);
	}

	public GroupEdit(ZTablePeer table, ZComponentPeer[] controls, boolean ungroup) {
		this.table = table;
		this.parent = table.getParent();
		this.controls = controls;
		this.ungroup = ungroup;
	}

	public void undo() {
		super.undo();
		if (ungroup)
			join();
		else
			split();
	}

	public void redo() {
		super.redo();
		if (ungroup)
			split();
		else
			join();
	}

	/**
	 * The table leaves the section and its cells' components stand loose in the section again.
	 */
	void split() {
		PeerEdits.remove(parent, table, true);
		ZComponent t = table.getTarget();
		for (int i = 0; i < table.getChildCount(); i++)
			t.remove(table.getChild(i).getTarget());
		for (int i = 0; i < controls.length; i++) {
			parent.add(controls[i]);
			controls[i].updateTargetBounds();
		}
		PeerEdits.validate(parent);
	}

	void join() {
		ZComponent t = table.getTarget();
		for (int i = 0; i < controls.length; i++)
			PeerEdits.remove(parent, controls[i], true);
		for (int i = 0; i < table.getChildCount(); i++) {
			ZComponent c = table.getChild(i).getTarget();
			if (t.indexOf(c) < 0)
				t.add(c);
			else
				c.setParent(t);
		}
		parent.add(table);
		table.invalidate();
		PeerEdits.validate(parent);
	}
}
