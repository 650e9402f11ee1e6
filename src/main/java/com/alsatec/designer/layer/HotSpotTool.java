/*
 * Tracks whether the pointer is over a hot spot of the panel's peer at index 0. While it is, the
 * cursor is set to show which edge or corner is hit. Once the pointer leaves and the tool is
 * active, the tool finishes.
 */
package com.alsatec.designer.layer;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;

import java.awt.Point;

public final class HotSpotTool extends LayerTool {
	protected ReportPanel panel;
	protected boolean hit;
	protected ZComponentPeer peer;
	protected Point localPoint = new Point();

	public HotSpotTool(ReportPanel panel) {
		this.panel = panel;
	}

	public final int getPriority() {
		return 2;
	}

	public final boolean handlePress(int kind, int modifiers, int x, int y, int deltaX, int deltaY) {
		// With no peers there is nothing to test, so the press is not claimed.
		if (panel.getPeerCount() == 0) {
			return false;
		}

		this.peer = panel.getPeerAt(0);
		// A press reuses dragTo so the hit flag and cursor are set before the return value is read
		// from them.
		this.dragTo(modifiers, x, y, deltaX, deltaY);
		return hit;
	}

	public final void dragTo(int modifiers, int x, int y, int deltaX, int deltaY) {
		localPoint.setLocation(x, y);
		// Converts the panel point into the peer's own coordinates, which hitHot expects.
		panel.toLocal(peer, localPoint);

		int hs = peer.hitHot(localPoint);
		hit = hs != ZComponentPeer.NOT_HIT;
		if (hit) {
			updateCursor(hs);
		} else {
			if (!hit && isActive()) {
				fireAction(LayerPanel.FINISH);
			}
		}
	}

	/**
	 * Any resize while active ends the tool.
	 */
	public final void resize(int modifiers, int x, int y) {
		if (this.isActive()) {
			fireAction(LayerPanel.FINISH);
		}
	}

	/**
	 * Opposite sides and opposite corners share a cursor. An unlisted value leaves the cursor
	 * unchanged.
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
