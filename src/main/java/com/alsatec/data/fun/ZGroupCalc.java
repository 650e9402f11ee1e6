package com.alsatec.data.fun;

import bsh.DataItem;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * A summary of one field over the rows of a group, such as a sum or a count. The printer hands
 * each group's values to calculateGroupBy; getValue gives the result. With a reader variable, the
 * calculation runs over all rows of that reader instead.
 */
public abstract class ZGroupCalc extends ZAutoAccessor implements DataItem {

	private String calcField;

	private String groupField;

	private String name;

	private String readerVariable;

	private transient Object value;

	private transient ZDataProvider dataProvider;

	public ZGroupCalc() {
	}

	public ZGroupCalc(String calcField, String name) {
		this.calcField = calcField;
		this.name = name;
	}

	/** Sets the value from the values of one group. */
	public abstract void calculateGroupBy(Object[] values);

	public Object getValue() {
		if (value == null && readerVariable != null && dataProvider != null) {
			Object reader = dataProvider.getValue(readerVariable);
			if (reader instanceof ZRowsReader) {
				try {
					ZRowSet.load((ZRowsReader) reader, dataProvider, false).calc(new ZGroupCalc[] { this });
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setDataProvider(ZDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	public String getCalcField() {
		return calcField;
	}

	public void setCalcField(String calcField) {
		this.calcField = calcField;
	}

	/** The group whose values are summed; null for the whole report. */
	public String getGroupField() {
		return groupField;
	}

	public void setGroupField(String groupField) {
		this.groupField = groupField;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReaderVariable() {
		return readerVariable;
	}

	public void setReaderVariable(String readerVariable) {
		this.readerVariable = readerVariable;
	}

	public String toString() {
		return name;
	}

	/** The sum, in the wider of the two types. */
	static Number sum(Number a, Number b) {
		if (a instanceof BigDecimal || b instanceof BigDecimal)
			return toBigDecimal(a).add(toBigDecimal(b));
		if (isDecimal(a) || isDecimal(b))
			return new Double(a.doubleValue() + b.doubleValue());
		if (a instanceof BigInteger || b instanceof BigInteger)
			return new BigInteger(a.toString()).add(new BigInteger(b.toString()));
		long s = a.longValue() + b.longValue();
		if (a instanceof Long || b instanceof Long || s != (int) s)
			return new Long(s);
		return new Integer((int) s);
	}

	/** The quotient; a BigDecimal when either is one, else a Double. */
	public static Number divide(Number a, Number b) {
		if (a == null || b == null)
			return null;
		if (a instanceof BigDecimal || b instanceof BigDecimal)
			return toBigDecimal(a).divide(toBigDecimal(b), MathContext.DECIMAL64);
		return new Double(a.doubleValue() / b.doubleValue());
	}

	/** The number n as an instance of the given Number class. */
	public static Number convertToNumber(Class type, int n) {
		if (type == Long.class)
			return new Long(n);
		if (type == Double.class)
			return new Double(n);
		if (type == Float.class)
			return new Float(n);
		if (type == BigDecimal.class)
			return new BigDecimal(n);
		if (type == BigInteger.class)
			return BigInteger.valueOf(n);
		if (type == Short.class)
			return new Short((short) n);
		if (type == Byte.class)
			return new Byte((byte) n);
		return new Integer(n);
	}

	private static boolean isDecimal(Number n) {
		return n instanceof Double || n instanceof Float;
	}

	private static BigDecimal toBigDecimal(Number n) {
		return n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString());
	}
}
