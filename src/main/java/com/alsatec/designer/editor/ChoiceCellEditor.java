package com.alsatec.designer.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Editor and renderer of a value chosen from a fixed list: names and values are parallel arrays,
 * the cell shows the name and stores the value.
 */
public class ChoiceCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
	Object[] names, values;
	JComboBox combo;
	JLabel label = new JLabel();
	boolean adjusting;

	public ChoiceCellEditor(Object[] names, Object[] values) {
		this.names = names;
		this.values = values;
		combo = new JComboBox(names);
		combo.setBackground(Color.white);
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// a choice made by the user ends the edit at once
				if (!adjusting)
					stopCellEditing();
			}
		});
		label.setOpaque(true);
	}

	int indexOf(Object value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value))
				return i;
		}
		return -1;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		int i = indexOf(value);
		label.setText(i < 0 ? "" : names[i].toString());
		label.setBackground(isSelected ? table.getSelectionBackground() : Color.white);
		label.setForeground(isSelected ? table.getSelectionForeground() : Color.black);
		return label;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		adjusting = true;
		combo.setSelectedIndex(indexOf(value));
		adjusting = false;
		return combo;
	}

	public Object getCellEditorValue() {
		int i = combo.getSelectedIndex();
		return i < 0 ? null : values[i];
	}
}
