package com.alsatec.designer.layer;

import com.alsatec.component.ZComponent;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZReportPeer;
import com.alsatec.designer.ZSectionPeer;
import com.alsatec.swing.ErrorDialogs;

import javax.swing.undo.CompoundEdit;

/**
 * Move the selected componentPeers.
 */
public final class MoveTool extends LayerTool {
	ReportPanel owner;
	OutlinePainter outline;
	ComponentMover mover;

	public MoveTool(ReportPanel rpp, OutlinePainter outline) {
		this.owner = rpp;
		this.outline = outline;
		this.setCursor(EditMode.textCursor);
	}

	/**
	 * commits the move, and undoes it if a target can't be moved
	 */
	public void reset() {

		// All moves made by the mover go into one compound edit, which is applied before the
		// targets are checked.
		super.reset();

		CompoundEdit undo = new CompoundEdit();
		ZComponentPeer[] peers = (ZComponentPeer[]) owner.getPeers();

		if (mover != null) {
			mover.commit(undo);
			owner.applyEdit(undo);
		}

		for (int i = 0; i < peers.length; i++) {
			ZComponent target = peers[i].getTarget();
			try {
				ComponentMover.checkMovable(target);
				owner.refreshSelection();
			} catch (Exception ex) {
				ErrorDialogs.showError(owner, ex.getMessage());
				// At the first unmovable target the whole move is undone as one step, and the loop
				// stops so only one error is shown.
				// a press that moved nothing has no step to undo
				if (undo.isSignificant())
					owner.getUndoSupport().undo();
				owner.recordEdit(undo);
				break;
			}
		}
		owner.repaint();
	}

	/**
	 * low priority
	 * 
	 * @return 1
	 */
	public int getPriority() {
		return 1;
	}

	/**
	 * starts moving the selected peers, unless the first peer is a section or
	 * the report
	 */
	public boolean handlePress(int kind, int modifiers, int x, int y, int deltaX, int deltaY) {
		// Only the first peer decides; sections and the report are never dragged.
		ZComponentPeer dragPeer = owner.getPeerAt(0);
		if (dragPeer instanceof ZSectionPeer || dragPeer instanceof ZReportPeer) {
			return false;
		} else {
			owner.getPeers();
			startDrag(modifiers, x, y);
			return true;
		}
	}

	private void startDrag(int modifiers, int x, int y) {
		// Bit 1 of modifiers means copy. The mover is then not in move mode and no outline is
		// shown.
		boolean copy = ((modifiers & 1) != 0);

		mover = new ComponentMover(owner, !copy, 0, outline,
				((ZComponentPeer[]) owner.getPeers()));

		if (outline != null && !copy)
			outline.setShapes(mover.getStates());

		beginDrag(modifiers, x, y, 0, 0);
	}

	public void endDrag(int modifiers, int x, int y) {
		if (isActive())
			fireAction(LayerPanel.FINISH);
	}

	public void beginDrag(int modifiers, int x, int y, int deltaX, int deltaY) {
		mover.move(deltaX, deltaY);
	}
}
