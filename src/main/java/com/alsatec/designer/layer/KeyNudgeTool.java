/*
 * Moves the panel's peers one unit when Shift and an arrow key are pressed. The move goes through
 * a ComponentMover, which is made anew for each such key. A key release finishes the tool. Reset
 * commits the mover's changes as one compound edit when the panel can undo.
 */
package com.alsatec.designer.layer;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;

import java.awt.event.KeyEvent;

import javax.swing.undo.CompoundEdit;

public final class KeyNudgeTool extends LayerTool {
	ReportPanel panel;

	int dx, dy;
	ComponentMover mover;

	public KeyNudgeTool(ReportPanel panel) {
		this.panel = panel;
	}

	public final void reset() {
		super.reset();
		if (panel.canUndo()) {
			CompoundEdit ce = new CompoundEdit();
			mover.commit(ce);
			panel.applyEdit(ce);
		}
	}

	public final int getPriority() {
		return 32;
	}

	public final boolean handleKey(KeyEvent e) {
		// dx and dy are cleared first, so any non-arrow key leaves their sum at 0 and is not
		// claimed.
		dx = dy = 0;
		if (!e.isShiftDown()) {
			return false;
		}
		int mode = 0;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			dx = -1;
			// Horizontal steps use the EAST mode and vertical steps the SOUTH mode.
			mode = ZComponentPeer.EAST;
			break;
		case KeyEvent.VK_RIGHT:
			dx = 1;
			mode = ZComponentPeer.EAST;
			break;
		case KeyEvent.VK_UP:
			dy = -1;
			mode = ZComponentPeer.SOUTH;
			break;
		case KeyEvent.VK_DOWN:
			dy = 1;
			mode = ZComponentPeer.SOUTH;
			break;
		}
		if (dx + dy != 0) {
			mover = new ComponentMover(panel, false, mode, null, (ZComponentPeer[]) panel.getPeers());
			handleKeyPressed(e);
			return true;
		}
		return false;
	}

	public final boolean handleKeyReleased(KeyEvent e) {
		if (isActive()) {
			fireAction(LayerPanel.FINISH);
		}
		return true;
	}

	/**
	 * Uses the dx, dy and mover set by the last handleKey, so handleKey must have run first.
	 */
	public final boolean handleKeyPressed(KeyEvent e) {
		mover.move(dx, dy);
		panel.repaint();
		return true;
	}

	public final boolean handlePress(int kind, int modifiers, int x, int y, int deltaX, int deltaY) {
		return false;
	}
}
