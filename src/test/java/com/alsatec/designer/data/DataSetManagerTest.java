/*
 * Tests the Data menu's data-set manager end to end through SwingDriver. open shows the manager
 * from a later task whose Call close waits on, so each test must call open before close runs. add
 * drives the first step (name, description, type) and returns the type's own dialog; preview
 * presses Detail and reads the loaded row count; printed binds a built report to a reader and
 * returns the texts on its first page. Most tests use a fresh configuration; the export test works
 * on the designer's shared configuration and removes its data sets again.
 */
package com.alsatec.designer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.ReportDocumentUtil;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.printer.ReportPrinterTest;
import com.alsatec.data.report.csv.ZCsvReader;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.bean.ZBeanReader;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.App;
import com.alsatec.designer.ZDesignerConfiguration;
import com.alsatec.designer.data.dialogs.BeanReaderDialog;
import com.alsatec.designer.data.dialogs.SqlReaderDialog;
import com.alsatec.sqlb.ConnectionPanel;
import com.alsatec.sqlb.SqlTextPane;
import com.alsatec.db.SqlTypes;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

/**
 * The Data menu's data-set manager: Add (name, description and type, then the type's own
 * dialog) and Detail for each reader type; Edit, Copy, Remove, Export and Import. A report bound
 * to the data set then prints its rows.
 */
public class DataSetManagerTest {
	/**
	 * A fresh temporary folder per test for CSV and export files, removed by JUnit afterwards.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * A fresh configuration per test instance; exportedDataSetsComeBackOnImport replaces it with
	 * the shared one.
	 */
	ZDesignerConfiguration config = new ZDesignerConfiguration();

	DataSetManagerDialog manager;

	/**
	 * The later task showing the manager; close waits on it so the manager has fully returned
	 * before the next test.
	 */
	SwingDriver.Call shown;

	void open() throws Exception {
		// Shown through later because show is modal and would block the test thread.
		shown = SwingDriver.later(new SwingDriver.Task() {
			public Object run() {
				new DataSetManagerDialog(null, config).show();
				return null;
			}
		});
		manager = (DataSetManagerDialog) SwingDriver.dialog(DataSetManagerDialog.class, null);
	}

	@ClassRule
	public static final TestRule checks = ReportJobsTest.behindTheChecks();

	/** The texts printed by a report whose detail shows the fields of each row of the data set. */
	static String printed(ZRowsReader reader, String[] fields) {
		// Builds one ZText per field, 100 wide and placed side by side, bound to "$" plus the
		// field name; for the fields {name, age} and the filtered CSV rows this gives "[ann, 31,
		// cid, 40]".
		ZReportDocument doc = new ZReportDocument();
		doc.setReader(reader);
		ZReport report = new ZReport(doc);
		ZSection detail = new ZSection(20, ZSection.DETAIL);
		for (int i = 0; i < fields.length; i++) {
			ZText text = new ZText(i * 100, 0, 100, 20);
			text.setVariable("$" + fields[i]);
			detail.add(text);
		}
		report.add(detail);
		ReportDocumentUtil.loadReportIntoDocument(doc, report);
		// Only the first page's texts are read, so the data sets used here must fit on one page.
		return ReportPrinterTest.texts(ReportPrinterTest.pages(doc).get(0)).toString();
	}

