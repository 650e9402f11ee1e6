/*
 * Keeps the ordered list of selected ZComponentPeer objects and tells ChangeListeners when it
 * changes. Every change goes through scheduleNotify, which queues at most one NotifyTask on the
 * Swing event thread, so a burst of changes produces one event. The task refreshes the shared
 * SelectionState before calling the listeners. selectInRegion replaces the selection with each
 * peer in a subtree whose hit test passes for a rectangle.
 */
package com.alsatec.designer;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PeerManager {
	Vector listeners = new Vector();

	Vector selected = new Vector();

	/**
	 * True from the moment a NotifyTask is queued until its listeners have run; changes made in
	 * between, including changes made inside a listener, queue nothing further.
	 */
	boolean notifyPending = false;

	SelectionState state = new SelectionState();

	public boolean isSelected(ZComponentPeer c) {
		return selected.contains(c);
	}

	public ZComponentPeer getPeer(int n) {
		if (n < 0 || n >= selected.size())
			return null;

		return (ZComponentPeer) selected.get(n);
	}

	public int size() {
		return selected.size();
	}

	public ZComponentPeer[] toArray() {
		return (ZComponentPeer[]) selected.toArray(new ZComponentPeer[0]);
	}

	public void selectInRegion(ZComponentPeer container, Rectangle clip) {
		clearSelection();
		collectHits(container, clip);
	}

	/**
	 * Visits children from last to first, giving each one the clip shifted by this container's x
	 * and y, then restores the clip. Table and group peers are not entered, so only they
	 * themselves can be hit. The container is tested with the rectangle as it arrived.
	 */
	private void collectHits(ZComponentPeer container, Rectangle clip) {
		final int x0 = clip.x;
		final int y0 = clip.y;

		Rectangle original = (Rectangle) clip.clone();

		if (!(container instanceof ZTablePeer)
				&& !(container instanceof ZGroupPeer)) {
			for (int n = container.getChildCount() - 1; n >= 0; n--) {
				ZComponentPeer child = container.getChild(n);
				clip.x -= container.getX();
				clip.y -= container.getY();

				collectHits(child, clip);
				clip.x = x0;
				clip.y = y0;
			}
		}
		if (container.hit(original))
			addToSelection(container);
	}

	public void addToSelection(ZComponentPeer comp) {
		if (!selected.contains(comp))
			selected.add(comp);

		// After sorting by the peers' own ordering, trailing peers whose privilege differs from
		// the first peer's are removed, which can include the one just added; for example,
		// privileges 1, 1, 2 leave only the two peers with 1.
		if (selected.size() > 1) { // make sure the level of selected components
						// are the same
			Collections.sort(selected);
			int p = ((ZComponentPeer) selected.firstElement())
					.getSelectedPrivilege();
			if (p != ((ZComponentPeer) selected.lastElement())
					.getSelectedPrivilege()) {
				for (int n = selected.size() - 1; n >= 0; n--) {
					ZComponentPeer peer = (ZComponentPeer) selected.get(n);
					if (peer.getSelectedPrivilege() == p)
						break;

					selected.remove(n);
				}
			}
		}
		scheduleNotify();
	}

	public void refresh() {
		scheduleNotify();
	}

	public void removeFromSelection(ZComponentPeer comp) {
		if (selected.contains(comp)) {
			selected.remove(comp);
			scheduleNotify();
		}
	}

	public void clearSelection() {
		if (!selected.isEmpty()) {
			selected.clear();
			scheduleNotify();
		}
	}

	private void scheduleNotify() {
		if (notifyPending)
			return;

		// With no listeners nothing is queued and the pending flag stays false.
		if (!listeners.isEmpty()) {
			SwingUtilities.invokeLater(new NotifyTask());
			notifyPending = true;
		}
	}

	private void fireStateChanged() {
		state.update(this);
		ChangeEvent event = new ChangeEvent(this);
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			ChangeListener listner = (ChangeListener) it.next();
			listner.stateChanged(event);
		}
		notifyPending = false;
	}

	public PeerManager() {
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	public SelectionState getState() {
		return state;
	}

	class NotifyTask implements Runnable {
		public void run() {
			PeerManager.this.fireStateChanged();
		}
	}
}
