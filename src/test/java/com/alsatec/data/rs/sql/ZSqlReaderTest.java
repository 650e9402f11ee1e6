/*
 * Tests ZSqlReader against one in-memory HSQLDB database whose SALES table is filled once per
 * class. The tests cover a bound query parameter, the error text for a bad statement, a query over
 * cached rows, and a stored procedure call built by the procedure dialog. Each reader comes from
 * the reader helper, which names it and connects it to the same URL, and values reach a reader
 * through the map-backed provider.
 */
package com.alsatec.data.rs.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alsatec.core.ZDataProvider;
import com.alsatec.data.ZParameter;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.sqlb.QueryBuilderTest;
import com.alsatec.sqlbrowser.StoredProcedureBuilder;
import com.alsatec.swing.WizardPane;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.awt.Frame;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ZSqlReaderTest {
	static final String URL = "jdbc:hsqldb:mem:zsqlreadertest";

	@BeforeClass
	public static void createTable() throws Exception {
		Connection c = DriverManager.getConnection(URL, "SA", "");
		Statement st = c.createStatement();
		st.execute("CREATE TABLE SALES (REGION VARCHAR(20), AMOUNT INTEGER)");
		// Four rows, north 5, south 12, east 30 and west 8; every test's expected rows come from
		// these.
		st.execute("INSERT INTO SALES VALUES ('north', 5), ('south', 12), ('east', 30), ('west', 8)");
		c.close();
	}

	static ZSqlReader reader(String sql) {
		ZSqlReader reader = new ZSqlReader();
		reader.setName("sales");
		reader.setSql(sql);
		reader.setConnection(new ZConnection("db", "org.hsqldb.jdbc.JDBCDriver", URL, "SA", ""));
		return reader;
	}

	/** The values of a report's run, read and written by key. */
	public static ZDataProvider provider(final Map values) {
		// Reads and writes go straight to the caller's map, so a test can seed values before
		// loading, and anything set through the provider lands in that same map.
		return new ZDataProvider() {
			public Object getValue(String key) {
				return values.get(key);
			}

			public void setValue(String key, Object value) {
				values.put(key, value);
			}
		};
	}

	@Test
	public void readsTheRowsOfAQueryWithItsParameterBound() throws Exception {
		ZSqlReader reader = reader("SELECT REGION, AMOUNT FROM SALES WHERE AMOUNT > ? ORDER BY AMOUNT");
		Vector params = new Vector();
		// The parameter's last argument is "0", yet the load returns three rows, so the bound
		// value is the 7 the provider holds under "min": amounts above 7 are west 8, south 12 and
		// east 30, in that order.
		params.add(new ZParameter("min", "int", "lowest amount", "0"));
		reader.setParameters(params);
		Map values = new HashMap();
		values.put("min", new Integer(7));

		ZRowSet rows = ZRowSet.load(reader, provider(values), false);

		assertEquals(2, rows.getColumnCount());
		assertEquals("REGION", rows.getColumnTitle(0));
		assertEquals(Integer.class, rows.getColumnInfo(1).getType());
		assertEquals(3, rows.getRowCount());
		assertEquals("west", rows.getValue(0, "REGION"));
		assertEquals(new Integer(30), rows.getValue(2, 1));
	}

	@Test
	public void aBadStatementIsReportedWithTheSqlAndTheDriversMessage() throws Exception {
		String sql = "SELECT NOPE FROM SALES";
		// The expected text comes from the driver itself, by preparing the same bad statement on a
		// direct connection.
		String driverMessage = null;
		Connection c = DriverManager.getConnection(URL, "SA", "");
		try {
			c.prepareStatement(sql);
		} catch (SQLException e) {
			driverMessage = e.getMessage();
		}
		c.close();
		try {
			ZRowSet.load(reader(sql), null, false);
			fail();
		} catch (RowsReaderException e) {
			// The reader's message is the SQL, a newline and a space, then the driver's message.
			assertEquals(sql + "\n " + driverMessage, e.getMessage());
		}
	}

	@Test
	public void aRowSetCachedIntoTheInMemoryTableAnswersSql() throws Exception {
		ZSqlReader source = reader("SELECT REGION, AMOUNT FROM SALES");
		// The outer query reads the source reader's rows under the name DUMMY_TABLE; amounts
		// between 6 and 20 keep south 12 and west 8, which ORDER BY REGION returns as south, then
		// west.
		ZRowsReader query = source.select("SELECT REGION FROM DUMMY_TABLE WHERE AMOUNT BETWEEN 6 AND 20 ORDER BY REGION");

		ZRowSet rows = ZRowSet.load(query, null, false);

		assertEquals(2, rows.getRowCount());
		assertEquals("south", rows.getValue(0, 0));
		assertEquals("west", rows.getValue(1, 0));
		ZCachedReader.main(new String[0]);
	}

	@Test(timeout = 60000)
	public void readsTheRowsOfAProcedureCalledAsTheProcedureDialogBuildsIt() throws Exception {
		Connection c = DriverManager.getConnection(URL, "SA", "");
		c.createStatement().execute("CREATE PROCEDURE BIG_SALES() READS SQL DATA DYNAMIC RESULT SETS 1 BEGIN ATOMIC "
				+ "DECLARE r CURSOR WITH RETURN FOR SELECT REGION FROM SALES WHERE AMOUNT > 10 ORDER BY AMOUNT; OPEN r; END");
		c.close();
		// A one-slot array carries the call text out of the runnable, because the anonymous class
		// can only capture final locals.
		final String[] call = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				StoredProcedureBuilder dialog = new StoredProcedureBuilder((Frame) null, "org.hsqldb.jdbc.JDBCDriver", URL, "SA", "");
				WizardPane steps = (WizardPane) dialog.getContentPane().getComponent(0);
				steps.pressNext();
				// After the first step, the procedure is picked by its schema-qualified name from
				// the dialog's lists, and two more steps finish the wizard before getProcedure
				// reads the call text.
				QueryBuilderTest.choose(QueryBuilderTest.lists(steps), "PUBLIC.BIG_SALES");
				steps.pressNext();
				steps.pressNext();
				call[0] = dialog.getProcedure();
				dialog.dispose();
			}
		});
		ZSqlReader reader = reader(call[0]);
		reader.setJdbcType(1);

		ZRowSet rows = ZRowSet.load(reader, null, false);

		// The procedure returns regions with amounts above 10 in order of amount: south 12, then
		// east 30.
		assertEquals(2, rows.getRowCount());
		assertEquals("south", rows.getValue(0, 0));
		assertEquals("east", rows.getValue(1, 0));
	}
}
