/*
 * Loads a CSV data source into memory at readStart, then hands out its rows one at a time.
 * readStart turns the type line and the name line into a ColumnSet and converts each later record
 * into a Row. When a where or order-by clause is set, it replaces the row list with the rows the
 * embedded database selects. readRow walks a cursor over that list and readEnd gives its size.
 * readStart must run first, since it creates the list and resets the cursor.
 */
package com.alsatec.data.report.csv;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.data.rowset.ColumnInfo;
import com.alsatec.data.rowset.ColumnSet;
import com.alsatec.data.rowset.Row;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZAbstractRowsReader;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.db.DbConnection;
import com.alsatec.db.SqlTypes;
import com.alsatec.designer.data.rowsetdb.RowSetTableBuilder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * Reads a CSV file laid out as ReaderTable.exportCsv writes it: a line of type names (those of
 * SqlTypes, such as int, string, date), a line of column names, then one line per row. A local
 * file is a path, any other a URL. A where condition and an order-by list, when given, pick and
 * order the rows through the embedded database.
 */
public class ZCsvReader extends ZAbstractRowsReader {

	public static final String TYPE = "CSV数据源";

	// holds each row's position while the embedded database filters and orders the rows
	static final String ROW_COLUMN = "$ROW";

	/**
	 * Path of a local file when localFile is true; otherwise a URL string opened with
	 * URL.openStream.
	 */
	String filePath;

	boolean localFile = true;

	/**
	 * Put into the query after WHERE; null or blank means no filtering.
	 */
	String where;

	/**
	 * Put into the query after ORDER BY; null or blank keeps the file's order.
	 */
	String orderBy;

	/**
	 * Rows of the current read, filled by readStart and possibly replaced by select; readRow
	 * indexes it with cursor.
	 */
	private Vector rows;

	private int cursor;

	public ZCsvReader() {
	}

	public ZCsvReader(String name, String description, String filePath, boolean localFile, String where,
			String orderBy) {
		this.name = name;
		this.description = description;
		this.filePath = filePath;
		this.localFile = localFile;
		this.where = where;
		this.orderBy = orderBy;
	}

	public String getType() {
		return TYPE;
	}

	public ColumnSet readStart(ColumnSet columns, ZDataProvider provider) throws RowsReaderException {
		rows = new Vector();
		// Resetting the cursor lets the same reader be read again from the first row.
		cursor = 0;
		try {
			InputStream is = localFile ? new FileInputStream(filePath) : new URL(filePath).openStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			try {
				String[] types = CsvReader.readRecord(in);
				String[] names = CsvReader.readRecord(in);
				// A missing name line, or one whose cell count differs from the type line's, stops
				// the read, because each column needs both a type and a name.
				if (names == null || names.length != types.length) {
					throw new RowsReaderException("csv文件缺少类型行或列名行: " + filePath);
				}
				ColumnInfo[] infos = new ColumnInfo[names.length];
				for (int i = 0; i < infos.length; i++) {
					// Type names are trimmed before lookup, so " int" matches int; a name SqlTypes
					// doesn't know aborts the read.
					Class type = SqlTypes.toJavaClass(types[i].trim());
					if (type == null) {
						throw new RowsReaderException("csv文件不支持类型为 " + types[i] + " 的数据.");
					}
					infos[i] = new ColumnInfo(names[i].trim(), type);
				}
				ColumnSet set = new ColumnSet(infos);
				String[] record;
				while ((record = CsvReader.readRecord(in)) != null) {
					rows.add(new Row(CsvReader.convertRecord(record, set)));
				}
				// Filtering runs only after all rows are in memory, because select copies them
				// into a table.
				if (!isBlank(where) || !isBlank(orderBy)) {
					select(set);
				}
				return set;
			} finally {
				// Closes the reader on every path, including the exceptions thrown above.
				in.close();
			}
		} catch (RowsReaderException e) {
			// Rethrown unchanged so its own message is kept; any other failure is wrapped with the
			// file path.
			throw e;
		} catch (Exception e) {
			throw new RowsReaderException(filePath, e);
		}
	}

	/**
	 * Keeps the rows that meet the where condition, in the order that orderBy gives.
	 */
	private void select(ColumnSet columns) throws Exception {
		int n = columns.getColumnCount();
		ColumnInfo[] infos = new ColumnInfo[n + 1];
		for (int i = 0; i < n; i++) {
			infos[i] = columns.getColumnInfo(i);
		}
		// The extra ROW_COLUMN column holds each row's index in rows, e.g. 2 for the third row, so
		// the query can return indexes instead of whole rows.
		infos[n] = new ColumnInfo(ROW_COLUMN, Integer.class);
		ZRowSet set = new ZRowSet(new ColumnSet(infos));
		for (int i = 0; i < rows.size(); i++) {
			Object[] values = new Object[n + 1];
			System.arraycopy(((Row) rows.get(i)).toArray(), 0, values, 0, n);
			values[n] = new Integer(i);
			set.addRow(new Row(values));
		}
		DbConnection conn = RowSetTableBuilder.buildDummyTable(set);
		if (conn == null) {
			throw new RowsReaderException("csv: " + filePath);
		}
		try {
			// Only the index column is selected; with where "amount > 100" and orderBy "name", the
			// query is SELECT "$ROW" FROM the dummy table WHERE amount > 100 ORDER BY name.
			String sql = "SELECT \"" + ROW_COLUMN + "\" FROM " + RowSetTableBuilder.dummyTableName
					+ (isBlank(where) ? "" : " WHERE " + where) + (isBlank(orderBy) ? "" : " ORDER BY " + orderBy);
			ResultSet rs = conn.createStatement().executeQuery(sql);
			Vector selected = new Vector();
			while (rs.next()) {
				// Each returned index maps back to the Row already converted, so the rows come out
				// filtered and in query order without being converted again.
				selected.add(rows.get(rs.getInt(1)));
			}
			rows = selected;
		} finally {
			// The connection is closed even when the query throws.
			conn.close();
		}
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public Row readRow(ColumnSet columns) throws RowsReaderException {
		// Past the last row it returns Row.EMPTY rather than null, and the cursor stops advancing.
		return cursor < rows.size() ? (Row) rows.get(cursor++) : Row.EMPTY;
	}

	public int readEnd() throws RowsReaderException {
		// Counts the rows kept after filtering, not the lines in the file.
		return rows.size();
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { new ZPropertyDescriptor("Name", String.class),
				new ZPropertyDescriptor("Description", String.class),
				new ZPropertyDescriptor("FilePath", String.class),
				new ZPropertyDescriptor("LocalFile", boolean.class), new ZPropertyDescriptor("Where", String.class),
				new ZPropertyDescriptor("OrderBy", String.class) };
	}

	/**
	 * Copies only the six stored properties; the loaded rows and the cursor stay with this reader.
	 */
	public void copy(ZCsvReader reader) {
		reader.name = name;
		reader.description = description;
		reader.filePath = filePath;
		reader.localFile = localFile;
		reader.where = where;
		reader.orderBy = orderBy;
	}

	public Object clone() {
		ZCsvReader reader = new ZCsvReader();
		copy(reader);
		// The clone takes the name with "_copy" added, so "sales" becomes "sales_copy".
		reader.name = name + "_copy";
		return reader;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isLocalFile() {
		return localFile;
	}

	public void setLocalFile(boolean localFile) {
		this.localFile = localFile;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
