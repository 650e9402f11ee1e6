/*
 * Checks each group function over the same small set of values, over an empty set, and, for the
 * static calculate methods, when numbers of different types are mixed.
 */
package com.alsatec.data.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

public class GroupFunctionTest {

    /**
     * The values 2, 6 and 4 give sum 12, average 4, minimum 2, maximum 6 and count 3.
     */
    private static final Object[] ROWS = { new Integer(2), new Integer(6), new Integer(4) };

    private static final Object[] EMPTY = {};

    /**
     * Feeds one group's values to the function, then reads its result.
     */
    private static Object calc(ZGroupCalc calc, Object[] values) {
        calc.calculateGroupBy(values);
        return calc.getValue();
    }

    @Test
    public void eachFunctionOverSeveralRows() {
        // The sum keeps the Integer type, while the average comes back as a Double.
        assertEquals(new Integer(12), calc(new ZGroupSum("amount", "s"), ROWS));
        assertEquals(new Double(4), calc(new ZGroupAvg("amount", "a"), ROWS));
        assertEquals(new Integer(2), calc(new ZGroupMin("amount", "min"), ROWS));
        assertEquals(new Integer(6), calc(new ZGroupMax("amount", "max"), ROWS));
        // A count with no field counts the entries themselves.
        assertEquals(new Integer(3), calc(new ZGroupCount(null, "n"), ROWS));
    }

    @Test
    public void anEmptyGroupHasNoValueAndCountsZero() {
        // With no values, sum, average, minimum and maximum give null instead of zero, while count
        // gives 0.
        assertNull(calc(new ZGroupSum("amount", "s"), EMPTY));
        assertNull(calc(new ZGroupAvg("amount", "a"), EMPTY));
        assertNull(calc(new ZGroupMin("amount", "min"), EMPTY));
        assertNull(calc(new ZGroupMax("amount", "max"), EMPTY));
        assertEquals(new Integer(0), calc(new ZGroupCount(null, "n"), EMPTY));
    }

    @Test
    public void mixedNumbersAddInTheWiderType() {
        // 1 plus 2.5 is 3.5 as a Double.
        assertEquals(new Double(3.5), ZGroupSum.calculate(new Object[] { new Integer(1), new Double(2.5) }));
        // Integer.MAX_VALUE plus the remainder reaches 5000000000, which no int can hold, so the
        // sum must come back as a Long.
        assertEquals(new Long(5000000000L),
                ZGroupSum.calculate(new Object[] { new Integer(Integer.MAX_VALUE), new Long(5000000000L - Integer.MAX_VALUE) }));
        // The average of 1 and 2 stays a BigDecimal, 1.5.
        assertEquals(new BigDecimal("1.5"),
                ZGroupAvg.calculate(new Object[] { new BigDecimal("1"), new BigDecimal("2") }));
    }
}
