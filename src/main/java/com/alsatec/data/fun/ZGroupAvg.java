/*
 * Averages a group's values by summing them with the sum aggregate and dividing the total by the
 * number of values.
 */
package com.alsatec.data.fun;

public class ZGroupAvg extends ZGroupSum {

    public ZGroupAvg(String calcField, String name) {
        super(calcField, name);

    }

    public ZGroupAvg() {
    }

    public void calculateGroupBy(Object[] values) {

        setValue(calculate(values));
    }

    /**
     * A null or empty array gives null and one value is returned without division; otherwise the
     * count is converted to the first element's class before dividing.
     */
    public static Object calculate(Object[] values) {
        Object value = null;
        if (values != null && values.length > 0) {
            if (values.length == 1) {
                value = values[0];
            } else {
                Number t = (Number) ZGroupSum.calculate(values);
                value = divide(t, convertToNumber(values[0].getClass(), values.length));
            }
        }
        return value;
    }

}
