package com.alsatec.designer.styler;

import com.alsatec.data.fun.ZGroupAvg;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.fun.ZGroupCount;
import com.alsatec.data.fun.ZGroupMax;
import com.alsatec.data.fun.ZGroupMin;
import com.alsatec.data.fun.ZGroupSum;

/**
 * One summary row of the report wizard: a function over a field, per group or for the whole
 * report (null group). toGroupCalc turns it into the ZGroupCalc that the printer fills.
 */
public final class SummaryItem {

	public static final String COUNT = "Count", SUM = "Sum", AVERAGE = "Average", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			MAX = "Max", MIN = "Min"; //$NON-NLS-1$ //$NON-NLS-2$

	/** The function names, in the order of createGroupCalc's index. */
	public static final String[] FUNCTIONS = { COUNT, SUM, AVERAGE, MAX, MIN };

	/** The cross-tab panel's name for FUNCTIONS. */
	public static final String[] TYPES = FUNCTIONS;

	private final String name, groupBy, field, function, readerVariable;

	public SummaryItem(String name, String groupBy, String field, String function,
			String readerVariable) {
		this.name = name;
		this.groupBy = groupBy;
		this.field = field;
		this.function = function;
		this.readerVariable = readerVariable;
	}

	public String getField() {
		return field;
	}

	public String getGroupBy() {
		return groupBy;
	}

	/** The function name, which also heads the summary's placeholder text. */
	public String getPrefix() {
		return function;
	}

	public static ZGroupCalc toGroupCalc(SummaryItem item) {
		int index = -1;
		for (int i = 0; i < FUNCTIONS.length; i++) {
			if (FUNCTIONS[i].equals(item.function)) {
				index = i;
			}
		}
		ZGroupCalc calc = createGroupCalc(item.field, index);
		calc.setName(item.name);
		calc.setGroupField(item.groupBy);
		calc.setReaderVariable(item.readerVariable);
		return calc;
	}

	/** calc indexes FUNCTIONS. */
	public static ZGroupCalc createGroupCalc(String field, int calc) {
		switch (calc) {
		case 0:
			return new ZGroupCount(field, null);
		case 1:
			return new ZGroupSum(field, null);
		case 2:
			return new ZGroupAvg(field, null);
		case 3:
			return new ZGroupMax(field, null);
		case 4:
			return new ZGroupMin(field, null);
		default:
			throw new IllegalArgumentException(String.valueOf(calc));
		}
	}

	/** The FUNCTIONS entry of calc's class. */
	public static String getSummaryType(ZGroupCalc calc) {
		if (calc instanceof ZGroupAvg) {
			return AVERAGE;
		}
		if (calc instanceof ZGroupSum) {
			return SUM;
		}
		if (calc instanceof ZGroupMax) {
			return MAX;
		}
		if (calc instanceof ZGroupMin) {
			return MIN;
		}
		return COUNT;
	}
}
