/*
 * Orders rows by comparing their values with ValueUtils.compareValues, column by column, and
 * returning the first nonzero result; either every column or a given list of column indices is
 * compared, with optional per-column direction.
 */
package com.alsatec.data.rows;

import java.util.Comparator;

public class RowComparator implements Comparator {
	private int[] columns;

	private boolean[] ascending;

	public RowComparator(int[] columns) {
		this.columns = columns;
	}

	public RowComparator(int[] columns, boolean[] ascending) {
		this.columns = columns;
		this.ascending = ascending;
	}

	public RowComparator() {

		this.columns = null;
	}

	public final int compare(Object row1, Object row2) {
		return compareRows((Row) row1, (Row) row2);
	}

	public int compareRows(Row r1, Row r2) {

		// With no column list every column of the first row is compared in order, always
		// ascending; the ascending flags are not consulted here.
		if (this.columns == null) {
			int columnCount = r1.size();

			for (int idx = 0; idx < columnCount; idx++) {
				int rv = ValueUtils.compareValues((Comparable) r1.get(idx),
						(Comparable) r2.get(idx));

				if (rv > 0) {
					return rv;
				} else if (rv < 0) {
					return rv;
				}
			}
		} else {

			int columnCount = r1.size();

			for (int axisColumnIndex = 0; axisColumnIndex < this.columns.length; axisColumnIndex++) {
				// Indices outside the first row's range are skipped rather than failing.
				if (this.columns[axisColumnIndex] < 0
						|| this.columns[axisColumnIndex] > columnCount - 1) {
					continue;
				}

				int rv = ValueUtils.compareValues((Comparable) r1
						.get(this.columns[axisColumnIndex]), (Comparable) r2
						.get(this.columns[axisColumnIndex]));

				if (rv != 0) {
					// Flags are indexed by position in the column list, not by column index; a
					// null flag array means all ascending.
					if (ascending != null && !ascending[axisColumnIndex]) {
						rv = -rv;
					}
					return rv;
				}
			}

		}

		return 0;
	}
}
