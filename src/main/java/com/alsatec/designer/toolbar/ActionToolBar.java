/*
 * Toolbar that turns actions into square buttons sharing one ButtonGroup, so at most one is
 * selected at a time. addActions adds a group button for further actions, and its inner button
 * joins the same group. bindToolbox stores a completion notifier on each action known so far under
 * toolbox.target. When the notifier fires, the first constructor button is selected again.
 */
package com.alsatec.designer.toolbar;

import com.alsatec.designer.ActionGroupButton;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.SquareButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

public final class ActionToolBar extends JToolBar {
	/**
	 * Every action added through the constructor or addActions, in order; bindToolbox reads it.
	 */
	private Vector actions;

	public ActionToolBar(final Action[] actions) {
		this(actions, JToolBar.HORIZONTAL);
	}

	ButtonGroup group = new ButtonGroup();

	/**
	 * Holds only the constructor's buttons; buttons from addActions are not kept here.
	 */
	SquareButton[] buttons;

	private ActionToolBar(final Action[] actions, final int orientation) {
		super(orientation);

		buttons = new SquareButton[actions.length];
		for (int i = 0; i < actions.length; i++) {
			buttons[i] = new SquareButton(actions[i]);

			this.add(buttons[i]);
			group.add(buttons[i]);
		}

		this.actions = new Vector(Arrays.asList(actions));
	}

	public final void addActions(final Action[] actions) {
		ActionGroupButton button = new ActionGroupButton(actions);
		this.add(button);
		group.add(button.getButton());
		this.actions.addAll(Arrays.asList(actions));
	}

	public final void bindToolbox(final CompletionNotifier notifier) {
		// reselect the first button once the notifier reports completion
		notifier.addListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (buttons != null && buttons.length > 0) {
					buttons[0].setSelected(true);
				}
			}
		});

		// Actions added after this call do not get the notifier key.
		for (int i = 0; i < this.actions.size(); i++) {
			((Action) this.actions.get(i)).putValue("toolbox.target", notifier);
		}
	}
}
