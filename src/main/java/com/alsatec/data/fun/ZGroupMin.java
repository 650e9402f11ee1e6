package com.alsatec.data.fun;

public class ZGroupMin extends ZGroupCalc {
	
	public ZGroupMin(String calcField, String name) {
		super(calcField, name);
	}

	public ZGroupMin() {
	}
	
	public void calculateGroupBy(Object[] values) {
		setValue(calculate(values));
	}

	/**
	 * Same rules as the maximum, reversed: a null or empty array gives null, one element is returned as is,
	 * and on ties the earliest value stays.
	 */
	public static Object calculate(Object[] values) {
		Object value = null;
		if (values != null && values.length > 0) {
			if (values.length == 1) {
				value = values[0];
			} else {
				Comparable min = (Comparable) values[0];

				for (int i = 1; i < values.length; i++) {
					Comparable cmpValue = (Comparable) values[i];

					if (cmpValue.compareTo(min) < 0) {
						min = cmpValue;
					}
				}
				value = min;
			}
		}
		return value;
	}

}
