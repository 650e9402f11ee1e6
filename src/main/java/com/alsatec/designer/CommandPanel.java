/*
 * Builds a right-aligned row of two localized buttons and finds them again by their text, so
 * callers can attach listeners without holding references to the buttons. The factory methods all
 * go through buildPanel with the shared label array, and createWithListeners wires one listener to
 * each button. Both the first and second button getters rely on the button text still matching the
 * labels in the array.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class CommandPanel extends JPanel {

	/**
	 * Used when no insets are given: 10 top, 20 left, 25 bottom and 20 right.
	 */
	static final Border defaultBorder = BorderFactory.createEmptyBorder(10, 20, 25, 20);

	private static CommandPanel buildPanel(String[] titles, Insets borderInsets,
			int hgap) {
		CommandPanel panel = new CommandPanel() ;
		// A vertical gap of 0 keeps the buttons on one tight row, and only the horizontal gap is
		// configurable.
		FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, hgap, 0);

		panel.setLayout(layout);
		Border border = borderInsets == null ? defaultBorder : new EmptyBorder(borderInsets);

		panel.setBorder(border);

		for (int i = 0; i < titles.length; i++) {
			panel.add(new JButton(titles[i]));
		}

		return panel;
	}

	/**
	 * These two labels fix both the order in which the buttons are created and the text the
	 * getters search for.
	 */
	static final String[] buttonLabels = new String[] {
			ZMessages.getString("ZCommandPanel.0"),//$NON-NLS-1$
			ZMessages.getString("ZCommandPanel.1")//$NON-NLS-1$
	};

	public static CommandPanel createPanel(Insets borderInsets, int hGap) {
		return buildPanel(buttonLabels, borderInsets, hGap);
	}

	public static CommandPanel createDefault() {
		return createPanel(null, 7);
	}

	public final JButton getFirstButton() {
		return findButton(buttonLabels[0]);
	}

	public final JButton getSecondButton() {
		return findButton(buttonLabels[1]);
	}

	public static CommandPanel createWithListeners(ActionListener listener1,
			ActionListener listener2) {

		CommandPanel panel = createPanel(null, 7);

		panel.getFirstButton().addActionListener(listener1);
		panel.getSecondButton().addActionListener(listener2);

		return panel;
	}

	/**
	 * Returns the first child button whose text equals the title, or null if there is none. If
	 * both labels were equal, both getters would return the same button.
	 */
	private JButton findButton(String title) {

		for (int i = 0; i < getComponentCount(); i++) {
			Component component = getComponent(i);
			if (component instanceof JButton && ((JButton) component).getText().equals(title)) {
				return ((JButton) component);
			}
		}
		return null;
	}

}
