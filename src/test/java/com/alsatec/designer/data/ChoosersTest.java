/*
 * Drives two data choosers through SwingDriver: the reader chooser's path to a new data set, and
 * the variable editor's explorer dialog. Each modal dialog is shown from a SwingDriver.later task
 * whose Call yields the chooser's result once show returns; meanwhile the test finds the dialog by
 * class, works its controls and finally compares that result with the configuration or the
 * editor's value.
 */
package com.alsatec.designer.data;

import static org.junit.Assert.assertEquals;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.data.report.csv.ZCsvReader;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ZDesignerConfiguration;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The data-set chooser of Insert > Cross tab, and the variable chooser of a component's variable
 * property.
 */
public class ChoosersTest {

	@Test
	public void readerChooserCreatesAndReturnsANewDataSet() throws Exception {
		// A fresh configuration, so the count check afterwards sees only the data set created
		// here.
		final ZDesignerConfiguration config = new ZDesignerConfiguration();
		SwingDriver.Call shown = SwingDriver.later(new SwingDriver.Task() {
			public Object run() {
				ReaderChooserDialog chooser = new ReaderChooserDialog(null, config);
				// show returns only once the chooser closes; the selected reader read after it is
				// what shown.get() returns.
				chooser.show();
				return chooser.getSelectedReader();
			}
		});
		final ReaderChooserDialog chooser = (ReaderChooserDialog) SwingDriver.dialog(ReaderChooserDialog.class, null);
		// a double click on the new-data-set node
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JTree tree = chooser.readerTree;
				SwingDriver.select(tree, ZMessages.getString("ZReaderChooser.a"));
				// A click event at (5, 5) with a click count of 2.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			}
		});
		JDialog step1 = SwingDriver.dialog(RowSetPropertyDialog.class, null);
		SwingDriver.type((JTextField) SwingDriver.find(step1, JTextField.class, 0), "people");
		SwingDriver.type((JTextField) SwingDriver.find(step1, JTextField.class, 1), "people rows");
		((JComboBox) SwingDriver.find(step1, JComboBox.class, 0)).setSelectedItem(ZCsvReader.TYPE);
		// Pressed through later because the button opens the CSV dialog modally and would block
		// this thread.
		SwingDriver.later(SwingDriver.button(step1, ZMessages.getString("ZRowSetPropertyEditor.4")));
		JDialog csv = SwingDriver.dialog(CsvReaderDialog.class, null);
		SwingDriver.type((JTextField) SwingDriver.find(csv, JTextField.class, 0), "people.csv");
		SwingDriver.click(SwingDriver.button(csv, ZMessages.getString("ZResultSetProxyEditor.8")));
		// Waits until the CSV dialog has closed before confirming the chooser.
		SwingDriver.gone(csv);
		SwingDriver.click(SwingDriver.button(chooser, ZMessages.getString("ZReaderChooser.2")));

		assertEquals(1, config.getDataSetProxyCount());
		// The reader the chooser returned is the very object now stored in the configuration.
		assertEquals(config.getDataSetProxy(0), shown.get());
		assertEquals("people", config.getDataSetProxy(0).getName());
		chooser.dispose();
	}

	@Test
	public void variableEditorBindsTheChosenField() throws Exception {
		String[] names = { "item", "amount" };
		final ZTableReader reader = new ZTableReader("items", "", names, new String[] { "java.lang.String",
				"java.lang.Integer" }, ZTableReader.asStringData(new DefaultTableModel(new Object[][] { { "pen",
				new Integer(3) } }, names), names));
		final DesignerFrame frame = (DesignerFrame) SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				ZReportDocument doc = new ZReportDocument();
				// The document's reader supplies the fields the explorer dialog lists.
				doc.setReader(reader);
				return App.newFrame(doc, false);
			}
		});
		final VariableEditor editor = new VariableEditor();
		SwingDriver.Call shown = SwingDriver.later(new SwingDriver.Task() {
			public Object run() {
				// applyValue shows the explorer modally, so it runs through later, and its boolean
				// result is read after the dialog closes.
				return Boolean.valueOf(editor.applyValue(frame.getRootPane(), null));
			}
		});
		try {
			final JDialog d = SwingDriver.dialog(VariableExplorerDialog.class, null);
			SwingDriver.edt(new SwingDriver.Task() {
				public Object run() {
					SwingDriver.select((JTree) SwingDriver.find(d, JTree.class, 0), "amount");
					return null;
				}
			});
			SwingDriver.click(SwingDriver.button(d, ZMessages.getString("ZNameDialog.2")));
			assertEquals(Boolean.TRUE, shown.get());
			// The chosen field is stored with a leading "$".
			assertEquals("$amount", editor.getValue());
		} finally {
			// The frame is disposed and removed from App even when an assertion fails.
			SwingDriver.edt(new SwingDriver.Task() {
				public Object run() {
					frame.dispose();
					App.removeFrame(frame);
					return null;
				}
			});
		}
	}
}
