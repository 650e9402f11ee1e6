/*
 * Panel that pairs a main button with a drop-down arrow. The arrow's popup lists numbered
 * alternative actions followed by a default action, and picking a numbered item makes it the main
 * button's action. setActions rebuilds the menu and resets the main button; the constructor calls
 * it with null, so the menu starts with only the default action.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A button bar which contains one Button and one Dropdown menu.
 * 
 */
final class SplitActionButton extends JPanel implements ActionListener {

	static Icon dropIcon = ZUtil.getIcon("/com/alsatec/icons/drop.gif");

	static final Dimension BUTTON_SIZE = new Dimension(150, 10);

	AbstractButton mainButton;

	JPopupMenu dropMenu = new JPopupMenu();;

	// original action, always kept as the last menu item
	private Action defaultAction;

	// menu item of each action, cleared whenever actions are set
	Map itemMenus = new HashMap();

	public SplitActionButton(Action action) {
		super(new BorderLayout());

		this.setPreferredSize(BUTTON_SIZE);

		JButton dropDownButton = new JButton(dropIcon);
		dropDownButton.setPreferredSize(new Dimension(13, 2));

		dropDownButton.setFocusable(false);
		dropDownButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// show menu below the panel
				dropMenu.show(SplitActionButton.this, 0, getHeight());
			}
		});

		add(dropDownButton, BorderLayout.EAST);

		mainButton = new JButton(action);

		mainButton.setHorizontalAlignment(JButton.LEFT);

		add(mainButton, BorderLayout.CENTER);

		// keep the given action as default
		this.defaultAction = action;

		setActions(null);

	}

	final void setActions(Action[] actions) {

		itemMenus.clear();
		dropMenu.removeAll();

		// set actions
		if (actions != null && actions.length > 0) {
			char mnemonic = '1';
			for (int i = 0; i < actions.length; i++) {
				// The number prefix is written into the Action's own name, so "Open" becomes "1
				// Open", and a second setActions call with the same action prefixes it again.
				String msg = (i + 1) + " " + actions[i].getValue(Action.NAME);
				actions[i].putValue(Action.NAME, msg);
				JMenuItem item = dropMenu.add(actions[i]);
				item.setMnemonic(mnemonic);

				item.addActionListener(this);
				itemMenus.put(actions[i], item);
				mnemonic++;

			}
			dropMenu.addSeparator();

			// The first action stays as the main button's action until another item is chosen.
			mainButton.setAction(actions[0]);
		} else {
			mainButton.setAction(defaultAction);
		}

		// This class adds no listener to the default item, so choosing it runs the action without
		// changing the main button.
		JMenuItem item = dropMenu.add(defaultAction);

		itemMenus.put(defaultAction, item);

	}

	public final void actionPerformed(ActionEvent e) {
		JMenuItem mi = (JMenuItem) e.getSource();
		mainButton.setAction(mi.getAction());
	}

}
