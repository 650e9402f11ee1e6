/*
 * Moves one selected component to the last child slot of its parent peer, which puts it on top of
 * its siblings, and records the move as an undoable z-order edit; reports and sections are left
 * alone.
 */
package com.alsatec.designer.action;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportEditorPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.edit.ZOrderEdit;

import java.awt.event.ActionEvent;

/**
 * This <code>DesignerAction</code> implementation is responsible for moving
 * current selected component on top of other components who share same parent.
 */
public final class BringToFrontAction extends DesignerAction {

	public BringToFrontAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZBringToFrontAction.0"), loadIcon("/com/alsatec/icons/tofront.gif")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	/**
	 * Moves selected components to front of its parent.
	 */
	public final void actionPerformed(ActionEvent event) {
		ReportEditorPanel view = getView();
		ZComponentPeer[] peers = (ZComponentPeer[]) view.getPanel().getPeers();
		// With no selected peer or with several selected peers, nothing happens.
		if (peers.length != 1) {
			return;
		}

		ZComponentPeer peer = peers[0];
		ZComponent comp = peer.getTarget();
		if (comp instanceof ZReport || comp instanceof ZSection) {
			return;
		}

		// move z-order
		ZComponentPeer parent = peer.getParent();
		// The old index is read before removal so the recorded edit can restore the original
		// position.
		int index = parent.indexOf(peer);
		// If the parent refuses the removal, the peer is not re-added and no edit is recorded.
		if (parent.remove(peer)) {
			parent.add(peer);
			int newIndex = parent.getChildCount() - 1;
			// A peer that was already last gets the same index back, so no edit is recorded and no
			// repaint happens.
			if (newIndex != index) {
				getUndoSupport().addEdit(new ZOrderEdit(peer, index, newIndex));
				getView().repaint();
			}
		}
	}

	public final void updateState(SelectionState ss) {
		this.setEnabled(ss.getCount() > 0 && !ss.isReportSelected() && !ss.isSectionSelected());
	}
}