	@After
	public void close() throws Exception {
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				manager.dispose();
				return null;
			}
		});
		// Blocks until the task that showed the manager has finished.
		shown.get();
	}

	/** Add: step 1 names the data set and picks the type; returns the type's dialog. */
	JDialog add(String name, String type, Class dialogType) throws Exception {
		// The manager's Add button is pressed through later because it opens step 1 modally.
		SwingDriver.later(SwingDriver.button(manager, ZMessages.getString("ZRowSetManager.1")));
		JDialog step1 = SwingDriver.dialog(RowSetPropertyDialog.class, null);
		SwingDriver.type((JTextField) SwingDriver.find(step1, JTextField.class, 0), name);
		SwingDriver.type((JTextField) SwingDriver.find(step1, JTextField.class, 1), name + " rows");
		((JComboBox) SwingDriver.find(step1, JComboBox.class, 0)).setSelectedItem(type);
		// Step 1's button opens the type's dialog modally, so it is pressed through later as well.
		SwingDriver.later(SwingDriver.button(step1, ZMessages.getString("ZRowSetPropertyEditor.4")));
		return SwingDriver.dialog(dialogType, null);
	}

	/** Detail: the preview's row count once loaded. */
	int preview() throws Exception {
		SwingDriver.later(SwingDriver.button(manager, ZMessages.getString("ZRowSetManager.5")));
		final RowSetPreviewDialog preview = (RowSetPreviewDialog) SwingDriver.dialog(RowSetPreviewDialog.class, null);
		JTable table = (JTable) SwingDriver.find(preview, ReaderTable.class, 0);
		// Polls every 50 ms, at most 100 times (about 5 seconds), while the stop button stays
		// enabled during loading; the 200 ms pause after it gives the rows time to reach the
		// table.
		for (int i = 0; i < 100 && SwingDriver.button(preview, ZUtil.getIcon("/com/alsatec/icons/stop.gif")).isEnabled(); i++)
			Thread.sleep(50);
		Thread.sleep(200);
		int rows = table.getRowCount();
		// Closes the preview, then waits until it is gone so the manager is ready for its next
		// button.
		SwingDriver.click(SwingDriver.button(preview, ZMessages.getString("ZCustomParameterDialog.13")));
		SwingDriver.gone(preview);
		return rows;
	}

	static void edit(JTable t, int row, int column, String text) {
		type(t, row, column, text);
		// stopCellEditing commits the typed text into the table's model.
		t.getCellEditor().stopCellEditing();
	}

	/** Types into a cell and leaves its editor open. */
	static void type(JTable t, int row, int column, String text) {
		// Leaves the editor open, so only the dialog's OK handling can commit the text.
		t.editCellAt(row, column);
		((JTextField) t.getEditorComponent()).setText(text);
	}

	@Test
	public void csvDataSetIsCreatedPreviewedAndEdited() throws Exception {
		File f = dir.newFile("people.csv");
		FileWriter w = new FileWriter(f);
		// The first two lines hold the column types and names, leaving three data rows, which the
		// preview below counts as 3.
		w.write("string,int\nname,age\nann,31\nbo,25\ncid,40\n");
		w.close();
		open();
		JDialog csv = add("people", ZCsvReader.TYPE, CsvReaderDialog.class);
		SwingDriver.type((JTextField) SwingDriver.find(csv, JTextField.class, 0), f.getPath());
		SwingDriver.click(SwingDriver.button(csv, ZMessages.getString("ZResultSetProxyEditor.8")));
		SwingDriver.gone(csv);

		// The new data set is at index 0 because the configuration started empty.
		ZCsvReader reader = (ZCsvReader) config.getDataSetProxy(0);
		assertEquals("people", reader.getName());
		assertEquals("people rows", reader.getDescription());
		assertEquals(3, preview());

		SwingDriver.later(SwingDriver.button(manager, ZMessages.getString("ZRowSetManager.3")));
		csv = SwingDriver.dialog(CsvReaderDialog.class, null);
		// The where filter typed into the reopened dialog is stored on the same reader object.
		SwingDriver.type(((CsvReaderDialog) csv).whereField, "age > 30");
		SwingDriver.click(SwingDriver.button(csv, ZMessages.getString("ZResultSetProxyEditor.8")));
		SwingDriver.gone(csv);
		assertEquals("age > 30", reader.getWhere());
		// Of ann 31, bo 25 and cid 40, only two rows have age > 30.
		assertEquals(2, preview());
		assertEquals("[ann, 31, cid, 40]", printed(reader, new String[] { "name", "age" }));

		// Copy appends at index 1, named after the original plus that message text and "1", and
		// keeps the where filter.
		SwingDriver.click(SwingDriver.button(manager, ZMessages.getString("ZRowSetManager.4")));
		ZCsvReader copy = (ZCsvReader) config.getDataSetProxy(1);
		assertEquals("people" + ZMessages.getString("ZRowSetManager.22") + "1", copy.getName());
		assertEquals("age > 30", copy.getWhere());
		// Remove takes the copy, selected after copying, once confirmed
		SwingDriver.later(SwingDriver.button(manager, ZMessages.getString("ZRowSetManager.2")));
		// The confirmation dialog is found by its title.
		JDialog confirm = SwingDriver.dialog(JDialog.class, ZMessages.getString("ZRowSetManager.20"));
		final JOptionPane pane = (JOptionPane) SwingDriver.find(confirm, JOptionPane.class, 0);
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				// Setting the pane's value to YES_OPTION answers it as a Yes press.
				pane.setValue(new Integer(JOptionPane.YES_OPTION));
				return null;
			}
		});
		SwingDriver.gone(confirm);
		assertEquals(1, config.getDataSetProxyCount());
		// The original reader is the one left after the copy is removed.
		assertEquals(reader, config.getDataSetProxy(0));
	}

	@Test
	public void sqlDataSetReadsItsQuery() throws Exception {
		// An in-memory HSQLDB database named "wizards" with two rows; the dialog below points at
		// the same URL.
		Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:wizards", "SA", "");
		c.createStatement().execute("CREATE TABLE ITEMS (NAME VARCHAR(10), QTY INTEGER)");
		c.createStatement().execute("INSERT INTO ITEMS VALUES ('pen', 3), ('cup', 5)");
		open();
		JDialog sql = add("items", ZSqlReader.TYPE, SqlReaderDialog.class);
		final ConnectionPanel connection = (ConnectionPanel) SwingDriver.find(sql, ConnectionPanel.class, 0);
		final SqlTextPane text = (SqlTextPane) SwingDriver.find(sql, SqlTextPane.class, 0);
		// The connection fields and query are set on the event thread.
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				connection.setDriver("org.hsqldb.jdbc.JDBCDriver");
				connection.setUrl("jdbc:hsqldb:mem:wizards");
				connection.setUser("SA");
				text.setText("SELECT * FROM ITEMS");
				return null;
			}
		});
		SwingDriver.click(SwingDriver.button(sql, ZMessages.getString("ZResultSetProxyEditor.8")));
		SwingDriver.gone(sql);
		// The reader keeps its own driver, URL and user, so preview and print connect again after
		// this connection is closed.
		c.close();

		ZSqlReader reader = (ZSqlReader) config.getDataSetProxy(0);
		assertEquals("items", reader.getName());
		assertEquals("SELECT * FROM ITEMS", reader.getSql());
		assertEquals(2, preview());
		// Column names are given in upper case, as the database reports them.
		assertEquals("[pen, 3, cup, 5]", printed(reader, new String[] { "NAME", "QTY" }));
	}

	@Test
	public void beanDataSetReadsItsBeanClass() throws Exception {
		open();
		JDialog bean = add("sample", ZBeanReader.TYPE, BeanReaderDialog.class);
		// The bean class is given by its name.
		SwingDriver.type((JTextField) SwingDriver.find(bean, JTextField.class, 0), "userx.SampleDataset");
		SwingDriver.click(SwingDriver.button(bean, ZMessages.getString("ZResultSetProxyEditor.8")));
		SwingDriver.gone(bean);

		ZBeanReader reader = (ZBeanReader) config.getDataSetProxy(0);
		assertEquals("userx.SampleDataset", reader.getBeanClass());
		// the sample keeps its twelve rows when no properties bundle is handed in
		assertEquals(12, preview());
		// The sample's rows hold each index i from 0 to 11 and its square, printed field by field.
		assertEquals("[0, 0, 1, 1, 2, 4, 3, 9, 4, 16, 5, 25, 6, 36, 7, 49, 8, 64, 9, 81, 10, 100, 11, 121]",
				printed(reader, new String[] { "时间", "数据" }));
	}

	@Test
	public void tableDataSetKeepsTheRowsTypedIn() throws Exception {
		open();
		final JDialog table = add("stock", ZTableReader.TYPE, ReaderTableEditor.class);
		// The structure dialog is modal, so its button is pressed through later.
		SwingDriver.later(SwingDriver.button(table, ZMessages.getString("ZTableReaderEditor.0")));
		final JDialog columns = SwingDriver.dialog(CustomTableStructureDialog.class, null);
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				JTable t = ((CustomTableStructureDialog) columns).table;
				// Two presses give the structure table rows 0 and 1, which are filled next.
				SwingDriver.button(columns, ZMessages.getString("ZCustomTableStructureDialog.3")).doClick();
				SwingDriver.button(columns, ZMessages.getString("ZCustomTableStructureDialog.3")).doClick();
				t.setValueAt("item", 0, 0);
				// Column types are entered as the type names SqlTypes gives for the Java classes.
				t.setValueAt(SqlTypes.toTypeName("java.lang.String"), 0, 1);
				t.setValueAt("qty", 1, 0);
				t.setValueAt(SqlTypes.toTypeName("java.lang.Integer"), 1, 1);
				SwingDriver.button(columns, ZMessages.getString("ZCustomTableStructureDialog.4")).doClick();
				return null;
			}
		});
		SwingDriver.gone(columns);
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				JTable t = ((ReaderTableEditor) table).table;
				// This button gives the data table row 0, which is then filled and committed cell
				// by cell.
				SwingDriver.button(table, ZMessages.getString("ZTableReaderEditor.1")).doClick();
				edit(t, 0, 0, "pen");
				edit(t, 0, 1, "3");
				SwingDriver.button(table, ZMessages.getString("ZResultSetProxyEditor.8")).doClick();
				return null;
			}
		});
		SwingDriver.gone(table);

		// The typed "3" is read back as the Integer 3, typed by the column structure.
		ZRowSet rows = ZRowSet.load(config.getDataSetProxy(0), null, false);
		assertEquals(1, rows.getRowCount());
		assertEquals(new Integer(3), rows.getValue(0, "qty"));
		assertEquals(1, preview());
		assertEquals("[pen, 3]", printed(config.getDataSetProxy(0), new String[] { "item", "qty" }));
	}

	@Test
	public void exportedDataSetsComeBackOnImport() throws Exception {
		String[] names = { "item", "qty" };
		ZTableReader reader = new ZTableReader("stock", "stock rows", names, new String[] { "java.lang.String",
				"java.lang.Integer" }, ZTableReader.asStringData(new DefaultTableModel(new Object[][] { { "pen",
				new Integer(3) } }, names), names));
		// export and import work on the designer's own configuration
		config = App.getConfiguration();
		// The reader goes into the shared configuration, and the finally block removes it whether
		// or not the test passes.
		config.add(reader);
		try {
			open();
			File f = new File(dir.getRoot(), "sets.xml");
			SwingDriver.later(SwingDriver.button(manager, ZMessages.getString("ZRowSetManager.14")));
			// Picks the export file in the file dialog the button opened.
			SwingDriver.choose(f);
			dismiss(ZMessages.getString("ZRowSetManager.121"));
			// The original is removed so that only the import can bring the data set back.
			config.remove(reader);
			SwingDriver.later(SwingDriver.button(manager, ZMessages.getString("ZRowSetManager.04")));
			SwingDriver.choose(f);
			dismiss(ZMessages.getString("ZRowSetManager.45"));
			// Import appends, so the returned data set is the last in the configuration.
			ZTableReader back = (ZTableReader) config.getDataSetProxy(config.getDataSetProxyCount() - 1);
			// Removed before the asserts so the shared configuration stays free of it even if one
			// fails.
			config.remove(back);
			assertEquals("stock", back.getName());
			assertEquals("stock rows", back.getDescription());
			assertEquals(new Integer(3), ZRowSet.load(back, null, false).getValue(0, "qty"));
		} finally {
			config.remove(reader);
		}
	}

	@Test
	public void aSecondManagerExportsToo() throws Exception {
		// Two rounds: the second closes the first manager and exports from a new one, so sets1.xml
		// can only come from the second manager.
		for (int i = 0; i < 2; i++) {
			if (i > 0)
				close();
			open();
			SwingDriver.later(SwingDriver.button(manager, ZMessages.getString("ZRowSetManager.14")));
			SwingDriver.choose(new File(dir.getRoot(), "sets" + i + ".xml"));
			dismiss(ZMessages.getString("ZRowSetManager.121"));
		}
		assertTrue(new File(dir.getRoot(), "sets1.xml").length() > 0);
	}

	@Test
	public void cellsStillBeingTypedAreKeptOnOk() throws Exception {
		open();
		final String[] names = { "item", "qty" };
		final ReaderTableEditor rows = (ReaderTableEditor) SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				return new ReaderTableEditor(new ZTableReader("stock", "", names,
						new String[] { "java.lang.String", "java.lang.Integer" }, ZTableReader.asStringData(
								new DefaultTableModel(new Object[][] { { "pen", new Integer(3) } }, names), names)), null);
			}
		});
		// Waits up to about 5 seconds for the editor's table to show its rows.
		for (int i = 0; i < 100 && rows.table.getRowCount() == 0; i++)
			Thread.sleep(50);
		Object[] kept = (Object[]) SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				CustomTableStructureDialog columns = new CustomTableStructureDialog(null, new String[] { "item" },
						new String[] { "java.lang.String" });
				// Both cells are left in open editors, so each dialog's OK must commit them
				// itself.
				type(columns.table, 0, 0, "sku");
				SwingDriver.button(columns, ZMessages.getString("ZCustomTableStructureDialog.4")).doClick();
				type(rows.table, 0, 0, "cup");
				SwingDriver.button(rows, ZMessages.getString("ZResultSetProxyEditor.8")).doClick();
				rows.dispose();
				// Values read on the event thread after dispose: the structure's first name and a
				// reader rebuilt from the edited rows.
				return new Object[] { columns.getNames()[0], rows.buildReader() };
			}
		});
		assertEquals("sku", kept[0]);
		assertEquals("cup", ZRowSet.load((ZTableReader) kept[1], null, false).getValue(0, "item"));
	}

	static void dismiss(String title) throws Exception {
		// Finds the message by its title and disposes it on the event thread, which lets the
		// action that showed it go on.
		final JDialog message = SwingDriver.dialog(JDialog.class, title);
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				message.dispose();
				return null;
			}
		});
	}
}
