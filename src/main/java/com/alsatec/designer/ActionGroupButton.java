/*
 * Shows a square button for the current action beside a narrow arrow button that opens a popup
 * menu of all the given actions. Picking a menu entry runs that action and also makes it the
 * square button's action. The first action is the initial one, and an empty array gives a hidden
 * panel.
 */
package com.alsatec.designer;

import com.alsatec.core.ZUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * One tool button for a group of actions: it holds the action last chosen from its drop-down
 * menu. With no actions it is not shown.
 */
public final class ActionGroupButton extends JPanel {

	private final SquareButton button;

	private final JPopupMenu menu = new JPopupMenu();

	public ActionGroupButton(Action[] actions) {
		super(new BorderLayout());
		button = new SquareButton(actions.length > 0 ? actions[0] : null);
		add(button, BorderLayout.CENTER);

		JButton drop = new JButton(ZUtil.getIcon("/com/alsatec/icons/drop.gif"));
		drop.setPreferredSize(new Dimension(13, 25));
		drop.setFocusable(false);
		drop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The menu opens at the panel's left edge, just below it.
				menu.show(ActionGroupButton.this, 0, getHeight());
			}
		});
		add(drop, BorderLayout.EAST);

		for (int i = 0; i < actions.length; i++) {
			final Action action = actions[i];
			JMenuItem item = menu.add(action);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					button.setAction(action);
					// Clearing the text leaves only the action's icon on the button.
					button.setText(null);
					button.setSelected(true);
				}
			});
		}
		setMaximumSize(new Dimension(38, 25));
		setVisible(actions.length > 0);
	}

	public AbstractButton getButton() {
		return button;
	}
}
