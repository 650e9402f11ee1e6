package com.alsatec.swing.dnd;

import java.util.Collection;

import javax.swing.AbstractListModel;

/**
 * List model supporting ordered multi-item insertion and removal.
 */
public final class ReorderableListModel extends AbstractListModel {
	public java.util.ArrayList items = new java.util.ArrayList();

	public ReorderableListModel(Object[] values) {
		for (int i = 0; i < values.length; i++) {
			items.add(values[i]);
		}
	}

	/**
	 * Inserts multiple items into this model starting at a given index.
	 */
	public final void insertItems(int index, Collection data) {
		// -1 appends to the end. JList.locationToIndex returns -1 when the point is over no row,
		// for example on an empty list.
		if (index == -1) {
			for (Object item : data) {
				addItem(item);
			}
		} else {
			// insert items at drop index
			java.util.Iterator it = data.iterator();
			while (it.hasNext()) {
				// Each item goes after the previous one, so order is kept. Inserting [x, y] at 1
				// into [a, b] gives [a, x, y, b].
				insertItem(index++, it.next());
			}
		}
		// notify that list has been modified
		fireContentsChanged(this, 0, items.size() - 1);
	}

	private void addItem(Object item) {
		items.add(item);
	}

	private void insertItem(int index, Object item) {
		items.add(index, item);
	}

	/**
	 * fromIndices must be ascending. toIndex counts positions in the list after the moved items
	 * are removed.
	 */
	public final void moveItems(int toIndex, int[] fromIndices) {
		java.util.ArrayList txItems = new java.util.ArrayList();
		int i;
		int currentIndex;
		// copy items over to temporary list
		for (i = 0; i < fromIndices.length; i++) {
			currentIndex = fromIndices[i];
			txItems.add(items.get(currentIndex));
		}
		// nuke all items from the original model
		for (i = (fromIndices.length - 1); i >= 0; i--) {
			currentIndex = fromIndices[i];
			items.remove(currentIndex);
		}
		insertItems(toIndex, txItems);
	}

	/**
	 * Returns the size of item list.
	 */
	public final int getSize() {
		return items.size();
	}

	/**
	 * Returns a specific item.
	 */
	public final Object getElementAt(int index) {
		return items.get(index);
	}
}
