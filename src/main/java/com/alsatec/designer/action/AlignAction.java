package com.alsatec.designer.action;

import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ObservablePoint;
import com.alsatec.designer.ReportEditorPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.edit.MoveEdit;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.undo.CompoundEdit;

/**
 * This abstract class provides default implementation of all align
 * operations.<p>
 */
public abstract class AlignAction extends DesignerAction {
	public AlignAction(DesignerFrame host, String text, Icon icon) {
		super(host, text, icon);
	}

	/**
	 * Aligns current selected components based on the first selected component.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportEditorPanel view = getView();

		// Alignment needs a reference peer plus at least one other.
		if (view.getPeerCount() <= 1)
			return;
		ZComponentPeer[] peers = (ZComponentPeer[]) view.getPanel().getPeers();
		// Peer 0 is the reference. Its bounds are read once and it is never moved.
		Rectangle topLeft = view.getPanel().getPeerAt(0).getBounds();
		CompoundEdit ce = new CompoundEdit();
		// Starting at 1 keeps the reference peer in place.
		for (int i = 1; i < peers.length; i++) {
			ZComponentPeer peer = peers[i];
			Point offset = computeOffset(topLeft, peer.getBounds());
			ObservablePoint points[];
			points = new ObservablePoint[] { peers[i].getStartPoint(), peers[i].getEndPoint()};
			peer.move(offset.x, offset.y);
			// Every move goes into one compound edit, so a single undo reverts the whole
			// alignment.
			ce.addEdit(new MoveEdit(points, offset.x, offset.y));
		}
		// The edit is added even when every offset is zero.
		getUndoSupport().addEdit(ce);
		view.repaint();
	}

	/**
	 * As to align current selected components by bounds, subclass must
	 * define its own align features.
	 * @param topLeft
	 * @param current
	 * @return the offset to move the current component by
	 */
	public abstract Point computeOffset(Rectangle topLeft, Rectangle current);

	/**
	 * 选择发生变化时更新.
	 */
	public void updateState(SelectionState ss) {
		// Needs at least two selected components, excluding the report and sections.
		this.setEnabled(ss.getCount() > 1 && !ss.isReportSelected() && !ss.isSectionSelected());
	}
}
