/*
 * Undoes the last recorded edit, bound to Ctrl+Z.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.undo.CannotUndoException;

public class UndoAction extends PeerListener {

	public UndoAction(ActionContext context) {
		super(context, ZMessages.getString("ZUndoAction.0"), loadIcon("/com/alsatec/icons/undo.gif")); //$NON-NLS-1$
		setAccelerator(ctrlKeyStroke(KeyEvent.VK_Z));
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// A CannotUndoException is swallowed, so the shortcut does nothing when there is
			// nothing to undo.
			getUndoManager().undo();
		} catch (CannotUndoException ex) {
		}
	}

}
