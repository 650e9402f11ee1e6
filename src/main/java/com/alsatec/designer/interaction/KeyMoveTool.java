/*
 * Moves the selected peers one unit per Shift+arrow key press through a MoveWorker, and commits
 * the move as one undo step when the tool finishes, shortly after a key release.
 */
package com.alsatec.designer.interaction;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;

import java.awt.event.KeyEvent;

import javax.swing.undo.CompoundEdit;

// 通过按键移动
public class KeyMoveTool extends BaseTool {

	ReportPanel designer;

	int deltaX;
	int deltaY;

	MoveWorker moveWorker;

	public KeyMoveTool(ReportPanel designer) {
		this.designer = designer;
	}

	/**
	 * The move is committed as one compound edit.
	 */
	public void finish() {
		super.finish();

		// moveWorker stays null until a Shift+arrow press starts a move, and is cleared after
		// commit so a second finish adds no edit.
		if (moveWorker != null) {
			CompoundEdit edit = new CompoundEdit();

			moveWorker.commit(edit);

			designer.undoEdit(edit);
			moveWorker = null;
		}
	}

	public int getMode() {
		return EditModes.modeMove;
	}

	public boolean onKeyPressed(KeyEvent e) {
		deltaX = 0;
		deltaY = 0;
		int mode = 0;

		if (!e.isShiftDown())
			return false;

		// Vertical keys pass modeResizeNE and horizontal keys modeSelect to the worker; other keys
		// leave both deltas zero.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_UP:
			deltaY = -1;
			mode = EditModes.modeResizeNE;
			break;
		case KeyEvent.VK_DOWN:
			deltaY = 1;
			mode = EditModes.modeResizeNE;

			break;
		case KeyEvent.VK_LEFT:
			deltaX = -1;
			mode = EditModes.modeSelect;

			break;
		case KeyEvent.VK_RIGHT:
			deltaX = 1;
			mode = EditModes.modeSelect;
			break;
		}

		// Exactly one delta is plus or minus one after an arrow key, so the sum is nonzero only
		// then.
		if (deltaX + deltaY != 0) {
			moveWorker = new MoveWorker(designer, false, mode, null, (ZComponentPeer[]) designer.getSelectedPeers());

			nudge(e);
			return true;
		}

		return false;
	}

	public boolean onKeyReleased(KeyEvent e) {
		if (isActive()) {
			finishLater(100);
		}

		return true;
	}

	public boolean nudge(KeyEvent e) {

		moveWorker.move(deltaX, deltaY);

		designer.repaint();

		return true;
	}

	public boolean onPress(int id, int clickCount, int x, int y, int modifierKeys, int buttonPressed) {
		return false;
	}
}
