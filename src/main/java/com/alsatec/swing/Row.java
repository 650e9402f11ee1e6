package com.alsatec.swing;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A check list of a table's columns. Toggling a check sends "check.change"; a drag moving over
 * another item makes it current and sends "focuse.change".
 */
public class Row extends CheckList {
	Vector actionListeners = new Vector();
	boolean checkable = true;

	public Row(Object[] items) {
		super(items);
		// runs after CheckList's own press handler, which sets the changed flag on a toggle
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (!isChanged())
					return;
				resetChanged();
				int index = locationToIndex(e.getPoint());
				if (!checkable) {
					setChecked(index, !isChecked(index));
					return;
				}
				fireAction("check.change");
			}
		});
	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}

	void fireAction(String command) {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		for (int i = 0; i < actionListeners.size(); i++)
			((ActionListener) actionListeners.get(i)).actionPerformed(e);
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public Object getItem(int index) {
		return getModel().getElementAt(index);
	}

	public void dragOverAt(Point p) {
		int index = locationToIndex(p);
		if (index < 0 || index == getSelectedIndex())
			return;
		setSelectedIndex(index);
		fireAction("focuse.change");
	}
}
