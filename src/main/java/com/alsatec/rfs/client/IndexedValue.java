package com.alsatec.rfs.client;

/**
 *  wrap a value to save its index in the source
 *
 */

final class IndexedValue {
	//org value
	Object value;
	//index at source
	int index;

	/**
	 * 
	 * @param value
	 *            value to wrap
	 * @param index
	 *            pos at the source
	 * @param countIndex
	 *            not used
	 */
	public IndexedValue(Object value, int index, boolean countIndex) {
		super();
		this.value = value;
		this.index = index;
	}

	public final Object getValue() {
		return value;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * Equality is identity of the wrapped value. The index is ignored, so one object wrapped at
	 * two positions compares equal.
	 */
	public final boolean equals(Object obj) {
		if (obj instanceof IndexedValue) {
			IndexedValue val = (IndexedValue) obj;
			if (val.value == this.value)
				return true;
		}
		return false;
	}

}
