package com.alsatec.designer.edit;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;

/**
 * Tree changes shared by the edits: each one leaves the peer deselected and the report laid out
 * again.
 */
final class PeerEdits {
	static void insert(ZComponentPeer parent, ZComponentPeer peer, int index) {
		parent.insert(peer, Math.min(index, parent.getChildCount()));
		validate(parent);
	}

	static void remove(ZComponentPeer parent, ZComponentPeer peer, boolean deep) {
		ReportPanel owner = peer.getOwner();
		if (owner.containsPeer(peer))
			owner.deselectPeer(peer);
		parent.remove(peer, deep);
		validate(parent);
	}

	static void validate(ZComponentPeer peer) {
		ReportPanel owner = peer.getOwner();
		if (owner.getReportPeer() != null)
			owner.getReportPeer().validate();
		owner.repaint();
	}
}
