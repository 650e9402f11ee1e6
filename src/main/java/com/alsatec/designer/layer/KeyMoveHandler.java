package com.alsatec.designer.layer;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZReportPeer;
import com.alsatec.designer.ZSectionPeer;

import java.awt.event.KeyEvent;

import javax.swing.undo.CompoundEdit;

/**
 * Moves the selected peers by one unit per arrow key press (Shift with an arrow resizes, in
 * KeyNudgeTool). The steps of one key hold are undone as one.
 */
public final class KeyMoveHandler extends LayerTool {
	ReportPanel panel;

	int dx, dy;
	ComponentMover mover;

	public KeyMoveHandler(ReportPanel panel) {
		this.panel = panel;
	}

	public final void reset() {
		super.reset();
		if (mover != null) {
			CompoundEdit ce = new CompoundEdit();
			mover.commit(ce);
			panel.applyEdit(ce);
			mover = null;
		}
	}

	public final int getPriority() {
		return 32;
	}

	/**
	 * Takes a plain arrow key when something other than the report or a section is selected.
	 */
	public final boolean handleKey(KeyEvent e) {
		dx = dy = 0;
		if (e.getModifiers() != 0 || panel.getPeerCount() == 0) {
			return false;
		}
		ZComponentPeer first = panel.getPeerAt(0);
		if (first instanceof ZReportPeer || first instanceof ZSectionPeer) {
			return false;
		}
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			dx = -1;
			break;
		case KeyEvent.VK_RIGHT:
			dx = 1;
			break;
		case KeyEvent.VK_UP:
			dy = -1;
			break;
		case KeyEvent.VK_DOWN:
			dy = 1;
			break;
		default:
			return false;
		}
		mover = new ComponentMover(panel, false, 0, null, (ZComponentPeer[]) panel.getPeers());
		handleKeyPressed(e);
		return true;
	}

	public final boolean handleKeyPressed(KeyEvent e) {
		mover.move(dx, dy);
		panel.repaint();
		return true;
	}

	public final boolean handleKeyReleased(KeyEvent e) {
		if (isActive()) {
			fireAction(LayerPanel.FINISH);
		}
		return true;
	}

	public final boolean handlePress(int kind, int modifiers, int x, int y, int deltaX, int deltaY) {
		return false;
	}
}
