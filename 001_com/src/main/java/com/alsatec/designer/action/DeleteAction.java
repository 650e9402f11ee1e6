/*
 * Deletes the selected peers, bound to the Delete key. PeerRemover gathers the removal steps into
 * one CompoundEdit, which is registered with the undo manager only when something was removed.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.ReportDesignPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.ZComponentPeer;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.undo.CompoundEdit;

public class DeleteAction extends PeerListener {

	public DeleteAction(ActionContext context) {
		super(context, ZMessages.getString("ZDeleteAction.0"), loadIcon("/com/alsatec/icons/delete.gif")); //$NON-NLS-1$
		setAccelerator(keyStroke(KeyEvent.VK_DELETE));
	}

	public void updateEnabled(SelectionState state) {
		setEnabled(state.getCount() > 0 && !state.isLocked() && !state.isFixed());
	}

	public void actionPerformed(ActionEvent e) {
		ReportDesignPanel panel = getDesignPanel();
		CompoundEdit edit = new CompoundEdit();
		ZComponentPeer[] peers = (ZComponentPeer[]) panel.getWorkspace().getSelectedPeers();
		// The undo edit is added and the panel repainted only when removePeers returns true, so an
		// empty or unremovable selection leaves the undo history unchanged.
		if (PeerRemover.removePeers(panel.getWorkspace(), peers, edit, true)) {
			getUndoManager().addEdit(edit);
			getDesignPanel().repaint();
		}
	}

}
