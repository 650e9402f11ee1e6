/*
 * Builds per-table column name lists from the previous wizard page's result and loads them into a
 * ColumnListFlow, which is also the flow this step exposes. The page result is read as rows of two
 * values: a table name at index 0 and a ResultSet at index 1, whose metadata supplies the column
 * names. onRefresh and onReload both clear the store first, so each run replaces the lists instead
 * of appending to them.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardFlow;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

class ColumnNameLoader extends AbstractWizard {

	private int[] typeIds = { 3 };
	private int typeCode = 4;
	ColumnListFlow columnStore = new ColumnListFlow();

	public WizardFlow getFlow() {
		return columnStore;
	}

	protected void onRefresh() {
		if (currentPage != null) {
			try {
				// A result that is not an Object[][] throws here, and the outer catch prints it
				// and leaves the store untouched.
				Object datas[][] = (Object[][]) this.currentPage.getResult();

				// add flow entry
				columnStore.clearColumns();
				for (int i = 0; i < datas.length; i++) {
					try {
					ResultSetMetaData rsmd;
					// An exception here skips only this table; later tables are still added.
					rsmd = ((ResultSet) datas[i][1]).getMetaData();
					String columnNames[] = new String[rsmd.getColumnCount()];

					for (int n = 0; n < columnNames.length; n++) {
						// The prefix drops any bracket suffix from the table name; with plainName
						// returning its argument unchanged, "orders[x]" and column "id" give
						// "orders.id", and cutting the prefix length yields "id".
						String prefix = TablePane.trimBrackets((String) datas[i][0]) + "."; //$NON-NLS-1$
						columnNames[n] = TablePane.plainName(prefix + rsmd.getColumnName(n + 1)).substring(
								prefix.length());
					}
					// The title keeps the raw table name, bracket suffix included.
					addColumns(columnNames, (String) datas[i][0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void onReload() {
		if (currentPage != null) {
			try {
				Object datas[][] = (Object[][]) this.currentPage.getResult();
				// add flow entry
				columnStore.clearColumns();
				for (int i = 0; i < datas.length; i++) {
					try {
					ResultSetMetaData rsmd;
					rsmd = ((ResultSet) datas[i][1]).getMetaData();
					String columnNames[] = new String[rsmd.getColumnCount()];

					for (int n = 0; n < columnNames.length; n++) {
						// Unlike onRefresh, names are taken straight from the metadata (1-based
						// index) with no prefix handling.
						columnNames[n] = rsmd.getColumnName(n + 1);
					}
					addColumns(columnNames, (String) datas[i][0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void addColumns(String[] columns, String title) {
		columnStore.addColumns(columns, title);
	}

	public int getOutputType() {
		return typeCode;
	}

	public int[] getInputTypes() {
		return typeIds;
	}
}
