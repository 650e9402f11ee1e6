/*
 * Builds a right-aligned row of plain JButtons from an array of labels; the OK and Cancel getters
 * later find the default pair again by matching button text.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * 设计器窗口的下面的命令按钮
 */
public class CommandPanel extends JPanel {
	/**
	 * Index 0 is the OK label and index 1 the Cancel label, and the getters rely on this order.
	 */
	static final String[] BUTTON_LABELS = {
			ZMessages.getString("ZCommandPanel.0"), ZMessages.getString("ZCommandPanel.1") };

	static final int DEFAULT_GAP = 7;

	/**
	 * Used when create gets a null margin: 10 top, 20 left, 25 bottom and 20 right.
	 */
	static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(10, 20, 25, 20);

	/**
	 * create a command panel with buttons' given Strings.
	 */
	public static CommandPanel create(String labels[], Insets margin, int gap) {
		CommandPanel panel = new CommandPanel();

		// The gap is the horizontal spacing between buttons, and the vertical gap is 0.
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT, gap, 0));

		panel.setBorder(margin == null ? DEFAULT_BORDER : new EmptyBorder(margin));

		for (int i = 0; i < labels.length; i++) {
			String label = labels[i];

			panel.add(new JButton(label));
		}
		return panel;
	}

	public static CommandPanel createWithDefaultLabels(Insets margin, int gap) {

		return CommandPanel.create(BUTTON_LABELS, margin, gap);
	}

	public static CommandPanel createDefault() {
		return CommandPanel.createWithDefaultLabels(null, DEFAULT_GAP);
	}

	public JButton getOkButton() {
		return findButton(BUTTON_LABELS[0]);
	}

	public JButton getCancelButton() {
		return findButton(BUTTON_LABELS[1]);
	}

	/**
	 * Returns the first child button whose text equals the label, or null. On a panel built with
	 * other labels, the OK and Cancel getters therefore return null.
	 */
	private JButton findButton(String buttonLabel) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);

			if (c instanceof JButton)
				if (((JButton) c).getText().equals(buttonLabel))
					return (JButton) c;
		}
		return null;
	}

	/**
	 * getComponent throws for an index out of range, and a child that is not a button yields null.
	 */
	private JButton buttonAt(int index) {
		Component c = getComponent(index);
		if (c instanceof JButton) {
			return (JButton) c;
		} else
			return null;
	}

}
