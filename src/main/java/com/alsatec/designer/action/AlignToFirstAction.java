/*
 * Base for alignment actions. actionPerformed takes the bounds of the workspace's peer at index 0
 * as the reference, asks the subclass's computeOffset for each later selected peer's shift, moves
 * it, and records all moves as one CompoundEdit.
 */
package com.alsatec.designer.action;

import com.alsatec.designer.ObservablePoint;
import com.alsatec.designer.ReportDesignPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.undo.PointsMoveEdit;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.undo.CompoundEdit;

public abstract class AlignToFirstAction extends PeerListener {

	public AlignToFirstAction(ActionContext context, String name, Icon icon) {
		super(context, name, icon);
	}

	public void actionPerformed(ActionEvent e) {
		ReportDesignPanel designPanel = getDesignPanel();
		// Nothing happens when the design panel has at most one section.
		if (designPanel.getSectionCount() <= 1) {
			return;
		}
		ZComponentPeer[] peers = (ZComponentPeer[]) designPanel.getWorkspace().getSelectedPeers();

		// The reference comes from the workspace's first peer, and the loop below starts at 1, so
		// the first selected peer is never moved.
		Rectangle standardBounds = designPanel.getWorkspace().peerAtIndex(0).getBounds();

		CompoundEdit edit = new CompoundEdit();

		for (int i = 1; i < peers.length; i++) {
			ZComponentPeer peer = peers[i];
			Point offset = computeOffset(standardBounds, peer.getBounds());
			// The start and end points are captured for PointsMoveEdit, which records the same
			// offset applied by move().
			ObservablePoint[] points = new ObservablePoint[] { peers[i].getStartPoint(), peers[i].getEndPoint() };
			peer.move(offset.x, offset.y);
			edit.addEdit(new PointsMoveEdit(points, offset.x, offset.y));
		}

		getUndoManager().addEdit(edit);
		designPanel.repaint();
	}

	public static int ALIGN_MODE_1 = 1;
	public static int ALIGN_MODE_2 = 2;
	public static int ALIGN_MODE_3 = 3;
	public static int ALIGN_MODE_4 = 4;
	public static int ALIGN_MODE_5 = 5;
	public static int ALIGN_MODE_6 = 6;

	/**
	 * Returns the (dx, dy) shift that brings bounds into line with standardBounds; a zero
	 * component leaves that axis unchanged.
	 */
	public abstract Point computeOffset(Rectangle standardBounds, Rectangle bounds);

	public void updateEnabled(SelectionState state) {
		// Aligning needs at least two unlocked, unfixed components.
		setEnabled(state.getCount() > 1 && !state.isLocked() && !state.isFixed());
	}

}
