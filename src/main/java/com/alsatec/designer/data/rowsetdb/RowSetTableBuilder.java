/*
 * Copies a ZRowSet into a table in an in-memory HSQL database, with one column per row-set column
 * named by its upper-cased title, then adds the rows one by one. It returns the open connection so
 * callers can query the copy with SQL. On an SQLException the connection is closed and null is
 * returned.
 */
package com.alsatec.designer.data.rowsetdb;

import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.db.Table2;
import com.alsatec.db.DbConnection;
import com.alsatec.db.SqlTypes;

import java.sql.SQLException;

public final class RowSetTableBuilder {
	/**
	 * Each call reuses this single table name, dropping any existing table of that name first.
	 */
	public static String dummyTableName = "DUMMY_TABLE";

	/**
	 * 在数据库HSQL中创建一个临时的虚拟表格，该表格的列与ZRowSet的列，名称，类型一致， 所有的数据均与ZRowSet一致
	 */
	public static DbConnection buildDummyTable(ZRowSet set) {
        DbConnection conn = null;
		try {
			// 创建内存数据库
			conn = DbConnection.open("jdbc:hsqldb:.");
			// A table left over from an earlier call is dropped, so the new table matches this row
			// set's columns.
			if (conn.tableExists(dummyTableName)) {
				conn.dropTable(dummyTableName);
			}
			Table2 table = conn.createTable(dummyTableName);

			final int columnCount = set.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				String type = set.getColumns().getColumnTypeName(i);
				String title = set.getColumnTitle(i);

				// The upper-cased title names the column; the column's class gives its type code.
				table.addColumn(title.toUpperCase(), SqlTypes.toTypeCode(type));
			}
			// Column definitions are closed here, before any rows are added.
			table.finishColumns();

			int rowCount = set.getRowCount();
			Object[] row;
			for (int i = 0; i < rowCount; i++) {
				// The array is one slot longer than the column count, and the last slot stays
				// null.
				row = new Object[columnCount + 1];
				for (int j = 0; j < columnCount; j++) {
					row[j] = set.getValue(i, j);
				}
				table.addRow(row);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ignored) {
				}
			}
			return null;
		}
		// The caller receives the open connection and owns it from here on.
		return conn;
	}
}
