/*
 * Drags the selected peers by mouse while keeping the whole selection inside its parents. onPress
 * records the smallest gap on each side between any selected peer and its parent, drag applies a
 * step only if the running total stays within those gaps, and finish records the total as one
 * MovePointsEdit.
 */
package com.alsatec.designer.interaction;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZReportPeer;
import com.alsatec.designer.ZSectionPeer;
import com.alsatec.designer.ObservablePoint;
import com.alsatec.designer.edit.MovePointsEdit;

import java.awt.Insets;
import java.util.Vector;

/**
 * 1.先选中选中的组件集合，记录他们的左、上、右、下到容器间距的最短距离值 ; 2.移动的时候，不得超过这些值。
 */
public class MoveTool extends BaseTool {
	ReportPanel designer;
	Insets margins = new Insets(0, 0, 0, 0);
	int totalDx, totalDy;

	public MoveTool(ReportPanel designer) {
		this.designer = designer;
		setCursor(EditModes.moveCursor);
	}

	public void finish() {
		super.finish();

		// The edit holds each selected peer's start and end points plus the accumulated totalDx
		// and totalDy.
		if (designer.canUndo()) {
			ObservablePoint[] points = getStartEndPoints((ZComponentPeer[])designer.getSelectedPeers());
			designer.undoEdit(new MovePointsEdit(points, totalDx, totalDy));
		}
	}

	/**
	 * 获得所有的Points
	 */
	public static ObservablePoint[] getStartEndPoints(ZComponentPeer[] peers) {
	    // Two points per peer, start then end, in selection order.
	    Vector result = new Vector();
	    for(int i = 0; i < peers.length; i++){
	        result.add(peers[i].getStartPoint());
	        result.add(peers[i].getEndPoint());
	    }
	    
	    return (ObservablePoint[])result.toArray(new ObservablePoint[0]);
    }

	public int getMode() {
		return EditModes.modeSelect;
	}

	public boolean onPress(int id, int clickCount, int x, int y, int modifierKeys, int buttonPressed) {
		totalDx = totalDy = 0;

		ZComponentPeer target = designer.peerAt(x, y);
		// Nothing is moved when the press misses the designer's peers or hits a section or the
		// report itself.
		if (!designer.hasPeer(target) || target instanceof ZSectionPeer
				|| target instanceof ZReportPeer) {
			return false;
		}

		ZComponentPeer[] peers = (ZComponentPeer[])designer.getSelectedPeers();
		computeBounds(peers, margins);

		drag(id, clickCount, 0, 0, modifierKeys);
		return true;
	}

	private static Insets computeBounds(ZComponentPeer[] peers, Insets margins) {
		// Expects at least one selected peer; the first one seeds the four gaps and the rest can
		// only lower them. Example: left gaps of 5 and 12 keep left at 5.
		ZComponentPeer firstPeer = peers[0]; 
		// 获得其到父容器的距离
		margins.left = firstPeer.getX(); // 离左
		margins.top = firstPeer.getY(); // 离top

		margins.right = firstPeer.getParent().getWidth() - (margins.left + firstPeer.getWidth());
		margins.bottom = firstPeer.getParent().getHeight() - (margins.top + firstPeer.getHeight());


		for (int i = 1; i < peers.length; i++) {
			ZComponentPeer p = peers[i];
			int left = p.getX(); 
			int top = p.getY(); 

			int right = p.getParent().getWidth() - (left + p.getWidth());
			int bottom = p.getParent().getHeight() - (top + p.getHeight());

			if (left < margins.left) {
				margins.left = left; // 离左
			}

			if (right < margins.right) {
				margins.right = right;
			}

			if (top < margins.top) {
				margins.top = top; // 离top
			}

			if (bottom < margins.bottom) {
				margins.bottom = bottom;
			}
		}

		return margins;
	}

	public void onRelease(int x, int y, int modifierKeys) {
		if (isActive()) {
			finishLater(EditModes.dragThreshold);
		}
	}

	/**
	 * Only the third and fourth arguments are used, as the step; the first two are ignored.
	 */
	public void drag(int id, int clickCount, int x, int y, int modifierKeys) {
		ZComponentPeer[] peers = (ZComponentPeer[])designer.getSelectedPeers();

		if (!exceedsMargins(totalDx + x, totalDy + y)) {
			totalDx += x;
			totalDy += y;

			for (int i = 0; i < peers.length; i++) {
				peers[i].move(x, y);
			}

			designer.repaint();
		}
	}

	/**
	 * Returns true when the total move would pass a gap on either axis, and a rejected step is
	 * dropped whole, not clamped. Example: right gap 20, total 15, step 10 gives 25 > 20, so the
	 * peers stay where they were.
	 */
	boolean exceedsMargins(int moveX, int moveY) {
		boolean accept = false;
		if (moveX > 0) {
			accept = moveX > margins.right;
		} else {
			accept = -moveX > margins.left;
		}

		if (!accept) {
			if (moveY > 0) {
				accept = moveY > margins.bottom;
			} else {
				accept = -moveY > margins.top;
			}
		}
		return accept;
	}

}
