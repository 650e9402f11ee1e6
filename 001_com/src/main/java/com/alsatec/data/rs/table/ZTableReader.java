/*
 * Serves rows from a string in the TableDataCodec format, with one column per entry of the
 * parallel name and class-name vectors. readStart must run first: it opens the stream, reads the
 * row count and builds the column metadata. Each readRow call then decodes one row until that
 * count is reached, and readEnd reports the count. clone and copy share the data string but give
 * the target its own column vectors.
 */
package com.alsatec.data.rs.table;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.data.rows.ColumnMeta;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.MetaData;
import com.alsatec.data.rows.Row;
import com.alsatec.data.rows.ZAbstractRowsReader;
import com.alsatec.db.DbUtil;

import java.io.DataInput;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class ZTableReader extends ZAbstractRowsReader {
	private static Logger logger = Logger.getLogger("ZTableRowsReader");

	public static final String TYPE = ZMessages.getString("ZTableReader.01");

	String tableData;

	Vector columnNames = new Vector();

	Vector columnClasses = new Vector();

	private int rowIndex;

	private int rowCount;

	private DataInput dataInput;

	public ZTableReader(String name, String desc, String[] columnNames,
			String[] classes, String tableData) {
		this.name = name;
		this.description = desc;

		// Names and class names pair up by index, so the class array must be at least as long as
		// the name array.
		this.columnNames = new Vector(Arrays.asList(columnNames));
		this.columnClasses = new Vector(Arrays.asList(classes));

		this.tableData = tableData;
	}

	public ZTableReader() {
	}

	public String getType() {
		return TYPE;
	}

	public MetaData readStart(MetaData metaData, ZDataProvider dataProvider)
			throws DataException {
		// Resetting here lets a later readStart serve the same data again from the first row.
		rowIndex = 0;

		try {

			if (this.tableData != null) {
				dataInput = TableDataCodec.openDataInput(tableData);
				// The first int is the row count that encodeTable wrote ahead of the rows.
				rowCount = dataInput.readInt();
			} else {
				// With no data, readRow returns Row.NONE at once and never touches the still-null
				// dataInput.
				rowCount = 0;
			}

			int n = columnNames.size();

			if (n <= 0)
				throw new DataException(ZMessages.getString("ZTableReader.0")); //$NON-NLS-1$

			ColumnMeta[] metas = new ColumnMeta[n];

			for (int i = 0; i < n; i++) {

				// Each entry must be a fully qualified class name that can be loaded. A failure is
				// caught below and rethrown as a DataException.
				Class clz = Class.forName((String) columnClasses.get(i));

				metas[i] = new ColumnMeta((String) columnNames.get(i), clz);
			}

			return new MetaData(metas);

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataException(ZMessages.getString("ZTableReader.1"), ex); //$NON-NLS-1$
		}
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] {
				new ZPropertyDescriptor("Name", String.class),
				new ZPropertyDescriptor("Description", String.class),
				new ZPropertyDescriptor("ColumnNames", Vector.class),
				new ZPropertyDescriptor("ColumnClasses", Vector.class),
				new ZPropertyDescriptor("TableData", String.class),
				ZComponentConstants._SUB_READER };
	}

	public Row readRow(MetaData metaData) throws DataException {
		try {

			// For example, with rowCount 2 the calls read rows 0 and 1, and the third call returns
			// Row.NONE.
			if (rowCount == rowIndex)
				return Row.NONE;

			// Columns come from the given metaData and must match the order in which the rows were
			// written.
			Object[] values = DbUtil.readRow(dataInput, metaData.getColumns());

			rowIndex++;

			return new Row(values);

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataException(ZMessages.getString("ZTableReader.2"), ex); //$NON-NLS-1$
		}
	}

	public int readEnd() throws DataException {
		// Returns the count from the data header, not the number of readRow calls made.
		return rowCount;
	}

	public void copy(ZTableReader reader) {
		reader.name = name;
		reader.description = description;
		reader.tableData = tableData;

		// The vectors are cloned so later edits to either reader's column lists do not affect the
		// other.
		reader.columnNames = (Vector) columnNames.clone();
		reader.columnClasses = (Vector) columnClasses.clone();
	}

	public String toString() {
		return getName();
	}

	public Object clone() {
		ZTableReader reader = new ZTableReader();
		// Unlike copy, clone adds "_copy" to the name.
		reader.name = name + "_copy";
		reader.description = description;
		reader.tableData = tableData;

		reader.columnNames = (Vector) columnNames.clone();
		reader.columnClasses = (Vector) columnClasses.clone();

		return reader;

	}

	/**
	 * @return the columnClasses
	 */
	public Vector getColumnClasses() {
		return columnClasses;
	}

	/**
	 * @param columnClasses
	 *            the columnClasses to set
	 */
	public void setColumnClasses(Vector columnClasses) {
		this.columnClasses = columnClasses;
	}

	/**
	 * @return the columnNames
	 */
	public Vector getColumnNames() {
		return columnNames;
	}

	/**
	 * @param columnNames
	 *            the columnNames to set
	 */
	public void setColumnNames(Vector columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * @return the tableData
	 */
	public String getTableData() {
		return tableData;
	}

	/**
	 * @param tableData
	 *            the tableData to set
	 */
	public void setTableData(String tableData) {
		this.tableData = tableData;
	}

	/**
	 * Returns null when encoding fails.
	 */
	public static String asStringData(TableModel model, String[] columnNames) {
		return TableDataCodec.encodeTable(model, columnNames);
	}

}
