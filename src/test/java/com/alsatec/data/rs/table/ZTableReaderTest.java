/*
 * Turns a two-row Swing table model into text with ZTableReader.asStringData and reads it back
 * through a ZTableReader given the column names and class names. It then checks the loaded
 * ZRowSet's column types and each cell's value.
 */
package com.alsatec.data.rs.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsatec.data.rowset.ZRowSet;

import java.sql.Date;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ZTableReaderTest {

	@Test
	public void readsBackTheRowsOfItsStoredTableData() throws Exception {
		String[] names = { "item", "count", "price", "since" };
		// The second row carries the hard cases for the text form: an apostrophe in a string, a
		// null Integer and a negative Double.
		DefaultTableModel model = new DefaultTableModel(new Object[][] {
				{ "pen", new Integer(3), new Double(1.25), Date.valueOf("2004-02-29") },
				{ "it's", null, new Double(-2), Date.valueOf("1999-01-01") } }, names);
		String data = ZTableReader.asStringData(model, names);
		ZTableReader reader = new ZTableReader("stock", "", names, new String[] { "java.lang.String",
				"java.lang.Integer", "java.lang.Double", "java.sql.Date" }, data);

		ZRowSet rows = ZRowSet.load(reader, null, false);

		assertEquals(4, rows.getColumnCount());
		assertEquals(Double.class, rows.getColumnInfo(2).getType());
		assertEquals(2, rows.getRowCount());
		assertEquals("pen", rows.getValue(0, "item"));
		assertEquals(new Integer(3), rows.getValue(0, "count"));
		assertEquals("it's", rows.getValue(1, 0));
		// The null count comes back as null, not as zero or an empty value.
		assertNull(rows.getValue(1, "count"));
		assertEquals(new Double(-2), rows.getValue(1, "price"));
		assertEquals(Date.valueOf("2004-02-29"), rows.getValue(0, "since"));
	}
}
