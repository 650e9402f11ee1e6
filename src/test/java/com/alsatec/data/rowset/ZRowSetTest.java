/*
 * Tests the in-memory row set. It covers sorting on several columns with a direction per column,
 * grouping with one output column per group function, the case with no group columns, an empty
 * set, and a full load from a cached reader whose columns were already read. The rows helper
 * builds sets with columns dept, name and pay, and the column helper joins one column's values
 * with spaces.
 */
package com.alsatec.data.rowset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.fun.ZGroupCount;
import com.alsatec.data.fun.ZGroupSum;
import com.alsatec.data.rs.table.ZTableReader;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ZRowSetTest {

	static ZRowSet rows(Object[][] data) {
		ZRowSet set = new ZRowSet(new ColumnSet(new ColumnInfo[] { new ColumnInfo("dept", String.class),
				new ColumnInfo("name", String.class), new ColumnInfo("pay", Integer.class) }));
		for (int i = 0; i < data.length; i++) {
			set.addRow(new Row(data[i]));
		}
		return set;
	}

	/**
	 * The third row has a null dept, which checks how null keys sort and group.
	 */
	static final Object[][] STAFF = { { "b", "kim", new Integer(30) }, { "a", "lee", new Integer(20) },
			{ null, "max", new Integer(5) }, { "b", "ada", new Integer(30) }, { "a", "joe", new Integer(25) } };

	/**
	 * A null value is appended as the text null.
	 */
	static String column(ZRowSet set, int column) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < set.getRowCount(); i++) {
			sb.append(set.getValue(i, column)).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void sortsByColumnsInTheirOwnDirectionWithNullsFirst() {
		ZRowSet set = rows(STAFF);

		// Sorting dept ascending puts null first, then a and b. Pay descending orders joe 25
		// before lee 20. kim and ada tie at 30 in b and keep their input order, kim first.
		set.sortBy(new int[] { 0, 2 }, new boolean[] { true, false });
		assertEquals("null a a b b", column(set, 0));
		assertEquals("max joe lee kim ada", column(set, 1));

		// This sort starts from the previous order. Pay descending with name ascending gives ada
		// then kim at 30, then joe 25, lee 20 and max 5.
		set.sortBy(new int[] { 2, 1 }, new boolean[] { false, true });
		assertEquals("ada kim joe lee max", column(set, 1));
	}

	@Test
	public void groupsRowsByKeyInKeyOrderWithOneValuePerCalc() {
		// The result has the key column plus one column per function. The null group sums to 5, a
		// to 20 plus 25 = 45 and b to 60, with counts 1, 2 and 2.
		ZRowSet grouped = rows(STAFF).groupBy(new int[] { 0 },
				new ZGroupCalc[] { new ZGroupSum("pay", "total"), new ZGroupCount("name", "heads") });

		assertEquals(3, grouped.getColumnCount());
		assertEquals("total", grouped.getColumnTitle(1));
		// The sum column takes pay's Integer type.
		assertEquals(Integer.class, grouped.getColumnInfo(1).getType());
		assertEquals("null a b", column(grouped, 0));
		assertEquals("5 45 60", column(grouped, 1));
		assertEquals("1 2 2", column(grouped, 2));
	}

	@Test
	public void withoutGroupColumnsTheWholeSetIsOneGroupAndAnEmptySetHasNoGroups() {
		// With no group columns, all five rows form one group, whose total is 30 + 20 + 5 + 30 +
		// 25 = 110.
		ZRowSet all = rows(STAFF).groupBy(new int[0], new ZGroupCalc[] { new ZGroupSum("pay", "total") });
		assertEquals(1, all.getRowCount());
		assertEquals(new Integer(110), all.getValue(0, "total"));

		// An empty set still yields its two columns, dept and total, but has no rows.
		ZRowSet none = rows(new Object[0][]).groupBy(new int[] { 0 }, new ZGroupCalc[] { new ZGroupSum("pay", "total") });
		assertEquals(2, none.getColumnCount());
		assertEquals(0, none.getRowCount());
		// Reading row 0 of the empty result gives null rather than throwing.
		assertNull(none.getValue(0, 0));
	}

	@Test
	public void aCountWithoutCalcFieldCountsTheRowsOfEachGroup() {
		ZRowSet grouped = rows(STAFF).groupBy(new int[] { 0 }, new ZGroupCalc[] { new ZGroupCount(null, "n") });
		assertEquals(Integer.class, grouped.getColumnInfo(1).getType());
		assertEquals("1 2 2", column(grouped, 1));
		// calc applies the functions over the whole set as one group, so counting all rows gives
		// 5.
		assertEquals(new Integer(5), rows(STAFF).calc(new ZGroupCalc[] { new ZGroupCount(null, "n") }).getValue(0, "n"));
	}

	@Test
	public void aFullLoadOfACachedReaderAfterItsColumnsWereReadHasTheRows() throws Exception {
		String[] names = { "dept", "name" };
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "a", "lee" }, { "b", "kim" } }, names);
		ZTableReader reader = new ZTableReader("staff", "", names, new String[] { "java.lang.String",
				"java.lang.String" }, ZTableReader.asStringData(model, names));
		// Caching is on, and getColumns is called before the load, so the load must still fetch
		// the rows rather than stop after the column information.
		reader.setCacheable(true);

		assertEquals(2, reader.getColumns().length);
		ZRowSet set = ZRowSet.load(reader, null, false);

		assertEquals(2, set.getRowCount());
		assertEquals("kim", set.getValue(1, "name"));
	}
}
