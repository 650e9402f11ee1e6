/*
 * Orders rows by a list of column positions, each paired with the Comparator at the same array
 * index; the first column whose comparator gives a non-zero result decides.
 */
package com.alsatec.data.rowset;

import java.util.Comparator;

public final class RowComparator implements Comparator {
	private int[] columns;

	private Comparator[] comparators;

	public RowComparator(int[] columns, Comparator[] comparators) {
		this.columns = columns;
		this.comparators = comparators;
	}

	public final int compare(Object o1, Object o2) {
		return compareRows((Row) o1, (Row) o2);
	}

	private int compareRows(Row row1, Row row2) {
		int cm = 0;

		int ils = row1.size();

		for (int i = 0; i < columns.length; i++) {
			// Columns outside row1's size are skipped.
			if (columns[i] >= 0 && columns[i] <= ils - 1) {
				if ((cm = comparators[i].compare(row1.getValue(columns[i]), row2.getValue(columns[i]))) != 0) {
					return cm;
				}
			}
		}
		return 0;
	}
}
