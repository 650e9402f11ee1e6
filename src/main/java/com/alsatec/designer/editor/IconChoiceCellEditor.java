/*
 * Lets a table cell pick a value from a combo box, with one Icon drawing both the list entries and
 * the rendered cell. The renderer hands each cell's value to that icon through a client property
 * on a single shared label.
 */
package com.alsatec.designer.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Editor and renderer of a value chosen from a list, each value drawn by one icon: the icon reads
 * the value from the client property VALUE_PROPERTY of the component it paints on.
 */
public class IconChoiceCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
	public static final String VALUE_PROPERTY = "cell.value";

	JComboBox combo;
	JLabel label;
	boolean adjusting;

	public IconChoiceCellEditor(Object[] values, Icon painter) {
		combo = new JComboBox(values);
		combo.setRenderer(new IconListCellRenderer(painter));
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!adjusting)
					stopCellEditing();
			}
		});
		label = new JLabel(painter);
		label.setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The label serves every cell, so the value must be stored before each return for the icon
		// to paint this cell's value.
		label.putClientProperty(VALUE_PROPERTY, value);
		label.setBackground(isSelected ? table.getSelectionBackground() : Color.white);
		label.setForeground(isSelected ? table.getSelectionForeground() : Color.black);
		return label;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		// setSelectedItem fires an action event; the flag keeps that from ending the edit as soon
		// as it starts. A value missing from the list leaves the earlier selection in place.
		adjusting = true;
		combo.setSelectedItem(value);
		adjusting = false;
		return combo;
	}

	public Object getCellEditorValue() {
		return combo.getSelectedItem();
	}
}
