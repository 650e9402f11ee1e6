/*
 * A Vector of rows that can be switched to read through another Vector held in delegate; while
 * that is set, size, get and toObjectArray read from it, and insertRow, remove, add and iterator
 * print a message and change nothing.
 */
package com.alsatec.data.rowset;

import java.util.Iterator;
import java.util.Vector;

final class RowVector extends Vector {
	final Object[] toObjectArray() {
		// Without a delegate this returns the live backing array, whose length can exceed size, so
		// writes into it reorder the vector; with a delegate it returns a fresh copy.
		if (delegate == null) {
			return this.elementData;
		}

		Object[] copy = new Object[delegate.size()];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = delegate.get(i);
		}

		return copy;
	}

	public final int size() {
		if (delegate == null) {
			return super.size();
		} else {
			return delegate.size();
		}
	}

	public RowVector() {
	}

	public final Object get(int index) {
		if (delegate == null) {
			return super.get(index);
		} else {
			return delegate.get(index);
		}
	}

	public final void insertRow(Row row, int index) {
		if (delegate == null) {
			super.insertElementAt(row, index);
		} else {
			System.out.println("不能插入索引数据集记录!");
		}
	}

	public final Object remove(int index) {
		if (delegate == null) {
			return super.remove(index);
		} else {
			System.out.println("不能删除索引数据集记录!");
			return null;
		}
	}

	public final boolean add(Object o) {
		if (delegate == null) {
			return super.add(o);
		} else {
			System.out.println("不能加入索引数据集记录!");
			return false;
		}
	}

	public final Iterator iterator() {
		if (delegate == null) {
			return super.iterator();
		} else {
			System.out.println("不能枚举索引数据集记录!");
			return null;
		}
	}

	// when set, reads go to this vector and modifications are refused
	Vector delegate;
}
