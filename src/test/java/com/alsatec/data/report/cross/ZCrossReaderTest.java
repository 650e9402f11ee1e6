/*
 * Checks a cross reader that pivots a source table. Each distinct region becomes one row, each
 * distinct quarter becomes one column, and each cell holds the sum of amount over the source rows
 * sharing that region and quarter.
 */
package com.alsatec.data.report.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsatec.data.fun.ZGroupSum;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rs.table.ZTableReader;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ZCrossReaderTest {

	@Test
	public void turnsRowsIntoOneRowPerRowKeyAndOneColumnPerColumnKey() throws Exception {
		String[] names = { "region", "quarter", "amount" };
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "north", "q1", new Integer(5) },
				{ "south", "q2", new Integer(7) }, { "north", "q2", new Integer(1) }, { "north", "q1", new Integer(4) } },
				names);
		ZTableReader source = new ZTableReader("sales", "", names, new String[] { "java.lang.String",
				"java.lang.String", "java.lang.Integer" }, ZTableReader.asStringData(model, names));
		// The arguments name the row key column region and the column key column quarter, and give
		// the function applied to the source rows that land in one cell.
		ZCrossReader reader = new ZCrossReader("cross", "", source, "region", "quarter", new ZGroupSum("amount", "total"));

		ZRowSet rows = ZRowSet.load(reader, null, false);

		// The result has one column for the row key plus one per distinct quarter: region, q1 and
		// q2.
		assertEquals(3, rows.getColumnCount());
		assertEquals("region", rows.getColumnTitle(0));
		assertEquals("q1", rows.getColumnTitle(1));
		assertEquals("q2", rows.getColumnTitle(2));
		// Four source rows collapse into two rows, north and south.
		assertEquals(2, rows.getRowCount());
		assertEquals("north", rows.getValue(0, 0));
		// North has two q1 rows, 5 and 4, which sum to 9.
		assertEquals(new Integer(9), rows.getValue(0, "q1"));
		assertEquals(new Integer(1), rows.getValue(0, "q2"));
		// South has no q1 row, so the cell is null rather than 0.
		assertNull(rows.getValue(1, "q1"));
		assertEquals(new Integer(7), rows.getValue(1, "q2"));
	}

	@Test
	public void rowsWithoutAColumnKeyAreSummedInTheirOwnColumn() throws Exception {
		String[] names = { "region", "quarter", "amount" };
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "north", "q1", new Integer(5) },
				{ "north", null, new Integer(3) }, { "north", null, new Integer(2) } }, names);
		ZTableReader source = new ZTableReader("sales", "", names, new String[] { "java.lang.String",
				"java.lang.String", "java.lang.Integer" }, ZTableReader.asStringData(model, names));
		ZCrossReader reader = new ZCrossReader("cross", "", source, "region", "quarter", new ZGroupSum("amount", "total"));

		ZRowSet rows = ZRowSet.load(reader, null, false);

		// The null quarter rows get a column of their own, so the columns are region, q1 and that
		// extra column.
		assertEquals(3, rows.getColumnCount());
		assertEquals(1, rows.getRowCount());
		assertEquals(new Integer(5), rows.getValue(0, "q1"));
		// The extra column is titled with the empty string and holds 3 plus 2, which is 5.
		assertEquals(new Integer(5), rows.getValue(0, ""));
	}
}
