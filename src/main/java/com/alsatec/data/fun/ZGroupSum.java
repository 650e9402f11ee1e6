/*
 * Sums a group's numeric values into one value, which calculateGroupBy stores as the aggregate's
 * current value.
 */
package com.alsatec.data.fun;

public class ZGroupSum extends ZGroupCalc {
	public ZGroupSum(String calcField, String name) {
		super(calcField, name);
	}

	public ZGroupSum() {
	}


    public void calculateGroupBy(Object[] values) {
		setValue(calculate(values));
	}

	public static Object calculate(Object[] values) {
		Object value = null;
		if (values != null && values.length>0) {
            // Only the first element's type is checked: if it is not a Number the result is null,
            // while a later non-Number fails its cast.
            if(values[0] instanceof Number){
                if (values.length == 1) {
                    value = values[0];
                } else {
                    // Folds left with sum, so 1, 2, 3 becomes sum(sum(1, 2), 3).
                    Number sum = (Number) values[0];

                    for (int i = 1; i < values.length; i++) {
                        sum = sum(sum, (Number) values[i]);
                    }
                    value = sum;
                }
            }
		}

		return value;
	}

}
