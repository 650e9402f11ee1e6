/*
 * Holds a tree node with a key and left, right and next links. Each link is kept either as a
 * nonzero page number loaded on demand through the store, or, when that number is 0, as an
 * in-memory reference. Every setter marks the store dirty, and write emits the four ints in the
 * order the reading constructor expects.
 */
package com.alsatec.db;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.SQLException;

class PageNode {
	int key;
	int leftPage, rightPage, nextPage;
	PageNode left, right, next;
	private int level;

	PageNode overflow;

	PageStore store;

	PageNode(PageStore store, int level) {
		this.level = level;
		this.store = store;
	}

	/**
	 * Reads the same four ints that write emits; the in-memory links stay null.
	 */
	PageNode(PageStore store, DataInput in, int level) throws IOException, SQLException {
		this.level = level;
		this.store = store;
		key = in.readInt();
		leftPage = in.readInt();
		rightPage = in.readInt();
		nextPage = in.readInt();
	}

	/**
	 * Clears both forms of every link so the getters return null.
	 */
	void reset() {
		key = -2;
		left = right = next = null;
		leftPage = rightPage = nextPage = 0;
	}

	int getPageSize() {
		return store.pageIndex;
	}

	PageNode getLeft() throws SQLException {
		// A nonzero page number takes precedence over the in-memory field, and the node is loaded
		// at this node's level.
		if (leftPage == 0) {
			return left;
		}
		return store.loadNode(leftPage, level);
	}

	// Stores a page reference when the node lives on a stored page, otherwise keeps it in memory
	void setLeft(PageNode node) throws SQLException {
		store.markDirty();
		if (node == null) {
			leftPage = 0;
			left = null;
		} else if (node.store.pageIndex != 0) {
			// The old in-memory reference is left in place, but the getter ignores it while the
			// page number is nonzero.
			leftPage = node.store.pageIndex;
		} else {
			leftPage = 0;
			left = node;
		}
	}

	PageNode getRight() throws SQLException {
		if (rightPage == 0) {
			return right;
		}
		return store.loadNode(rightPage, level);
	}

	/**
	 * Works like setLeft for the right link.
	 */
	void setRight(PageNode node) throws SQLException {
		store.markDirty();
		if (node == null) {
			rightPage = 0;
			right = null;
		} else if (node.store.pageIndex != 0) {
			rightPage = node.store.pageIndex;
		} else {
			rightPage = 0;
			right = node;
		}
	}

	PageNode getNext() throws SQLException {
		if (nextPage == 0) {
			return next;
		}
		return store.loadNode(nextPage, level);
	}

	/**
	 * Works like setLeft for the next link.
	 */
	void setNext(PageNode node) throws SQLException {
		store.markDirty();
		if (node == null) {
			nextPage = 0;
			next = null;
		} else if (node.store.pageIndex != 0) {
			nextPage = node.store.pageIndex;
		} else {
			nextPage = 0;
			next = node;
		}
	}

	int getKey() throws SQLException {
		return key;
	}

	void setKey(int key) throws SQLException {
		// Marks the store dirty only when the key actually changes.
		if (this.key != key) {
			store.markDirty();
			this.key = key;
		}
	}

	public Object[] getValues() throws SQLException {
		return store.getValues();
	}

	boolean isSameNode(PageNode node) throws SQLException {
		// Compares identity, so two loads of the same page may count as different nodes.
		return node == this;
	}

	void write(DataOutput out) throws IOException, SQLException {
		out.writeInt(key);
		out.writeInt(leftPage);
		out.writeInt(rightPage);
		out.writeInt(nextPage);
		// An overflow node's bytes follow directly, making the record longer by each chained node.
		if (overflow != null) {
			overflow.write(out);
		}
	}
}
