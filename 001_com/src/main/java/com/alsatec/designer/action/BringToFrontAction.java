/*
 * Moves one selected component to the end of its parent's child list and records the change as an
 * undoable ChildOrderEdit.
 */
package com.alsatec.designer.action;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.undo.ChildOrderEdit;

import java.awt.event.ActionEvent;

public class BringToFrontAction extends PeerListener {

	public BringToFrontAction(ActionContext context) {
		super(context, ZMessages.getString("ZBringToFrontAction.0"), //$NON-NLS-1$
				loadIcon("/com/alsatec/icons/tofront.gif")); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent e) {
		ZComponentPeer[] peers = (ZComponentPeer[]) getDesignPanel().getWorkspace().getSelectedPeers();
		// The action is enabled for any non-empty selection, but it acts only when exactly one
		// peer is selected.
		if (peers.length != 1)
			return;
		ZComponentPeer peer = peers[0];
		ZComponent target = peer.getTarget();
		// Report and section peers are never reordered.
		if (target instanceof ZReport || target instanceof ZSection)
			return;

		ZComponentPeer parent = peer.getParent();
		int oldIndex = parent.indexOf(peer);
		// Removing and re-adding the peer puts it last. For example, with 3 children and the peer
		// at index 0, newIndex becomes 2.
		if (parent.remove(peer)) {
			parent.add(peer);
			int newIndex = parent.getChildCount() - 1;
			// If the peer was already last, the indexes match, so no edit is recorded and no
			// repaint happens.
			if (newIndex != oldIndex) {
				getUndoManager().addEdit(new ChildOrderEdit(peer, oldIndex, newIndex));
				getDesignPanel().repaint();
			}
		}
	}

	public void updateEnabled(SelectionState state) {
		setEnabled(state.getCount() > 0 && !state.isLocked() && !state.isFixed());
	}

}
