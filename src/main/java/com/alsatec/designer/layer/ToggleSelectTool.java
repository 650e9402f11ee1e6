/*
 * Changes the selection on a press. With Ctrl it toggles the peer under the pointer in or out of
 * the selection. Without Ctrl it replaces the selection with that peer, unless the peer is already
 * selected; then it returns false so another tool can take the press. Starting or ending a drag
 * finishes the tool.
 */
package com.alsatec.designer.layer;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;

public final class ToggleSelectTool extends LayerTool {
	ReportPanel panel;

	public ToggleSelectTool(ReportPanel panel) {
		this.panel = panel;
		setCursor(defaultCursor);
	}

	public final int getPriority() {
		return 4;
	}

	public final boolean handlePress(int kind, int modifiers, int x, int y, int deltaX, int deltaY) {
		boolean rc;
		ZComponentPeer peer = panel.peerAt(x, y);
		if (rc = isControlDown(modifiers)) {
			if (panel.containsPeer(peer)) {
				panel.deselectPeer(peer);
			} else {
				panel.addToSelection(peer);
			}
		} else {
			// Leaves an existing multi-selection intact so a following drag can act on all of it.
			if (panel.containsPeer(peer)) {
				return false;
			}
			panel.clearPeers();
			panel.addToSelection(peer);
		}
		panel.repaint();
		return true;
	}

	public final void beginDrag(int modifiers, int x, int y, int deltaX, int deltaY) {
		if (this.isActive()) {
			fireAction(LayerPanel.FINISH);
		}
	}

	public final void endDrag(int modifiers, int x, int y) {
		if (this.isActive()) {
			fireAction(LayerPanel.FINISH);
		}
	}

}
