/*
 * Checks that ZBeanReader, given the class name of a ZAbstractCachedBeanDataset subclass, loads
 * that subclass's rows into a ZRowSet, and that loading the same reader a second time gives the
 * same rows.
 */
package userx;

import static org.junit.Assert.assertEquals;

import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rs.bean.ZBeanReader;

import org.junit.Test;

public class ZAbstractCachedBeanDatasetTest {

	public static class Cities extends ZAbstractCachedBeanDataset {
		/**
		 * The column names come first, then the column classes, then the data, so only the three
		 * data arrays become rows 0 to 2.
		 */
		protected Object[][] loadRows() {
			return new Object[][] { { "city", "people" }, { String.class, Integer.class }, { "Oslo", new Integer(700) },
					{ "Bern", new Integer(130) }, { "Riga", new Integer(600) } };
		}
	}

	@Test
	public void aBeanReaderReadsEveryCachedRow() throws Exception {
		ZRowSet rows = ZRowSet.load(new ZBeanReader("cities", "", Cities.class.getName(), null), null, false);

		assertEquals(3, rows.getRowCount());
		assertEquals("Riga", rows.getValue(2, "city"));
		assertEquals(new Integer(130), rows.getValue(1, "people"));
		// Both mains only have to finish without an exception.
		ZAbstractCachedBeanDataset.main(new String[0]);
		SampleDataset.main(new String[0]);
	}

	@Test
	public void aSecondRunReadsTheCachedRowsAgain() throws Exception {
		ZBeanReader reader = new ZBeanReader("cities", "", Cities.class.getName(), null);
		ZRowSet.load(reader, null, false);

		// The same reader is loaded a second time and must still give all three rows, starting
		// with Oslo.
		ZRowSet rows = ZRowSet.load(reader, null, false);

		assertEquals(3, rows.getRowCount());
		assertEquals("Oslo", rows.getValue(0, "city"));
	}
}
