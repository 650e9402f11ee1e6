package com.alsatec.designer.edit;

import com.alsatec.designer.ZComponentPeer;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A peer was removed from its parent at the given index: undo puts it back there, redo removes it
 * again.
 */
public class RemovePeerEdit extends AbstractUndoableEdit {
	ZComponentPeer peer, parent;
	int index;

	public RemovePeerEdit(ZComponentPeer peer, int index) {
		this.peer = peer;
		this.parent = peer.getParent();
		this.index = index;
	}

	public void undo() {
		super.undo();
		PeerEdits.insert(parent, peer, index);
	}

	public void redo() {
		super.redo();
		PeerEdits.remove(parent, peer, true);
	}
}
