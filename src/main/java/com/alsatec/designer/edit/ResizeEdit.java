package com.alsatec.designer.edit;

import com.alsatec.designer.ZComponentPeer;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A peer grew by dw, dh: undo shrinks it back, redo grows it again.
 */
public class ResizeEdit extends AbstractUndoableEdit {
	ZComponentPeer peer;
	int dw, dh;

	public ResizeEdit(ZComponentPeer peer, int dw, int dh) {
		this.peer = peer;
		this.dw = dw;
		this.dh = dh;
	}

	public void undo() {
		super.undo();
		resize(-dw, -dh);
	}

	public void redo() {
		super.redo();
		resize(dw, dh);
	}

	void resize(int w, int h) {
		peer.setWidth(peer.getWidth() + w);
		peer.setHeight(peer.getHeight() + h);
		PeerEdits.validate(peer);
	}
}
