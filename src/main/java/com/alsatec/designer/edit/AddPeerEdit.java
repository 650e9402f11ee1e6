package com.alsatec.designer.edit;

import com.alsatec.designer.ZComponentPeer;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A peer was added to its parent: undo takes it out (with deep set, sections too), redo puts it
 * back at the same index.
 */
public class AddPeerEdit extends AbstractUndoableEdit {
	ZComponentPeer peer, parent;
	int index;
	boolean deep;

	public AddPeerEdit(ZComponentPeer peer, boolean deep) {
		this.peer = peer;
		this.parent = peer.getParent();
		this.index = parent.indexOf(peer);
		this.deep = deep;
	}

	public void undo() {
		super.undo();
		PeerEdits.remove(parent, peer, deep);
	}

	public void redo() {
		super.redo();
		PeerEdits.insert(parent, peer, index);
	}
}
