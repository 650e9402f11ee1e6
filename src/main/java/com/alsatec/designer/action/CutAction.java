package com.alsatec.designer.action;

import com.alsatec.component.ZComponent;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportClipboard;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.ZComponentPeer;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.undo.CompoundEdit;

/**
 * Cut action bound to Ctrl+X. It is enabled only when the selection is non-empty, unlocked and not
 * fixed.
 */
public class CutAction extends DesignerAction {

	public CutAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZCutAction.0"), loadIcon("/com/alsatec/icons/cut.gif")); //$NON-NLS-1$
		setAccelerator(ctrlKeyStroke(KeyEvent.VK_X));
	}

	public void actionPerformed(ActionEvent e) {
		ReportPanel panel = getView().getPanel();
		int peerCount = panel.getPeerCount();
		// An empty workspace leaves the clipboard untouched.
		if (peerCount == 0) {
			return;
		}
		ZComponent[] components = new ZComponent[peerCount];
		for (int i = 0; i < components.length; i++) {
			ZComponentPeer peer = panel.getPeerAt(i);
			components[i] = peer.getTarget();
		}
		try {
			// The copy is taken before removal, so it stays on the clipboard even when deletePeers
			// removes nothing.
			ReportClipboard.getInstance().copy(components);

			CompoundEdit edit = new CompoundEdit();

			// The edit is registered and the view repainted only when deletePeers reports a
			// removal.
			if (PeerEditUtil.deletePeers(panel, (ZComponentPeer[]) panel.getPeers(), edit, true)) {
				panel.applyEdit(edit);
				getView().repaint();
			}

		} catch (Exception ee) {
			// Any exception from the copy or the removal is printed, and the cut ends without an
			// undo entry.
			ee.printStackTrace();
		}
	}

	public void updateState(SelectionState state) {
		setEnabled(state.getCount() > 0 && !state.isLocked() && !state.isFixed());
	}

}
