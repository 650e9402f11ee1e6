/*
 * Transfer pane that lists a connection's tables and views in a source list so the user can move
 * chosen ones into the target list. Names are read from JDBC metadata and prefixed with their
 * schema when one is present. getTableData then runs a zero-row query for each chosen name and
 * returns rows of [name, ResultSet], so callers get column metadata without fetching data. Setting
 * a connection always reloads both lists.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.core.ZMessages;
import com.alsatec.data.resultset.sql.ZConnection;
import com.alsatec.swing.ListTransferPane;

import java.awt.Component;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Vector;

class TablePane extends ListTransferPane {
	public TablePane() {
		super(ZMessages.getString("ZTablePane.0"), //$NON-NLS-1$
				ZMessages.getString("ZTablePane.1"), ZMessages.getString("ZTablePane.2"), //$NON-NLS-1$ //$NON-NLS-2$
				null, null);
	}

	public Component asComponent() {
		return this;
	}

	ZConnection connection;

	public void setConnection(ZConnection connection) {
		// The reload below runs even when the same connection is set again, so any target
		// selection is discarded.
		if (this.connection != connection)
			this.connection = connection;
		refreshTables();
	}

	private void refreshTables() {
		// Both lists are emptied before the null check, so setting a null connection leaves the
		// pane blank.
		sourceList.clear();
		targetList.clear();
		if (connection == null)
			return;
		try {
			DatabaseMetaData metaData = connection.getConnection().getMetaData();
			// In a JDBC getTables result, column 2 is the schema name and column 3 is the table
			// name.
			ResultSet tableRS = metaData.getTables(null, null, null, new String[] { "TABLE" }); //$NON-NLS-1$
			Vector v = new Vector();
			while (tableRS.next()) {
				String schemaName = tableRS.getString(2);
				// Schema "dbo" with table "orders" gives "dbo.orders"; a null or blank schema
				// gives just "orders".
				if (schemaName != null && !schemaName.trim().equals("")) //$NON-NLS-1$
				{
					v.add((plainName(schemaName + "." + tableRS.getString(3)))); //$NON-NLS-1$
				} else {
					v.add(plainName(tableRS.getString(3)));
				}
			}
			tableRS.close();
			
			// 增加VIEW的处理
			tableRS = metaData.getTables(null, null, null, new String[] { "VIEW" }); //$NON-NLS-1$
			while (tableRS.next()) {
				String schemaName = tableRS.getString(2);
				if (schemaName != null && !schemaName.trim().equals("")) //$NON-NLS-1$
				{
					v.add((schemaName + "." + tableRS.getString(3))); //$NON-NLS-1$
				} else {
					v.add(tableRS.getString(3));
				}
			}
			tableRS.close();
			// Items are set only after both queries succeed; an exception part way leaves both
			// lists empty.
			sourceList.setItems(v);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadTables() {
		sourceList.clear();
		targetList.clear();
		if (connection == null)
			return;
		try {
			DatabaseMetaData metaData = connection.getConnection().getMetaData();
			ResultSet tableRS = metaData.getTables(null, null, null, new String[] { "TABLE" }); //$NON-NLS-1$
			Vector v = new Vector();
			while (tableRS.next()) {
				String schemaName = tableRS.getString(2);
				if (schemaName != null && !schemaName.trim().equals("")) //$NON-NLS-1$
				{
					v.add((schemaName + "." + tableRS.getString(3))); //$NON-NLS-1$
				} else {
					v.add(tableRS.getString(3));
				}
			}
			tableRS.close();

			// 增加VIEW的处理
			tableRS = metaData.getTables(null, null, null, new String[] { "VIEW" }); //$NON-NLS-1$
			while (tableRS.next()) {
				String schemaName = tableRS.getString(2);
				if (schemaName != null && !schemaName.trim().equals("")) //$NON-NLS-1$
				{
					v.add((schemaName + "." + tableRS.getString(3))); //$NON-NLS-1$
				} else {
					v.add(tableRS.getString(3));
				}
			}
			tableRS.close();
			sourceList.setItems(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * tabname attached by [xxx]
	 */
	public Object getTableData() throws Exception {
		Vector tablenames = targetList.getItems();
		// Each row is name then ResultSet; a row whose query fails keeps null in both slots.
		Object data[][] = new Object[tablenames.size()][2];
		for (int i = 0; i < tablenames.size(); i++) {

			try {
				String tname = (String) tablenames.get(i);
				// The "where 1=0" condition returns no rows but still yields a ResultSet whose
				// metadata describes the columns; a bracket suffix is removed first, so
				// "orders[x]" is queried as "orders".
				String sql = "select * from " + trimBrackets(tname) + " where 1=0 "; //$NON-NLS-1$ //$NON-NLS-2$
				SqlQuery r = new SqlQuery(connection, sql);
				data[i][0] = tname;
				data[i][1] = r.getResultSet();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Returns its argument unchanged, so callers get the name exactly as built.
	 */
	public static String plainName(String cn) {
		return cn;
	}

	public static String trimBrackets(String cn) {
		// Cuts at the first "[": "dbo.orders[1]" becomes "dbo.orders", a name without a bracket is
		// returned as is, and one starting with "[" becomes "".
		int p = cn.indexOf("["); //$NON-NLS-1$
		if (p > -1)
			return cn.substring(0, p);
		return cn;
	}

}
