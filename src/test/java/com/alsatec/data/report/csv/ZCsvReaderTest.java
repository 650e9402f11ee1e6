/*
 * Tests a CSV reader. The first line of each file gives the column types and the second gives the
 * names. The rest are records, which can be quoted, filtered by a where text and ordered. The
 * tests also check the messages raised for bad values, unknown types and a missing file. Files are
 * written into a JUnit temporary folder, which is removed after each test.
 */
package com.alsatec.data.report.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;

import java.io.File;
import java.io.FileWriter;
import java.sql.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZCsvReaderTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Writes text to a new file in the temporary folder and returns its path for the reader.
	 */
	String write(String text) throws Exception {
		File f = dir.newFile();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	/**
	 * Bo, Jr. is quoted because it contains the comma used as the field separator.
	 */
	static final String PEOPLE = "string,int,date,double\nname,age,born,score\n"
			+ "ann,31,1993-04-01,7.5\n\"Bo, Jr.\",25,1999-12-24,9\ncid,40,1984-06-30,6.25\n";

	@Test
	public void readsTheRowsOfAFileWithTheNamesAndTypesOfItsHeaderLines() throws Exception {
		ZCsvReader reader = new ZCsvReader("people", "", write(PEOPLE), true, null, null);

		ZRowSet rows = ZRowSet.load(reader, null, false);

		assertEquals(4, rows.getColumnCount());
		assertEquals("born", rows.getColumnTitle(2));
		// The type line maps int to Integer and date to java.sql.Date, with double values read as
		// Double.
		assertEquals(Integer.class, rows.getColumnInfo(1).getType());
		assertEquals(Date.class, rows.getColumnInfo(2).getType());
		assertEquals(3, rows.getRowCount());
		assertEquals("Bo, Jr.", rows.getValue(1, "name"));
		assertEquals(new Integer(40), rows.getValue(2, "age"));
		assertEquals(Date.valueOf("1993-04-01"), rows.getValue(0, "born"));
		assertEquals(new Double(9), rows.getValue(1, "score"));
	}

	@Test
	public void whereAndOrderByPickAndOrderTheRows() throws Exception {
		// The filter age > 30 keeps ann (31) and cid (40), and ordering by score descending puts
		// ann (7.5) before cid (6.25).
		ZCsvReader reader = new ZCsvReader("people", "", write(PEOPLE), true, "age > 30", "score desc");

		ZRowSet rows = ZRowSet.load(reader, null, false);

		assertEquals(2, rows.getRowCount());
		assertEquals("ann", rows.getValue(0, "name"));
		assertEquals(Date.valueOf("1984-06-30"), rows.getValue(1, "born"));
	}

	@Test
	public void anEmptyLastFieldIsReadAsAValueOfTheRecord() throws Exception {
		// The line ann, ends with a separator, so its note is empty, but it still counts as a
		// record.
		ZCsvReader reader = new ZCsvReader("notes", "", write("string,string\nname,note\nann,\nbo,late\n"), true, null, null);

		ZRowSet rows = ZRowSet.load(reader, null, false);

		assertEquals(2, rows.getRowCount());
		assertEquals("ann", rows.getValue(0, "name"));
		assertEquals("late", rows.getValue(1, "note"));
	}

	@Test
	public void valuesThatDoNotFitTheirColumnTypeOrAnUnknownTypeAreReported() throws Exception {
		try {
			// The second record's four cannot become an Integer, so loading fails and the test
			// reaches fail only if no exception is raised.
			ZRowSet.load(new ZCsvReader("t", "", write("int,string\nn,s\n3,x\nfour,y\n"), true, null, null), null, false);
			fail();
		} catch (RowsReaderException e) {
			// The check uses indexOf greater than 0, so the text must appear after some prefix in
			// the message, not at its start.
			assertTrue(e.getMessage(), e.getMessage().indexOf("字符串:four,不能转化为类型为:java.lang.Integer 的值") > 0);
		}
		try {
			// money is not a type the reader accepts, so loading fails before any record is read.
			ZRowSet.load(new ZCsvReader("t", "", write("money,string\nn,s\n"), true, null, null), null, false);
			fail();
		} catch (RowsReaderException e) {
			assertEquals("csv文件不支持类型为 money 的数据.", e.getMessage());
		}
	}

	@Test
	public void aMissingFileIsReportedWithItsPath() {
		// The path points into the temporary folder, but no file is ever written there.
		String path = new File(dir.getRoot(), "none.csv").getPath();
		try {
			ZRowSet.load(new ZCsvReader("t", "", path, true, null, null), null, false);
			fail();
		} catch (RowsReaderException e) {
			// The message is expected to begin with the path, a newline and a space, then the path
			// again.
			assertTrue(e.getMessage(), e.getMessage().startsWith(path + "\n " + path));
		}
	}
}
