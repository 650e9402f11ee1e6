package com.alsatec.designer;

import com.alsatec.designer.edit.ResizeEdit;

import javax.swing.undo.CompoundEdit;

/**
 * Stretches peers to an edge of their parent. Direction 2 (south) makes each peer reach down to its
 * parent's bottom.
 */
public final class Stretcher {
	public static final int SOUTH = 2;

	ZComponentPeer[] peers;

	public Stretcher(ZComponentPeer[] peers) {
		this.peers = peers;
	}

	/**
	 * The report, sections and table cells keep their size; a resize of each other peer goes into
	 * edit.
	 */
	public void stretch(int direction, CompoundEdit edit) throws Exception {
		if (direction != SOUTH)
			throw new IllegalArgumentException(String.valueOf(direction));
		for (int i = 0; i < peers.length; i++) {
			ZComponentPeer peer = peers[i];
			ZComponentPeer parent = peer.getParent();
			if (parent == null || peer instanceof ZSectionPeer || parent instanceof ZTablePeer)
				continue;
			int dh = parent.getHeight() - (peer.getY() + peer.getHeight());
			if (dh != 0) {
				peer.setHeight(peer.getHeight() + dh);
				edit.addEdit(new ResizeEdit(peer, 0, dh));
			}
		}
		if (peers.length > 0)
			peers[0].getOwner().repaint();
	}
}
