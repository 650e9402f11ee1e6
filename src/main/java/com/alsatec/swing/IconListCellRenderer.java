/*
 * Renders list values that are JLabels as a centered icon above their text, and renders any other
 * value as plain default-renderer text.
 */
package com.alsatec.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * IconListCellRenderer render the icon in a JLabel, by default the label using
 * center alignment
 */
public final class IconListCellRenderer extends DefaultListCellRenderer {

	JPanel panel = new JPanel(new BorderLayout());

	JLabel iconLabel = new JLabel();

	public IconListCellRenderer() {
		iconLabel.setHorizontalAlignment(JLabel.CENTER);

		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		panel.setBackground(Color.white);
	}

	public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus) {

		// The superclass call applies selection colors and focus to this label, which then serves
		// as the caption; the white padded panel keeps its own background whatever the selection.
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);

		if (value instanceof JLabel) {
			JLabel label = (JLabel) value;

			iconLabel.setIcon(label.getIcon());

			this.setText(label.getText());
			this.setHorizontalAlignment(SwingConstants.CENTER);

			// The same panel is reused for every cell, so it is emptied before the icon and
			// caption are added again.
			panel.removeAll();
			panel.add(iconLabel, BorderLayout.CENTER);
			panel.add(this, BorderLayout.SOUTH);

			return panel;
		}

		return this;
	}
}
