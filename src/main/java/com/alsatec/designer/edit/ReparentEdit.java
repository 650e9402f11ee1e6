package com.alsatec.designer.edit;

import com.alsatec.designer.ZComponentPeer;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A peer was dropped from one parent into another: undo puts it back at its old index, redo moves
 * it into the new parent again.
 */
public class ReparentEdit extends AbstractUndoableEdit {
	ZComponentPeer peer, oldParent, newParent;
	int oldIndex, newIndex;

	public ReparentEdit(ZComponentPeer peer, ZComponentPeer oldParent, int oldIndex) {
		this.peer = peer;
		this.oldParent = oldParent;
		this.oldIndex = oldIndex;
		this.newParent = peer.getParent();
		this.newIndex = newParent.indexOf(peer);
	}

	public void undo() {
		super.undo();
		PeerEdits.remove(newParent, peer, true);
		PeerEdits.insert(oldParent, peer, oldIndex);
	}

	public void redo() {
		super.redo();
		PeerEdits.remove(oldParent, peer, true);
		PeerEdits.insert(newParent, peer, newIndex);
	}
}
