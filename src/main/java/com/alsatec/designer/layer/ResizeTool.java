/*
 * Drags the edges or corners of the selected peers. A press must hit a hot spot of the peer at
 * index 0, and that peer must not be fixed. A ComponentMover is then built over all the panel's
 * peers and given the press deltas at once. Reset commits the mover's changes and checks that
 * every target can still move; the first failure shows an error and undoes the step.
 */
package com.alsatec.designer.layer;

import com.alsatec.component.ZComponent;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.swing.ErrorDialogs;

import java.awt.Point;

import javax.swing.undo.CompoundEdit;

public final class ResizeTool extends LayerTool {
	protected Point localPoint = new Point();
	protected ReportPanel panel;
	OutlinePainter outline;
	ComponentMover mover;

	public ResizeTool(ReportPanel panel, OutlinePainter outline) {
		this.panel = panel;
		this.outline = outline;

	}

	public final void reset() {
		super.reset();
		CompoundEdit ce = new CompoundEdit();

		// mover stays null until a press hits a hot spot, so there may be nothing to commit.
		if (mover != null) {
			mover.commit(ce);
			panel.applyEdit(ce);
		}
		ZComponentPeer[] peers = (ZComponentPeer[]) panel.getPeers();
		for (int i = 0; i < peers.length; i++) {
			ZComponent com = peers[i].getTarget();
			try {
				// checkMovable throws for a target that cannot take the new bounds, and break
				// stops at the first such error.
				ComponentMover.checkMovable(com);

				panel.refreshSelection();
			} catch (Exception e) {
				ErrorDialogs.showError(panel, e.getMessage());
				// a press that changed nothing has no step to undo
				if (ce.isSignificant())
					panel.getUndoSupport().undo();
				panel.recordEdit(ce);
				break;
			}

		}
		panel.repaint();
	}

	public final int getPriority() {
		return 1;
	}

	public final boolean handlePress(int kind, int modifiers, int x, int y, int deltaX, int deltaY) {
		ZComponentPeer peer = panel.getPeerAt(0);

		if (peer == null || peer.isFixed()) {
			return false;
		}

		this.localPoint.setLocation(x, y);
		panel.toLocal(peer, localPoint);

		int hs = peer.hitHot(localPoint);
		boolean rc = hs != ZComponentPeer.NOT_HIT;
		if (rc) {
			// The lowest modifier bit picks toggle mode. Without it the mover gets true and the
			// outline is given the mover's states to draw.
			boolean toggle = (modifiers & 1) != 0;
			mover = new ComponentMover(panel, !toggle, hs, outline, (ZComponentPeer[]) panel.getPeers());
			if (outline != null && !toggle) {
				outline.setShapes(mover.getStates());
			}
			updateCursor(hs);
			beginDrag(modifiers, x, y, deltaX, deltaY);
		}

		return rc;
	}

	public final void endDrag(int modifiers, int x, int y) {
		if (this.isActive()) {
			fireAction(LayerPanel.FINISH);
		}
	}

	public final void beginDrag(int modifiers, int x, int y, int deltaX, int deltaY) {

		// Applies the press deltas straight away, so the first move happens on press rather than
		// on a later drag.
		mover.move(deltaX, deltaY);
	}

	/**
	 * Uses the same hot-spot-to-cursor mapping as HotSpotTool.
	 */
	private void updateCursor(int hs) {
		switch (hs) {
		case ZComponentPeer.EAST:
		case ZComponentPeer.WEST:
			setCursor(resizeCursor);
			break;
		case ZComponentPeer.SOUTH:
		case ZComponentPeer.NORTH:
			setCursor(crosshairCursor);
			break;
		case ZComponentPeer.SOUTH_EAST:
		case ZComponentPeer.NORTH_WEST:
			setCursor(moveCursor);
			break;
		case ZComponentPeer.SOUTH_WEST:
		case ZComponentPeer.NORTH_EAST:
			setCursor(handCursor);
			break;
		}
	}

}
