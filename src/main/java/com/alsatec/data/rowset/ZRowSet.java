/*
 * An in-memory table made of a ColumnSet and a RowVector of Row objects, filled by a ZRowsReader
 * through read or load. Rows can be sorted in place with a stored comparator, indexed on key
 * columns for exact lookups with findRow, and grouped into new sets whose extra cells come from
 * ZGroupCalc objects. currentRow is a position written by RowsCursor and read by readers that
 * serve field values.
 */
package com.alsatec.data.rowset;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.fun.ZGroupCount;

import java.io.InputStream;
import java.io.Reader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ZRowSet {

	private RowVector rows;

	private ColumnSet columns;

	private ZRowsReader reader;

	/**
	 * Set by setComparator and kept, so each later sort uses the last comparator given, including
	 * the one groupAndCalc installs.
	 */
	private ComparatorWrapper sorter = null;

	int currentRow = -1;

	static Class stringType;

	/**
	 * One key object reused by every findRow call; its values are replaced on each lookup.
	 */
	RowKey probe = null;

	public final int indexOfColumn(String column) {
		return columns.indexOf(column);
	}

	public final void sortBy(int[] columns, Comparator[] types) {
		if (isEmpty()) {
			return;
		}

		RowComparator comparator = new RowComparator(columns, types);

		setComparator(comparator);

		sort();

	}

	public final void sortBy(int[] columns, boolean[] orders) {
		if (isEmpty()) {
			return;
		}

		RowComparator2 comparator = new RowComparator2(columns, orders);

		setComparator(comparator);

		sort();
	}

	public ZRowSet() {
		rows = new RowVector();
	}

	public ZRowSet(ColumnSet columns) {
		this();
		this.columns = columns;
	}

	// key of the row index built by buildIndex
	static class RowKey {
		Object[] values;
	}

	/**
	 * Maps a row key to the row's position at the time buildIndex ran; later adds, inserts or
	 * sorts are not reflected until it is rebuilt.
	 */
	Map indexMap;

	/**
	 * Duplicate keys keep the last row, because put replaces the earlier entry: if rows 0 and 3
	 * both hold (A, 1) in the indexed columns, findRow returns 3.
	 */
	public final void buildIndex(final int[] columns) {

		indexMap = new HashMap();

		for (int i = 0; i < rows.size(); i++) {

			final Object[] keyValues = new Object[columns.length];

			for (int k = 0; k < columns.length; k++) {
				keyValues[k] = this.getValue(i, columns[k]);
			}

			RowKey key = new RowKey() {
				{
					this.values = keyValues;
				}

				public final boolean equals(Object o) {

					RowKey another = (RowKey) o;
					for (int i = 0; i < values.length; i++) {

						if (!valuesEqual(values[i], another.values[i])) {
							return false;
						}
					}
					return true;
				}

				private boolean valuesEqual(Object v1, Object v2) {
					if (v1 != null)
						return v1.equals(v2);
					else if (v2 == null)
						return true;
					else
						return false;
				}

				// Sums the hashes of non-null values, so the order of the values does not change
				// the hash; equals still compares position by position and treats two nulls as
				// equal.
				public final int hashCode() {

					int rt = 0;

					for (int i = 0; i < values.length; i++) {
						if (values[i] != null) {
							rt += values[i].hashCode();
						}
					}
					return rt;

				}
			};

			indexMap.put(key, new Integer(i));
		}

		// reusable lookup key for findRow
		probe = new RowKey() {
			{
				this.values = null;
			}

			public final boolean equals(Object o) {

				RowKey another = (RowKey) o;
				for (int i = 0; i < values.length; i++) {

					if (!valuesEqual(values[i], another.values[i])) {
						return false;
					}
				}
				return true;
			}

			private boolean valuesEqual(Object v1, Object v2) {
				if (v1 != null)
					return v1.equals(v2);
				else if (v2 == null)
					return true;
				else
					return false;
			}

			public final int hashCode() {

				int rt = 0;

				for (int i = 0; i < values.length; i++) {
					if (values[i] != null) {
						rt += values[i].hashCode();
					}
				}
				return rt;

			}
		};
	}

	/**
	 * values must line up with the columns given to buildIndex; the result is -1 before any index
	 * exists or when no row has that key.
	 */
	public final int findRow(Object[] values) {
		if (indexMap == null)
			return -1;
		probe.values = values;

		Object idx = indexMap.get(probe);

		if (idx != null)
			return ((Integer) idx).intValue();

		return -1;
	}

	public static ZRowSet emptySet;

	/**
	 * Creates, on the first call only, one shared set with a single String column and one row, and
	 * returns that same instance to every caller.
	 */
	public static ZRowSet empty() {
		if (emptySet == null) {
			emptySet = new ZRowSet();

			ColumnInfo ci = new ColumnInfo("$null_column",
					stringType == null ? (stringType = loadClass("java.lang.String")) : stringType);
			ColumnSet list = new ColumnSet(new ColumnInfo[] { ci });
			emptySet.setColumns(list);

			emptySet.addRow(new Row(new String[] { "" }));
		}
		return emptySet;
	}

	public final void setColumns(ColumnSet columns) {
		this.columns = columns;
	}

	/**
	 * readStart receives the current columns (null in a set made by load) and returns those to
	 * read with, readRow is called until it returns Row.EMPTY, and readEnd's result is returned;
	 * columnOnly skips the row loop.
	 */
	private final int readRows(ZDataProvider provider, boolean columnOnly) throws RowsReaderException {
		if (reader != null) {
			columns = reader.readStart(columns, provider);
			if (!columnOnly) {
				Row row;
				while ((row = reader.readRow(columns)) != Row.EMPTY) {
					addRow(row);
				}
			}

			return reader.readEnd();
		} else
			throw new RowsReaderException(ZMessages.getString("ZRowSet.15"));
	}

	public final int read(ZRowsReader reader, ZDataProvider dataProvider, boolean columnOnly) throws RowsReaderException {
		// Kept after reading because getStream and getReader ask it for a stream service.
		this.reader = reader;
		return readRows(dataProvider, columnOnly);
	}

	public static ZRowSet load(ZRowsReader reader, ZDataProvider dataProvider, boolean columnOnly)
			throws RowsReaderException {

		// A cacheable reader with cached rows gets them back whatever columnOnly asks for; only
		// full loads are cached.
		if (reader.isCacheable() && reader.getCachedRows() != null) {
			return reader.getCachedRows();
		}

		ZRowSet rows = new ZRowSet();
		rows.read(reader, dataProvider, columnOnly);
		// Every fresh full load is handed to the reader's cache.
		if (!columnOnly) {
			reader.cacheRows(rows);
		}

		return rows;
	}

	public final Object getValue(int row, int column) {
		Object result = null;
		// A row outside the set gives null, but a bad column in an existing row throws from
		// Row.getValue.
		if (row >= 0 && row < rows.size()) {
			Row r = (Row) rows.get(row);
			result = r.getValue(column);
		}
		return result;
	}

	/**
	 * Needs a reader set through read; the result is null when that reader offers no stream
	 * service.
	 */
	public final InputStream getStream(int row, int column) {
		RowsSource ss;
		if ((ss = reader.getStreamService()) != null)
			return ss.openStream(row, column);
		else
			return null;
	}

	public final Reader getReader(int row, int column) {
		RowsSource ss;
		if ((ss = reader.getStreamService()) != null)
			return ss.openReader(row, column);
		else
			return null;
	}

	public final Object getValue(int row, String columnName) {
		return getValue(row, columns.indexOf(columnName));
	}

	public final String getColumnName(int index) {
		return columns.getColumnName(index);
	}

	public final ColumnSet getColumns() {
		return columns;
	}

	public final ColumnInfo getColumnInfo(int index) {
		return columns.getColumnInfo(index);
	}

	public final int getColumnCount() {
		if (columns == null)
			return 0;

		return columns.getColumnCount();
	}

	public final String getColumnTitle(int index) {
		if (columns == null) {
			throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZRowSet.2"));
		} else {
			return columns.getColumnName(index);
		}
	}

	public final int getRowCount() {
		return rows.size();
	}

	public final Row getRowCopy(int index) {
		Row row;
		if ((row = rowAt(index)) != null) {
			return (Row) row.clone();
		}
		return null;
	}

	final Row rowAt(int index) {
		if (index >= 0 && index < getRowCount()) {
			return (Row) rows.get(index);
		} else {
			return null;
		}
	}

	public final void sort() {
		// Sorts in place when there is no delegate, since toObjectArray then returns the backing
		// array, and the bound rows.size() keeps unused capacity out of the sort. Until
		// setComparator or sortBy runs, sorter is null and Arrays.sort falls back to natural
		// ordering, which Row lacks.
		Arrays.sort(rows.toObjectArray(), 0, rows.size(), sorter);
	}

	public final void setComparator(Comparator comparator) {
		sorter = new ComparatorWrapper(comparator);
	}

	public final Object[] getColumnValues(int bottomRow, int topRow, String columnName) {
		return getColumnValues(bottomRow, topRow, indexOfColumn(columnName));
	}

	public final Object[] getColumnValues(int bottomRow, int topRow, int column) {
		// Both ends are inclusive, so rows 2 to 4 give three values; a reversed or out-of-range
		// span gives null.
		if (bottomRow > topRow || bottomRow < 0 || topRow >= getRowCount()) {
			return null;
		}

		Object[] values = new Object[topRow - bottomRow + 1];
		int j = 0;
		for (int i = bottomRow; i <= topRow; i++) {
			values[j++] = getValue(i, column);
		}
		return values;
	}

	public final ZRowSet groupBy(int[] groupColumns) {
		return groupBy(groupColumns, new ZGroupCalc[] {});
	}

	public final ZRowSet groupBy(int[] groupColumns, ZGroupCalc[] calcs) {
		return groupAndCalc(groupColumns, calcs, false);
	}

	/**
	 * Returns a new set with one row per run of equal values in the given columns. Unless sorted
	 * is true, this set is first sorted by those columns, which replaces its comparator and
	 * reorders its rows; pass true only for rows already in that order, since only adjacent equal
	 * rows are merged.
	 */
	public final ZRowSet groupAndCalc(int[] columns, ZGroupCalc[] groupers, boolean sorted) {
		ZRowSet newSet = new ZRowSet();

		ColumnSet newColumns = buildGroupColumns(columns, groupers);

		newSet.columns = newColumns;

		if (!isEmpty()) {

			if (columns.length == 0) {
				return calc(groupers);
			}

			if (!sorted) {
				setComparator(new RowComparator2(columns));
				sort();
			}

			// walk the sorted rows from the end, one group of equal keys at a time
			int rowIndex = getRowCount();
			int lastRow = rowIndex;
			while (true) {
				// Trace with sorted keys A, A, B: lastRow 2 finds that row 1 differs, so firstRow
				// becomes 2 and B's row is built; then lastRow 1 scans past row 0 to -1, and
				// firstRow 0 gives A's row. Inserting each at 0 leaves A before B.
				if ((lastRow = rowIndex - 1) < 0) {
					break;
				}

				Row groupLast = rowAt(lastRow);

				int firstRow = lastRow;

				while (--firstRow >= 0) {
					Row cursor = rowAt(firstRow);

					if (!groupLast.matches(cursor, columns)) {
						break;
					}
				}
				// The scan stops one row before the group, or at -1, so one step forward reaches
				// the group's first row.
				firstRow++;

				if (groupers != null) {

					Object[] rowValues = new Object[columns.length + groupers.length];

					for (int k = 0; k < columns.length; k++) {
						rowValues[k] = getValue(firstRow, columns[k]);
					}
					for (int j = 0; j < groupers.length; j++) {
						ZGroupCalc grouper = groupers[j];

						// If the calc field is not a column, that cell stays null; a count then
						// counts the group's rows.
						int ic = indexOfColumn(grouper.getCalcField());
						if (ic != -1 || grouper instanceof ZGroupCount) {
							Object[] values = ic == -1 ? new Object[lastRow - firstRow + 1]
									: getColumnValues(firstRow, lastRow, ic);

							grouper.calculateGroupBy(values);
							rowValues[columns.length + j] = grouper.getValue();
						}
					}
					Row row = new Row(rowValues);
					newSet.insertRow(row, 0);
				}

				rowIndex = firstRow;
			}
		}

		return newSet;
	}

	/**
	 * Treats every row as one group and returns a set with one row of results, or no row when this
	 * set is empty; a grouper whose field is not a column and that is not a count leaves a null
	 * cell.
	 */
	public final ZRowSet calc(ZGroupCalc[] groupers) {
		ZRowSet newSet = new ZRowSet();

		ColumnSet newColumns = buildGroupColumns(new int[] {}, groupers);

		newSet.columns = newColumns;

		int bottomRow = 0;
		int topRow = getRowCount() - 1;
		if (bottomRow <= topRow && groupers != null) {
			Object[] rowValues = new Object[groupers.length];

			for (int j = 0; j < groupers.length; j++) {
				ZGroupCalc grouper = groupers[j];

				int ic = indexOfColumn(grouper.getCalcField());
				if (ic != -1 || grouper instanceof ZGroupCount) {
					Object[] values = ic == -1 ? new Object[topRow - bottomRow + 1]
							: getColumnValues(bottomRow, topRow, ic);

					grouper.calculateGroupBy(values);
					rowValues[j] = grouper.getValue();
				}
			}
			newSet.addRow(new Row(rowValues));
		}
		return newSet;
	}

	/**
	 * Counts the consecutive rows from bottomIndex that match it on the first n entries of cols,
	 * so a valid index gives at least 1 and an invalid one gives 0. Example: keys A, A, B from
	 * index 0 give 2.
	 */
	public final int countEqualRows(int bottomIndex, int[] cols, int n) {
		int counter = 0;

		if (bottomIndex < 0 || bottomIndex >= getRowCount())
			return counter;

		Row lastOne = rowAt(bottomIndex);

		int rowCount = getRowCount();

		for (int i = bottomIndex; i < rowCount; i++) {
			if (rowAt(i).matchesColumns(lastOne, cols, n)) {
				counter++;
			} else {
				break;
			}
		}
		return counter;
	}

	private ColumnSet buildGroupColumns(int[] columns, ZGroupCalc[] groupers) {
		ColumnInfo[] values = new ColumnInfo[columns.length + groupers.length];

		for (int i = 0; i < columns.length; i++) {
			values[i] = this.columns.getColumnInfo(columns[i]);
		}

		for (int i = 0; i < groupers.length; i++) {
			// Each grouper column copies the type of its calc field and takes the grouper's name;
			// without a calc field a count column holds Integers.
			int ic = indexOfColumn(groupers[i].getCalcField());
			ColumnInfo ci = ic != -1 ? (ColumnInfo) getColumnInfo(ic).clone()
					: new ColumnInfo(null, groupers[i] instanceof ZGroupCount ? Integer.class : Object.class);
			ci.setName(groupers[i].getName());
			values[i + columns.length] = ci;
		}

		return new ColumnSet(values);
	}

	/**
	 * Copies the columns and each row through clone; the reader, comparator, index and current row
	 * are not carried over, and addRow gives the rows fresh positions.
	 */
	public Object clone() {
		ZRowSet newRs = new ZRowSet();
		newRs.setColumns((ColumnSet) this.getColumns().clone());

		for (int i = 0; i < this.rows.size(); i++) {
			newRs.addRow((Row) ((Row) this.rows.get(i)).clone());
		}
		return newRs;
	}

	public final ZRowSet groupCalc(int[] groupColumns, ZGroupCalc[] groupers) {

		ColumnSet columns = buildGroupColumns(groupColumns, groupers);

		return new ZRowSet(columns);
	}

	public final void addRow(Row row) {
		rows.add(row);
		row.index = rows.size() - 1;
	}

	public final void insertRow(Row row, int index) {
		rows.insertRow(row, index);
	}

	public final boolean isEmpty() {
		if (getRowCount() == 0) {
			return true;
		}
		return false;
	}

	public static String[] getColumnNames(ZRowsReader pds) {
		try {
			ZRowSet set = ZRowSet.load(pds, null, true);

			String[] columns = new String[set.getColumnCount()];

			for (int i = 0; i < columns.length; i++) {
				columns[i] = set.getColumnTitle(i);
			}
			return columns;
		} catch (RowsReaderException e) {
			e.printStackTrace();
		}
		return null;
	}

	public final int getCurrentRow() {
		return currentRow;
	}

	public final void setCurrentRow(int currentRow) {
		this.currentRow = currentRow;
	}

	static Class loadClass(String type_name) {
		try {
			return Class.forName(type_name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
