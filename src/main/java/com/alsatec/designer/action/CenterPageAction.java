/*
 * Centres every peer horizontally within its parent. Individual moves go through the shared
 * ComponentMoveTracker, which then commits them into one CompoundEdit for undo.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.ComponentMoveTracker;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportEditorPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.ZTablePeer;
import com.alsatec.designer.ZComponentPeer;

import java.awt.event.ActionEvent;

import javax.swing.undo.CompoundEdit;

public class CenterPageAction extends DesignerAction {

	public CenterPageAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZCenterPageAction.0"), loadIcon("/com/alsatec/icons/center.gif")); //$NON-NLS-1$
	}

	public void updateState(SelectionState state) {
		setEnabled(state.getCount() > 0 && !state.isLocked() && !state.isFixed());
	}

	public void actionPerformed(ActionEvent e) {
		ReportEditorPanel designPanel = getView();
		ZComponentPeer[] peers = (ZComponentPeer[]) designPanel.getPanel().getPeers();

		// The shared tracker is reset first, so the later commit holds only the moves made by this
		// action.
		ComponentMoveTracker.getInstance().reset();
		boolean moved = false;
		for (int i = 0; i < peers.length; i++) {
			ZComponentPeer peer = peers[i];
			// a component in a table cell keeps the place its cell gives it
			if (peer.getParent() instanceof ZTablePeer) {
				continue;
			}
			// Integer division rounds down. For example, parent width 600 and peer width 200 give
			// toX=200; a peer at x=150 then moves by offset 50.
			int toX = (peer.getParent().getWidth() - peer.getWidth()) / 2;
			int offset = toX - peer.getX();

			// Peers already centred are left alone and do not count as moved.
			if (offset != 0) {
				peer.move(offset, 0);
				moved = true;
			}
		}
		// The edit and repaint happen only if at least one peer moved, so a no-op leaves undo
		// history untouched.
		if (moved) {
			CompoundEdit edit = new CompoundEdit();
			ComponentMoveTracker.getInstance().commit(edit);
			getUndoSupport().addEdit(edit);
			designPanel.repaint();
		}
	}

}
