package com.alsatec.swing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * A scrolled list of labels laid out in the given number of columns. A label's value is its
 * "user.object" client property, or its text when it has none.
 */
public class IconListPanel extends JPanel {
	JList list;

	public IconListPanel(JLabel[] items, int cols) {
		super(new BorderLayout());
		list = new JList(items);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (cols > 1) {
			list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
			list.setVisibleRowCount((items.length + cols - 1) / cols);
		}
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public JList getList() {
		return list;
	}

	private static Object valueOf(JLabel label) {
		Object v = label.getClientProperty("user.object");
		return v != null ? v : label.getText();
	}

	public Object getSelectedValue() {
		JLabel label = (JLabel) list.getSelectedValue();
		return label == null ? null : valueOf(label);
	}

	public void select(Object value) {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (valueOf((JLabel) list.getModel().getElementAt(i)).equals(value)) {
				list.setSelectedIndex(i);
				list.ensureIndexIsVisible(i);
				return;
			}
		}
	}

	public void addSelectionListener(ListSelectionListener l) {
		list.addListSelectionListener(l);
	}
}
