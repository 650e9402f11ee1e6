/*
 * Stacks a title label and a text field above a scrolled single-selection list. Picking a list
 * item copies its text into the field and notifies the change listeners; pressing Enter in the
 * field selects the matching item, whose selection event then notifies, or notifies directly when
 * the selection does not move to a new item. getSelectedItem reads the field when editable and the
 * list otherwise.
 */
package com.alsatec.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A titled choice: a text field over a list of items. When editable, the typed text is the
 * selected item; otherwise the field mirrors the list selection.
 */
public class LabeledComboBox extends JPanel implements ListSelectionListener, ActionListener {
	JList list;
	JTextField field = new JTextField();
	/**
	 * ChangeListeners in order of addition; none can be removed.
	 */
	Vector listeners = new Vector();

	public LabeledComboBox(Object[] items, String title, boolean editable) {
		super(new BorderLayout(0, 2));
		list = new JList(items);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		field.setEditable(editable);
		JPanel top = new JPanel(new BorderLayout());
		top.add(new JLabel(title), BorderLayout.NORTH);
		top.add(field, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		list.addListSelectionListener(this);
		field.addActionListener(this);
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	private void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++)
			((ChangeListener) listeners.get(i)).stateChanged(e);
	}

	public Object getSelectedItem() {
		return field.isEditable() ? field.getText() : list.getSelectedValue();
	}

	public void setSelectedItem(Object item) {
		// A change of selection here reaches valueChanged and notifies the listeners; the field is
		// then set directly, so it also shows an item the list lacks, and empty text for null.
		list.setSelectedValue(item, true);
		field.setText(item == null ? "" : item.toString());
	}

	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate drag events and a cleared selection, so listeners hear once per
		// settled choice.
		if (e.getValueIsAdjusting() || list.getSelectedValue() == null)
			return;
		field.setText(list.getSelectedValue().toString());
		fireStateChanged();
	}

	// typed text in an editable field
	public void actionPerformed(ActionEvent e) {
		int before = list.getSelectedIndex();
		list.setSelectedValue(field.getText(), true);
		int after = list.getSelectedIndex();
		// When the typed text selects a different item, valueChanged has already notified; this
		// fires only when the index stayed the same or is -1, so typing a word absent from the
		// list still notifies once.
		if (after == before || after < 0)
			fireStateChanged();
	}
}
