/*
 * Renders each list entry with one shared label that has a fixed icon and a 200 by 20 preferred
 * size, records the entry's value on the label under IconChoiceCellEditor.VALUE_PROPERTY, and
 * switches to the list's selection colours when the entry is selected or focused.
 */
package com.alsatec.designer.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class IconListCellRenderer extends JLabel implements ListCellRenderer {
	IconListCellRenderer(Icon icon) {
		super(icon);
		this.setPreferredSize(new Dimension(200, 20));
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		this.putClientProperty(IconChoiceCellEditor.VALUE_PROPERTY, value);

		if (isSelected || cellHasFocus) {
			this.setBackground(list.getSelectionBackground());
			this.setForeground(list.getSelectionForeground());
		} else {
			this.setBackground(Color.white);
			this.setForeground(Color.black);
		}

		return this;
	}
}
