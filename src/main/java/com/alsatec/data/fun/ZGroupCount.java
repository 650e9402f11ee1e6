package com.alsatec.data.fun;

/**
 * The number of rows in a group; an empty group counts 0.
 */
public class ZGroupCount extends ZGroupCalc {

	public ZGroupCount(String calcField, String name) {
		super(calcField, name);
	}

	public ZGroupCount() {
	}

	public void calculateGroupBy(Object[] values) {
		setValue(new Integer(values == null ? 0 : values.length));
	}
}
