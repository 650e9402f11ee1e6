package com.alsatec.designer.edit;

import com.alsatec.designer.ZComponentPeer;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A peer moved from one index of its parent's children to another (bring to front, send to back).
 */
public class ZOrderEdit extends AbstractUndoableEdit {
	ZComponentPeer peer;
	int oldIndex, newIndex;

	public ZOrderEdit(ZComponentPeer peer, int oldIndex, int newIndex) {
		this.peer = peer;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}

	public void undo() {
		super.undo();
		move(oldIndex);
	}

	public void redo() {
		super.redo();
		move(newIndex);
	}

	void move(int index) {
		ZComponentPeer parent = peer.getParent();
		if (parent.remove(peer))
			PeerEdits.insert(parent, peer, index);
	}
}
