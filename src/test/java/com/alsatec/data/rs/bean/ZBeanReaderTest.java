/*
 * Tests a reader that builds its rows by running a named dataset class. The class receives
 * properties text in which each line is a key and a value. The tests cover a sample dataset and an
 * income dataset that queries in-memory HSQLDB databases named in its properties. Two such readers
 * read separate databases. Expressions in a property are expanded from the expression context when
 * reading starts.
 */
package com.alsatec.data.rs.bean;

import static org.junit.Assert.assertEquals;

import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rs.sql.ZSqlReaderTest;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

import org.junit.Test;

public class ZBeanReaderTest {

	@Test
	public void readsTheRowsOfSampleDataset() throws Exception {
		Map values = new HashMap();
		// This map entry holds a resource bundle whose only key is company, with the value acme.
		// It is passed to the load through the provider of another test class.
		values.put("$$jatoolsproperties", new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "company", "acme" } };
			}
		});
		// The last argument is the properties text, null here, so the sample needs no settings.
		ZBeanReader reader = new ZBeanReader("sample", "", "userx.SampleDataset", null);

		ZRowSet rows = ZRowSet.load(reader, ZSqlReaderTest.provider(values), false);

		assertEquals(2, rows.getColumnCount());
		assertEquals("数据", rows.getColumnTitle(1));
		// The sample gives 12 rows of two columns, and its second column has a Chinese title.
		assertEquals(12, rows.getRowCount());
		assertEquals("121", rows.getValue(11, 1));
		// main is run with no arguments, and the test only requires it to complete without
		// throwing.
		ZBeanReader.main(new String[0]);
	}

	@Test
	public void readsIncomeDatasetFromTheDatabaseItsPropertiesName() throws Exception {
		String url = "jdbc:hsqldb:mem:incomes";
		// The in-memory database lives under this url only as long as the JVM does, so each test
		// creates its own tables.
		Connection c = DriverManager.getConnection(url, "SA", "");
		Statement st = c.createStatement();
		st.execute("CREATE TABLE INCOMES (EID VARCHAR(10), YEAR INTEGER, I1 DOUBLE, I2 DOUBLE)");
		st.execute("INSERT INTO INCOMES VALUES ('e1', 2005, 100.5, 20), ('e2', 2006, 7, 8)");
		st.execute("CREATE TABLE ENTERPRISE (EID VARCHAR(10), ENAME VARCHAR(20))");
		st.execute("INSERT INTO ENTERPRISE VALUES ('e1', 'Acme'), ('e2', 'Bolt')");
		st.execute("CREATE TABLE PROJECTS (IID VARCHAR(10), INAME VARCHAR(20))");
		// Project 9, operating, is the parent of projects 1 and 2 through the CATEGORY table.
		st.execute("INSERT INTO PROJECTS VALUES ('1', 'sales'), ('2', 'rent'), ('9', 'operating')");
		st.execute("CREATE TABLE CATEGORY (IID VARCHAR(10), FIID VARCHAR(10))");
		st.execute("INSERT INTO CATEGORY VALUES ('1', '9'), ('2', '9')");
		c.close();
		// The properties give the driver, url, user, an empty password, a where expression and the
		// name of each table the dataset reads.
		String properties = "jdbc.driver=org.hsqldb.jdbc.JDBCDriver\njdbc.url=" + url
				+ "\njdbc.user=SA\njdbc.password=\nwhere.expression=YEAR > 2005\nincomes.table=INCOMES\n"
				+ "projects.info.table=PROJECTS\nenterprise.info.table=ENTERPRISE\ncatagory.info.table=CATEGORY\n";
		ZBeanReader reader = new ZBeanReader("income", "", "userx.IncomeDataset", properties);

		ZRowSet rows = ZRowSet.load(reader, null, false);

		assertEquals(6, rows.getColumnCount());
		// Only e2's 2006 record passes YEAR > 2005. The test expects two rows for it: row 1 shows
		// 8 from I2, project 2 (rent) and its parent 9 (operating).
		assertEquals(2, rows.getRowCount());
		assertEquals("Bolt", rows.getValue(0, "企业名称"));
		assertEquals("rent", rows.getValue(1, "收入明细"));
		assertEquals("operating", rows.getValue(1, "收入分类"));
		assertEquals(new Double(8), rows.getValue(1, "收入"));
	}

	@Test
	public void incomeDatasetsOfTwoDatabasesReadEachTheirOwn() throws Exception {
		String[] names = { "Acme", "Bolt" };
		for (int i = 0; i < names.length; i++) {
			// Each name gets its own database, incomesAcme or incomesBolt, holding one enterprise
			// row with that name.
			Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:incomes" + names[i], "SA", "");
			Statement st = c.createStatement();
			st.execute("CREATE TABLE INCOMES (EID VARCHAR(10), YEAR INTEGER, I1 DOUBLE)");
			st.execute("INSERT INTO INCOMES VALUES ('e1', 2005, 1)");
			st.execute("CREATE TABLE ENTERPRISE (EID VARCHAR(10), ENAME VARCHAR(20))");
			st.execute("INSERT INTO ENTERPRISE VALUES ('e1', '" + names[i] + "')");
			st.execute("CREATE TABLE PROJECTS (IID VARCHAR(10), INAME VARCHAR(20))");
			st.execute("CREATE TABLE CATEGORY (IID VARCHAR(10), FIID VARCHAR(10))");
			c.close();
		}
		for (int i = 0; i < names.length; i++) {
			String properties = "jdbc.driver=org.hsqldb.jdbc.JDBCDriver\njdbc.url=jdbc:hsqldb:mem:incomes" + names[i]
					+ "\njdbc.user=SA\njdbc.password=\nincomes.table=INCOMES\n"
					+ "projects.info.table=PROJECTS\nenterprise.info.table=ENTERPRISE\ncatagory.info.table=CATEGORY\n";
			// Each reader gets a url for a different database, so each must report its own
			// enterprise rather than one read earlier.
			ZRowSet rows = ZRowSet.load(new ZBeanReader("income", "", "userx.IncomeDataset", properties), null, false);

			assertEquals(names[i], rows.getValue(0, "企业名称"));
		}
	}

	@Test
	public void propertiesTakeTheValuesOfTheirExpressions() throws Exception {
		// The context is built without a document and only supplies the fromyear value.
		ExpressionContext context = new ExpressionContext(null);
		context.setValue("fromyear", new Integer(2006));
		ZBeanReader reader = new ZBeanReader("sample", "", "userx.SampleDataset", "where.expression=YEAR >= ${fromyear}");

		// Expressions are expanded when reading starts with the context, so ${fromyear} becomes
		// 2006.
		reader.readStart(null, context);

		assertEquals("YEAR >= 2006", reader.getValue("where.expression"));
	}
}
