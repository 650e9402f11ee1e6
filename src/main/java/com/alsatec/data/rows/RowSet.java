/*
 * Holds an in-memory table of rows plus its column metadata and builds derived tables from it.
 * Rows arrive through read or load, which drive a ZRowsReader through readStart, repeated readRow
 * and readEnd, or through addRow and insertRow. Key lookups need buildIndex before findRow. sortBy
 * and group reorder the rows in place through a RowsComparator around a Comparator, and group,
 * aggregate and calculateAggregates feed column slices to ZGroupCalc objects and collect their
 * values into rows.
 */
package com.alsatec.data.rows;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.resultset.sql.ZSqlReader;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class RowSet {
    /**
     * Created lazily by getDefault as a one-column table whose single row holds an empty string.
     */
    public static RowSet defaultInstance;

    public static final int NOT_FOUND = -1;

    public static final int FIRST_INDEX = 0;

    /**
     * Maps a RowKey of the indexed columns' values to an Integer row index; it is a snapshot taken
     * by buildIndex that later adds, removes or sorts do not update.
     */
    Map indexMap;

    /**
     * One key object reused by findRow, which swaps its values in for each lookup so no key is
     * allocated per call.
     */
    RowKey lookupKey = null;

    private RowList rows = null;

    private MetaData metaData;

    private ZRowsReader reader = null;

    private RowsComparator sorter = null;

    MessageDigest digest;

    public RowSet() {
        this.rows = new RowList();
    }

    public RowSet(MetaData meta) {
        this();
        this.metaData = meta;
    }

    /**
     * When several rows share a key the later put wins, so with equal keys in rows 0 and 3 the
     * index points to row 3.
     */
    public void buildIndex(int[] cols) {

        indexMap = new HashMap();
        for (int i = 0; i < rows.size(); i++) {

            Object[] keys = new Object[cols.length];
            for (int j = 0; j < cols.length; j++) {
                keys[j] = getValue(i, cols[j]);
            }
            RowKey key = new RowKey(keys);

            indexMap.put(key, new Integer(i));
        }

        lookupKey = new RowKey(null);

    }

    /**
     * Returns NOT_FOUND until buildIndex has run; values must follow the order of the indexed
     * columns, since RowKey compares position by position.
     */
    public int findRow(Object[] cols) {
        if (indexMap == null)
            return NOT_FOUND;
        lookupKey.values = cols;
        Object r = indexMap.get(lookupKey);

        return r != null ? ((Integer) r).intValue() : NOT_FOUND;

    }

    public static RowSet getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new RowSet();
            ColumnMeta column = new ColumnMeta("$null_column", String.class);
            MetaData metaData = new MetaData(new ColumnMeta[] { column });
            defaultInstance.setMetaData(metaData);
            defaultInstance.addRow(new Row(new String[] { "" }));
        }

        return defaultInstance;
    }

    public int getColumnIndex(String name) {
        return metaData.getColumnIndex(name);
    }

    /**
     * Each existing row gets a null appended so row widths keep matching the column count.
     */
    public void addColumn(ColumnMeta colMeta) {
        metaData.addColumn(colMeta);
        for (Row row : (Iterable<Row>) rows) {
            row.addValue((Object) null);
        }
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * Returns whatever readEnd returns; with meta true only readStart and readEnd run and no rows
     * are read.
     */
    public int read(ZRowsReader reader, ZDataProvider substitutor, boolean meta) throws DataException {
        this.reader = reader;
        return readRows(substitutor, meta);
    }

    public static RowSet load(ZRowsReader importReader, ZDataProvider substitutor, boolean meta) throws DataException {
        RowSet row = new RowSet();
        row.read(importReader, substitutor, meta);
        return row;
    }

    /**
     * Despite the name, compareValue writes value into the row through Row.set; the result is true
     * only when set returns a positive number, and false for a row index outside the set.
     */
    public final boolean isGreaterThan(Object value, int rowIndex, int columnIndex) {

        if (compareValue(value, rowIndex, columnIndex) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final ZRowsReader getReader() {
        return this.reader;
    }

    public final boolean isGreaterThan(Object value, int rowIndex, String columnName) {
        return isGreaterThan(value, rowIndex, this.getColumnIndex(columnName));
    }

    public final boolean hasReader() {
        return this.reader != null;
    }

    /**
     * Rows outside the set give null; the column index goes to Row.get unchecked.
     */
    public final Object getValue(int rowIndex, int columnIndex) {
        Object v = null;
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            return v;
        } else {
            v = ((Row) rows.get(rowIndex)).get(columnIndex);
            return v;
        }

    }

    /**
     * Needs a reader, since getStreamService is called on it directly; a reader without a stream
     * service yields null.
     */
    public final InputStream getInputStream(int rowIndex, int columnIndex) {
        LobStreamSource in = reader.getStreamService();
        return (in != null ? in.openStream(rowIndex, columnIndex) : null);
    }

    public final Reader getCharacterStream(int rowIndex, int columnIndex) {
        LobStreamSource in = reader.getStreamService();
        return (in != null ? in.openReader(rowIndex, columnIndex) : null);
    }

    public final Object getValue(int rowIndex, String columnName) {
        return getValue(rowIndex, getColumnIndex(columnName));
    }

    public String getColumnType(int index) {
        return metaData.getColumnTypeName(index);
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public ColumnMeta getColumn(int columnIndex) {
        return this.metaData.getColumnMeta(columnIndex);
    }

    public int getColumnCount() {

        if (metaData == null) {
            return 0;
        }

        return metaData.getColumnCount();
    }

    /**
     * Without metadata this throws ArrayIndexOutOfBoundsException, unlike getColumnCount, which
     * gives 0.
     */
    public String getColumnName(int columnIndex) {

        if (metaData == null) {
            throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZRowSet.2"));
        }
        return metaData.getColumnName(columnIndex);

    }

    public int getRowCount() {
        return this.rows.size();
    }

    public void dump(PrintStream ps) {
        dump(ps, true);
    }

    /**
     * Each column takes 18 characters: the star border is one star plus 18 per column and the
     * separator a plus then 17 dashes and a plus per column, so two columns give 37-character
     * lines. With doX false only the star border is printed.
     */
    public void dump(PrintStream stream, boolean doX) {
        StringBuffer rowline = new StringBuffer(18 * getColumnCount());
        rowline.append("*");
        for (int i = 0; i < getColumnCount(); i++) {
            rowline.append("******************");
        }
        String firstLine = rowline.toString();
        rowline = new StringBuffer(18 * getColumnCount());
        rowline.append("+");

        for (int i = 0; i < getColumnCount(); i++) {
            rowline.append("-----------------+");
        }
        String secondLine = rowline.toString();

        if (doX) {
            stream.println(firstLine);
            stream.println("Databuffer");
            dumpHeader(stream);
            stream.println(secondLine);
            dumpRows(this.rows, stream);
            stream.println(secondLine);
        }
        stream.println(firstLine);
    }

    /**
     * Each line starts as 18 spaces per column; a value is cut to 17 characters and written one
     * past its column's bar, and a closing bar is appended. A null value prints as null through
     * string concatenation.
     */
    private void dumpRows(Vector rows, PrintStream stream) {
        int rowcount = rows.size();
        int columnCount = getColumnCount();
        for (int idx = 0; idx < rowcount; idx++) {

            StringBuffer line = newPaddedBuffer(columnCount * 18);

            Row row = (Row) rows.get(idx);
            ValueUtils.overwrite(line, "|", 0);

            for (int cidx = 0; cidx < columnCount; cidx++) {
                String v = "" + row.get(cidx);

                if (v.length() > 17) {

                    v = v.substring(0, 17);
                }

                ValueUtils.overwrite(line, v, 18 * cidx + 1);
                ValueUtils.overwrite(line, "|", 18 * cidx);
            }

            line.append("|");
            stream.print(line.toString());
            stream.println();

        }

    }

    /**
     * Names are framed by spaces at each column's 18-character offset and are not cut, unlike row
     * values.
     */
    private void dumpHeader(PrintStream stream) {
        int columnCount = getColumnCount();

        StringBuffer line = newPaddedBuffer(columnCount * 18);

        for (int i = 0; i < columnCount; i++) {
            ValueUtils.overwrite(line, " " + metaData.getColumnName(i) + " ", i * 18);
        }

        stream.print(line.toString());
        stream.println();

    }

    private StringBuffer newPaddedBuffer(int len) {
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            sb.append(" ");
        }

        return sb;
    }

    /**
     * Replaces metaData with what readStart returns, passing in the current one; for a ZSqlReader
     * the row list is presized with that reader's row count. The result is readEnd's, not the
     * number of rows read.
     */
    private final int readRows(ZDataProvider substitutor, boolean meta) throws DataException {

        int cc = 0;
        if (this.reader == null) {
            throw new DataException(ZMessages.getString("ZRowSet.15"));
        }

        Row row;

        metaData = this.reader.readStart(metaData, substitutor);
        if (!meta) {
            if (reader instanceof ZSqlReader) {
                this.rows = new RowList(((ZSqlReader) reader).getRowCount());
            }

            // the reader returns this marker once no rows are left
            Row emptyRow = Row.NONE;
            // Identity comparison: only the very Row.NONE object ends the loop, not a row that
            // merely equals it.
            while ((row = reader.readRow(metaData)) != emptyRow) {
                this.addRow(row);
                cc++;
            }
        }

        return this.reader.readEnd();
    }

    /**
     * Row 0 cannot be removed here; index 0 or an index outside the set gives NOT_FOUND.
     */
    private final int removeNonFirstRow(int rowIndex) {
        if (rowIndex <= 0 || rowIndex >= rows.size()) {
            return NOT_FOUND;
        } else {

            rows.remove(rowIndex);
            return rowIndex;
        }
    }

    /**
     * Out-of-range rows give NOT_FOUND (-1); otherwise the value is written with Row.set, and 1 is
     * returned for a positive set result, -2 for any other.
     */
    private final int compareValue(Object value, int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            return NOT_FOUND;
        } else {
            if (((Row) rows.get(rowIndex)).set(columnIndex, value) > 0) {
                return 1;
            } else {
                return -2;
            }
        }
    }

    /**
     * Hands out a clone so callers do not hold the stored row; rowAt returns the stored row itself
     * for internal use.
     */
    public final Row getRow(int rowIndex) {
        Row row = rowAt(rowIndex);

        if (row != null)
            return (Row) row.clone();

        return null;
    }

    final Row rowAt(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= this.getRowCount()) {
            return null;
        }
        return (Row) rows.get(rowIndex);
    }

    public void sortBy(int index) {
        int[] cols = new int[] { index };
        sortBy(cols);
    }

    /**
     * Sorts in place, ascending on every listed column, and leaves the comparator installed for
     * later sortRows calls; an index built earlier no longer matches the new order, so buildIndex
     * must run again before findRow.
     */
    public void sortBy(int[] cols) {
        RowComparator rc = new RowComparator(cols);
        setComparator(rc);
        sortRows();
    }

    /**
     * Limits the sort to the first size() slots of the backing array that getElements returns.
     */
    public void sortRows() {
        Arrays.sort(rows.getElements(), 0, rows.size(), sorter);
    }

    public void setComparator(Comparator c) {
        this.sorter = new RowsComparator(c);
    }

    public Comparator getComparator() {
        return sorter == null ? null : sorter.getDelegate();

    }

    /**
     * Unlike getComparator, this assumes a comparator was set and fails with NullPointerException
     * otherwise.
     */
    public Comparator getSortComparator() {
        return sorter.getDelegate();
    }

    public Object[] getColumnValues(int startRow, int endRow, String columnName) {
        return getColumnValues(startRow, endRow, getColumnIndex(columnName));
    }

    /**
     * Both ends are inclusive, so rows 2 to 4 give three values; a reversed range, a negative
     * start or an end at or past the row count gives null.
     */
    public Object[] getColumnValues(int startRow, int endRow,
                                    int columnIndex) {
        if (startRow > endRow || startRow < 0 || endRow >= getRowCount()) {
            return null;
        }

        Object[] values = new Object[endRow - startRow + 1];
        int cidx = 0;

        for (int ridx = startRow; ridx <= endRow; ridx++) {

            values[cidx] = getValue(ridx, columnIndex);
            cidx++;
        }

        return values;
    }

    public RowSet group(int[] columns) {
        return group(columns, new ZGroupCalc[] {});
    }

    /**
     * Copies metadata and each row through clone; the index, reader and comparator are not carried
     * over.
     */
    public Object clone() {
        RowSet s = new RowSet();
        s.setMetaData((MetaData) this.getMetaData().clone());

        for (int idx = 0; idx < rows.size(); idx++) {
            s.addRow((Row) ((Row) rows.get(idx)).clone());
        }
        return s;
    }

    /**
     * Records the row's index at append time in its position field; insertRow and sorting do not
     * update it.
     */
    public void addRow(Row row) {

        rows.add(row);
        row.position = rows.size() - 1;
    }

    public void insertRow(Row row, int index) {
        rows.insertElementAt(row, index);
    }

    public RowSet group(int[] groupCols, ZGroupCalc calcCol) {
        return group(groupCols, new ZGroupCalc[] { calcCol });
    }

    public void sortBy(int[] columns, boolean[] ascending) {
        if (this.isEmpty()) {
            return;
        }

        RowComparator rowc = new RowComparator(columns, ascending);
        setComparator(rowc);
        this.sortRows();
    }

    /**
     * Returns a new set with the group columns followed by one column per calc. This set is sorted
     * in place by the group columns and keeps that order and comparator. Groups are scanned from
     * the last row backward, each being the run of adjacent rows matching its last row, and each
     * group row is inserted at index 0 so the result ends in ascending order: keys A, A, B yield
     * the B row first, then the A row for rows 0 to 1 in front of it.
     */
    public RowSet group(int[] groupColumnList, ZGroupCalc[] calcColumns) {

        int calcedColumnLength = 0;
        RowSet group = new RowSet();

        group.metaData = buildMetaData(groupColumnList, calcColumns);

        if (!isEmpty()) {
            // No group columns means one row over the whole set, built by aggregate.
            if (groupColumnList.length == 0) {
                group = aggregate(calcColumns);
            } else {

                this.setComparator(new RowComparator(groupColumnList));

                this.sortRows();

                int rowEndIndex = this.getRowCount() - 1;

                while (rowEndIndex >= 0) {
                    Row row2 = this.rowAt(rowEndIndex);

                    int startIndex = rowEndIndex;
                    int i = startIndex;

                    // walk back to the first row of the current group
                    if (i > 0) {
                        for (; i > 0; i--) {
                            Row rowi = rowAt(i - 1);

                            if (!row2.matchColumns(rowi, groupColumnList)) {
                                break;
                            }

                        }
                    }
                    startIndex = i;

                    if (calcColumns != null) {
                        Object values[] = new Object[groupColumnList.length + calcColumns.length];

                        for (int cidx = 0; cidx < groupColumnList.length; cidx++) {
                            // Rows in a run match on the group columns, so the first row's values
                            // stand for the whole group.
                            values[cidx] = getValue(startIndex, groupColumnList[cidx]);
                        }

                        // Each calc is stateful: calculateGroupBy sets its value and getValue
                        // reads it, so one calc object serves every group and is read before the
                        // next. A calc whose field is not found leaves null in its slot.
                        for (calcedColumnLength = 0; calcedColumnLength < calcColumns.length; calcedColumnLength++) {
                            int columnIndex = getColumnIndex(calcColumns[calcedColumnLength].getCalcField());
                            if (columnIndex != NOT_FOUND) {
                                Object columnValues[] = getColumnValues(startIndex, rowEndIndex, columnIndex);

                                calcColumns[calcedColumnLength].calculateGroupBy(columnValues);

                                values[groupColumnList.length + calcedColumnLength] = calcColumns[calcedColumnLength].getValue();
                            }
                        }

                        group.insertRow(new Row(values), 0);
                    }
                    // The next group ends just before this one starts; the loop stops once a group
                    // starting at row 0 is done.
                    rowEndIndex = startIndex - 1;
                }
            }
        }

        return group;
    }

    /**
     * Counts adjacent rows from startIndex on, the start row included in the scan, that
     * matchColumnsUpTo accepts against the start row, stopping at the first it rejects; an invalid
     * start gives 0.
     */
    public int countSameRows(int startIndex, int[] columns,
                             int upTo) {

        int count = 0;
        if (startIndex < 0 || startIndex >= getRowCount()) {
            return count;
        }

        Row row = rowAt(startIndex);
        for (int i = startIndex; i < getRowCount(); i++) {
            Row row2 = rowAt(i);

            if (!row2.matchColumnsUpTo(row, columns, upTo)) {
                break;
            }

            count++;
        }

        return count;
    }

    public RowSet aggregate(ZGroupCalc calcColumn) {
        return aggregate(new ZGroupCalc[] { calcColumn });
    }

    /**
     * An empty set or a null calc array gives a set with metadata and no rows; otherwise one row
     * with one value per calc, null where the calc's field is unknown.
     */
    public RowSet aggregate(ZGroupCalc[] calcs) {
        int startRow = 0;
        int endRow = this.getRowCount() - 1;

        RowSet group = new RowSet();
        group.metaData = buildMetaData(new int[] {}, calcs);

        if (startRow <= endRow && calcs != null) {
            Object groupRow[] = new Object[calcs.length];

            for (int calcedColumnLength = 0; calcedColumnLength < calcs.length; calcedColumnLength++) {

                int columnIndex = getColumnIndex(calcs[calcedColumnLength].getCalcField());

                if (columnIndex != -1) {
                    Object columnValues[] = getColumnValues(startRow, endRow, columnIndex);

                    calcs[calcedColumnLength].calculateGroupBy(columnValues);
                    groupRow[calcedColumnLength] = calcs[calcedColumnLength].getValue();
                }
            }

            group.addRow(new Row(groupRow));
        }

        return group;
    }

    /**
     * Group columns reuse this set's column metadata, and each calc column is a clone of its
     * source column renamed to the calc's name; a calc whose field is not a column leaves its slot
     * null.
     */
    private MetaData buildMetaData(int[] groupColumnList, ZGroupCalc[] calcColumns) {
        ColumnMeta[] group = new ColumnMeta[groupColumnList.length + calcColumns.length];

        for (int i = 0; i < groupColumnList.length; i++) {
            group[i] = metaData.getColumnMeta(groupColumnList[i]);
        }
        for (int i = 0; i < calcColumns.length; i++) {
            int originIndex = this.getColumnIndex(calcColumns[i].getCalcField());
            if (originIndex == NOT_FOUND) {
                continue;
            }
            ColumnMeta origin = (ColumnMeta) this.getColumn(originIndex);
            ColumnMeta calced = (ColumnMeta) origin.clone();

            calced.setName(calcColumns[i].getName());
            group[i + groupColumnList.length] = calced;
        }
        MetaData meta = new MetaData(group);
        return meta;
    }

    /**
     * Builds only the result metadata, giving an empty set with the grouped shape.
     */
    public RowSet groupWithMeta(int[] groupColumnList, ZGroupCalc[] calcColumns) {
        MetaData meta = buildMetaData(groupColumnList, calcColumns);
        return new RowSet(meta);
    }

    /**
     * Collapses the set to its first row: each calc's result over all rows is written into row 0
     * at the calc's field through isGreaterThan, then rows are removed from the last down to 1 so
     * earlier indices stay valid. Columns without a calc keep row 0's own values, and an empty set
     * is left as is.
     */
    public void calculateAggregates(ZGroupCalc[] calcColumns) {
        if (this.isEmpty()) {
            return;
        }

        int startRow = 0;
        int endRow = this.getRowCount() - 1;

        if (startRow <= endRow && calcColumns != null && calcColumns.length > 0) {

            for (int calcedColumnLength = 0; calcedColumnLength < calcColumns.length; calcedColumnLength++) {

                int columnIndex = getColumnIndex(calcColumns[calcedColumnLength].getCalcField());
                if (columnIndex != NOT_FOUND) {
                    Object columnValues[] = getColumnValues(startRow, endRow, columnIndex);

                    calcColumns[calcedColumnLength].calculateGroupBy(columnValues);

                    isGreaterThan(calcColumns[calcedColumnLength].getValue(), startRow, columnIndex);
                }

            }
        }

        for (int i = endRow; i > startRow; i--) {
            this.removeRowAt(i);
        }
    }

    public boolean isEmpty() {

        return this.getRowCount() == 0;
    }

    private final int removeRowAt(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            return NOT_FOUND;
        } else {
            rows.remove(rowIndex);
            return rowIndex;
        }
    }

    /**
     * Loads metadata only; on a DataException the trace is printed and null is returned, whereas
     * getColumns in ZAbstractRowsReader returns an empty array.
     */
    public static String[] getColumnNames(ZRowsReader r) {
        try {
            RowSet rs = RowSet.load(r, null, true);
            String[] cols = new String[rs.getColumnCount()];

            for (int i = 0; i < cols.length; i++) {
                cols[i] = rs.getColumnName(i);
            }
            return cols;
        } catch (DataException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a tab-separated header and the rows to standard output.
     */
    public void print() {

        for (int j = 0; j < getColumnCount(); j++) {
            System.out.print(getColumnName(j) + "\t\t");
        }
        System.out.println("");

        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {

                System.out.print(getValue(i, j) + "\t\t");
            }
            System.out.println("");

        }

        System.out.println("");
    }

    /**
     * Key for indexMap, holding a row's indexed values in column order.
     */
    class RowKey {
        Object[] values;

        public RowKey(Object values[]) {
            this.values = values;
        }

        /**
         * Compares position by position over this key's length, with null equal only to null.
         */
        public boolean equals(Object obj) {
            RowKey row = (RowKey) obj;

            for (int i = 0; i < values.length; i++) {
                if (!valuesEqual(values[i], row.values[i])) {
                    return false;
                }
            }
            return true;
        }

        public boolean valuesEqual(Object v1, Object v2) {

            return v1 != null ? v1.equals(v2) : v2 == null;

        }

        /**
         * Sums element hash codes, nulls counting as 0, so the hash ignores order: [a, b] and [b,
         * a] hash alike and equals tells them apart.
         */
        public int hashCode() {
            int t = 0;
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    t += values[i].hashCode();
                }
            }
            return t;

        }

    }
}
