/*
 * Tests two span rules on table sections. The first is how a cell reaching past a section's rows
 * is detected and its rectangle cut to those rows. The second is when a group band is printable as
 * a cursor walks grouped rows.
 */
package com.alsatec.core.table.span;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rs.table.ZTableReader;

import java.awt.Rectangle;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SpanRulesTest {

	@Test
	public void aCellCrossingTheSpanIsClippedToItsRows() {
		ZTable table = new ZTable(3, 2);
		// A span over row 1 only of a three-row table.
		SpanSection span = new SpanSection(table, 1, 1);
		// This cell starts at row 0 and spans 3 rows, so it covers rows 0 to 2 and crosses the
		// one-row span on both sides.
		ZCell tall = new ZCell(0, 0, 1, 3);
		Rectangle r = new Rectangle(0, 0, 60, 60);

		assertTrue(span.crossesSpan(tall));
		span.clipToSpan(tall, r);
		// Splitting the 60-high rectangle into three 20-high rows and keeping only the middle one
		// gives y 20 and height 20.
		assertEquals(new Rectangle(0, 20, 60, 20), r);
		assertFalse(span.crossesSpan(new ZCell(1, 1)));
	}

	@Test
	public void aGroupBandPrintsOnTheLastRowOfEachGroup() throws Exception {
		String[] names = { "region", "amount" };
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "east", "1" }, { "east", "2" },
				{ "west", "3" }, { "north", "4" } }, names);
		ZTableReader reader = new ZTableReader("sales", "", names, new String[] { "java.lang.String",
				"java.lang.String" }, ZTableReader.asStringData(model, names));
		RowsCursor cursor = new RowsCursor(ZRowSet.load(reader, null, false));
		// The band groups on column 0, the region.
		GroupSpan band = new GroupSpan(new ZTable(2, 2), 1, 1, new int[] { 0 }, 0);
		band.setRowSet(cursor);

		StringBuffer printed = new StringBuffer();
		// For each row, afterPrint runs before isPrintable is asked. The band prints only where
		// the next row starts a new region: east-east gives n then y, and the lone west and north
		// give y each.
		while (cursor.next()) {
			band.afterPrint(null);
			printed.append(band.isPrintable(null) ? 'y' : 'n');
		}
		assertEquals("nyyy", printed.toString());
	}
}
