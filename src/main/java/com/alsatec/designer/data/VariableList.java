package com.alsatec.designer.data;

import com.alsatec.core.ZVariableManager;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The variables of a manager whose category (ZVariableManager.map) is in the given type bits.
 * Choosing one tells the change listeners.
 */
public class VariableList extends JScrollPane implements ListSelectionListener {
	static final int[] CATEGORIES = { 1, 2, 4, 8, 16, 32, 64, 256, 512 };

	JList list = new JList();
	// the category of each listed name
	Vector types = new Vector();
	Vector listeners = new Vector();

	public VariableList(ZVariableManager vm, int type) {
		Vector names = new Vector();
		for (int i = 0; vm != null && i < CATEGORIES.length; i++) {
			if ((type & CATEGORIES[i]) == 0)
				continue;
			Iterator it = vm.getNames(CATEGORIES[i]);
			while (it != null && it.hasNext()) {
				names.add(it.next());
				types.add(new Integer(CATEGORIES[i]));
			}
		}
		list.setListData(names);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);
		setViewportView(list);
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		ChangeEvent ce = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++)
			((ChangeListener) listeners.get(i)).stateChanged(ce);
	}

	/**
	 * The category bit of the chosen variable, 0 when none is chosen.
	 */
	public int getSelectedType() {
		int i = list.getSelectedIndex();
		return i < 0 ? 0 : ((Integer) types.get(i)).intValue();
	}

	public Object getSelectedValue() {
		return list.getSelectedValue();
	}
}
