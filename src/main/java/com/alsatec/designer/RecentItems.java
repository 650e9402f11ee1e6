/*
 * Keeps a list of strings with the most recent first, capped at a capacity, and notifies the
 * registered ChangeListeners after every addItem.
 */
package com.alsatec.designer;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class RecentItems {
	Vector listeners = new Vector();

	Vector items = new Vector();

	int capacity;

	public RecentItems(int capacity) {
		this.capacity = capacity;
	}

	public final void addItem(String item) {
		// An existing item moves to the front, so there are no duplicates; a new item drops the
		// last entry when the list is full. Example: with capacity 3 and [c,b,a], adding d removes
		// a and gives [d,c,b].
		if (items.contains(item)) {
			int i = items.indexOf(item);
			items.removeElementAt(i);
		} else {
			if (items.size() >= capacity) {
				items.removeElementAt(capacity - 1);
			}
		}

		items.insertElementAt(item, 0);

		this.fireStateChanged();
	}

	public final int getCount() {
		return this.items.size();
	}

	public final String getItem(int i) {
		return items.get(i).toString();
	}

	public final void addChangeListener(ChangeListener listener) {
		listeners.addElement(listener);
	}

	private void fireStateChanged() {
		ChangeEvent evt = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++) {
		    ChangeListener listener = (ChangeListener) listeners.get(i);
			listener.stateChanged(evt);
		}

	}
}
