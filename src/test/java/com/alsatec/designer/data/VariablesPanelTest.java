/*
 * Drives the designer's variable tree through its real dialogs and checks both the declared
 * variable and what the report prints for it. Each test gets a fresh frame from open(): a detail
 * section over a two-row table (p, pen, 3 and q, cup, 4), so every printed check lists one value
 * per row. The dialogs are modal, so the click that opens one is queued with SwingDriver.later.
 * The test thread then finds the dialog, fills it on the event thread and closes it with ok, which
 * also waits for the code that opened it to return. close() disposes the frame after each test.
 */
package com.alsatec.designer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alsatec.component.ZImage;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.Base64Util;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZVariableManager;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.printer.ReportPrinterTest;
import com.alsatec.core.view.ZImageView;
import com.alsatec.data.ZDataDictionary;
import com.alsatec.data.ZFormula;
import com.alsatec.data.ZParameter;
import com.alsatec.data.fun.ZGroupSum;
import com.alsatec.data.report.csv.ZCsvReader;
import com.alsatec.data.rs.sql.ZImageReader;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.styler.SummaryItem;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

/**
 * The Variables tab of the designer's side panel: its popup's New and Edit declare and change a
 * data set, a parameter, a summary, a formula, a dictionary and an image on the report; a text
 * field showing the variable then prints its value.
 */
public class VariablesPanelTest {
	/**
	 * Holds the CSV and PNG files that the data set and image tests point their dialogs at; JUnit
	 * creates it before each test and deletes it after.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	ZReportDocument doc;

	ZSection detail;

	ZVariableManager variables;

	DesignerFrame frame;

	VariableTreeMenu menu;

	@Before
	public void open() throws Exception {
		String[] names = { "code", "label", "amount" };
		// Two rows with amounts 3 and 4; the summary, formula and dictionary results checked below
		// are worked from these values.
		final ZTableReader reader = new ZTableReader("items", "", names, new String[] { "java.lang.String",
				"java.lang.String", "java.lang.Integer" }, ZTableReader.asStringData(new DefaultTableModel(
				new Object[][] { { "p", "pen", new Integer(3) }, { "q", "cup", new Integer(4) } }, names), names));
		// The document and frame are built on the event thread, since App.newFrame creates Swing
		// windows; the test thread reads the fields set here only after invokeAndWait has
		// returned.
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				doc = new ZReportDocument();
				detail = new ZSection(100);
				detail.setType(ZSection.DETAIL);
				doc.add(detail);
				doc.setReader(reader);
				frame = App.newFrame(doc, false);
				variables = doc.getVariableManager();
				// The first VariableTreeMenu in the frame's component tree; the tests drive its
				// tree and its New, Edit and Delete actions.
				menu = (VariableTreeMenu) SwingDriver.find(frame.getRootPane(), VariableTreeMenu.class, 0);
				return null;
			}
		});
	}

	@ClassRule
	public static final TestRule checks = ReportJobsTest.behindTheChecks();

	/** Puts a text field showing the variable in the detail; returns the texts the report prints. */
	String printed(final String variable) throws Exception {
		// Each call adds one more text field to the detail, so a test calls it only once, at its
		// end. The result lists the first page's texts, one per data row, e.g. "[7, 7]" for a
		// value of 7 on both rows.
		return (String) SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				ZText text = new ZText(0, 0, 100, 20);
				text.setVariable(variable);
				detail.add(text);
				return ReportPrinterTest.texts(ReportPrinterTest.pages(doc).get(0)).toString();
			}
		});
	}

	@After
	public void close() throws Exception {
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				// The frame is also removed from App, so the next test's frame starts without it.
				frame.dispose();
				App.removeFrame(frame);
				return null;
			}
		});
	}

	/** Selects the node and runs the popup's action on it; returns the dialog it opens. */
	JDialog popup(final String node, final int action, Class dialogType) throws Exception {
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				// The node is selected on the event thread before the action runs, since New and
				// Edit act on the selected node.
				SwingDriver.select((JTree) SwingDriver.find(menu, JTree.class, 0), node);
				return null;
			}
		});
		// Action 0 is New and any other value Edit. The action is wrapped in a throwaway button
		// and clicked with later, because the modal dialog it opens would block edt() until it
		// closed. The test thread then waits up to 20 s for a dialog of dialogType.
		SwingDriver.later(new JButton(action == 0 ? menu.getNewAction() : menu.getEditAction()));
		return SwingDriver.dialog(dialogType, null);
	}

	/** Accepts the name the prompt proposes and returns it. */
	String accept(JDialog name) throws Exception {
		// The proposed name is read before OK is queued, since that click opens the next dialog,
		// and the variable is later looked up by this name.
		String text = ((JTextField) SwingDriver.find(name, JTextField.class, 0)).getText();
		SwingDriver.later(SwingDriver.button(name, ZMessages.getString("ZNameDialog.2")));
		return text;
	}

	void ok(JDialog d, String key) throws Exception {
		// The click goes through edt(), which the modal dialog's own loop serves. gone then waits
		// for the dialog to hide and lets its opener return, so the variable is declared before
		// the caller checks it.
		SwingDriver.click(SwingDriver.button(d, ZMessages.getString(key)));
		SwingDriver.gone(d);
	}

	static void choose(final JComboBox box, final Object item) throws Exception {
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				// The dialog reads the selected item when OK is pressed, so setting it directly is
				// enough.
				box.setSelectedItem(item);
				return null;
			}
		});
	}

	@Test
	public void newParameterIsDeclaredWithItsDefault() throws Exception {
		JDialog d = popup(ZMessages.getString("ZDataTreeUtil.11"), 0, ParameterDialog.class);
		// Field 0 carries the proposed name, field 1 the default and field 2 the prompt.
		String name = ((JTextField) SwingDriver.find(d, JTextField.class, 0)).getText();
		SwingDriver.type((JTextField) SwingDriver.find(d, JTextField.class, 1), "7");
		SwingDriver.type((JTextField) SwingDriver.find(d, JTextField.class, 2), "How many?");
		ok(d, "ZCustomParameterDialog.13");
		ZParameter p = (ZParameter) variables.getVariable(name);
		assertEquals("7", p.getDefaultValue());
		assertEquals("How many?", p.getPrompt());

		// Reopens the new parameter by its name with Edit and changes only its default, from 7 to
		// 9.
		d = popup(name, 1, ParameterDialog.class);
		SwingDriver.type((JTextField) SwingDriver.find(d, JTextField.class, 1), "9");
		ok(d, "ZCustomParameterDialog.13");
		assertEquals("9", ((ZParameter) variables.getVariable(name)).getDefaultValue());
		// The parameter has the same default on each row, so both printed values are 9.
		assertEquals("[9, 9]", printed(name));
	}

	@Test
	public void deletedVariableLeavesNoActionOnIt() throws Exception {
		JDialog d = popup(ZMessages.getString("ZDataTreeUtil.11"), 0, ParameterDialog.class);
		String name = ((JTextField) SwingDriver.find(d, JTextField.class, 0)).getText();
		ok(d, "ZCustomParameterDialog.13");
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				SwingDriver.select((JTree) SwingDriver.find(menu, JTree.class, 0), name);
				return null;
			}
		});
		SwingDriver.later(new JButton(menu.getDeleteAction()));
		// A JDialog class would match any showing dialog, so the confirmation is picked out by its
		// title.
		final JDialog confirm = SwingDriver.dialog(JDialog.class, "提示...");
		// Setting the option pane's value to YES ends the confirmation as its yes button would,
		// and gone waits for it to close.
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				((JOptionPane) SwingDriver.find(confirm, JOptionPane.class, 0)).setValue(new Integer(JOptionPane.YES_OPTION));
				return null;
			}
		});
		SwingDriver.gone(confirm);
		assertNull(variables.getVariable(name));
		// its node is gone and nothing is selected: Delete and Edit would act on no variable
		assertFalse(menu.getDeleteAction().isEnabled());
		assertFalse(menu.getEditAction().isEnabled());
	}

	@Test
	public void newSummaryTotalsTheChosenField() throws Exception {
		String name = accept(popup(ZMessages.getString("ZDataTreeUtil.10"), 0, NameDialog.class));
		JDialog d = SwingDriver.dialog(CustomSummaryDialog.class, null);
		// Combo 1 picks the field to total and combo 2 the kind of summary.
		choose((JComboBox) SwingDriver.find(d, JComboBox.class, 1), "amount");
		choose((JComboBox) SwingDriver.find(d, JComboBox.class, 2), SummaryItem.SUM);
		ok(d, "ZCustomSummaryDialog.4");
		ZGroupSum sum = (ZGroupSum) variables.getVariable(name);
		assertEquals("amount", sum.getCalcField());
		// No group field is set, so the sum runs over the whole report: 3 + 4 = 7, printed on each
		// of the two rows.
		assertNull(sum.getGroupField());
		assertEquals("[7, 7]", printed(name));
	}

	@Test
	public void newFormulaKeepsItsExpression() throws Exception {
		String name = accept(popup(ZMessages.getString("ZDataTreeUtil.12"), 0, NameDialog.class));
		final JDialog d = SwingDriver.dialog(FormulaDialog.class, null);
		// a double click on a field puts its name in the expression
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				JTree tree = (JTree) SwingDriver.find(d, JTree.class, 0);
				SwingDriver.select(tree, "amount");
				Rectangle r = tree.getRowBounds(tree.getSelectionRows()[0]);
				// A click count of 2 at a point 2 px inside the selected row makes the tree see a
				// double click on amount, which puts $amount in the expression; " * 2" is then
				// appended to the text area.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
				((JTextArea) SwingDriver.find(d, JTextArea.class, 0)).append(" * 2");
				return null;
			}
		});
		ok(d, "ZNameDialog.2");
		assertEquals("$amount * 2", ((ZFormula) variables.getVariable(name)).getFormula());
		// $amount * 2 for each row: 3 × 2 = 6 and 4 × 2 = 8.
		assertEquals("[6, 8]", printed(name));
	}

	@Test
	public void newDictionaryLooksUpTheChosenFields() throws Exception {
		String name = accept(popup(ZMessages.getString("ZDataTreeUtil.01"), 0, NameDialog.class));
		JDialog d = SwingDriver.dialog(DictionaryEditor.class, null);
		// Combo 1 sets the key field and combo 2 the description field; text field 0 holds the key
		// expression, here the literal "p".
		choose((JComboBox) SwingDriver.find(d, JComboBox.class, 1), "code");
		choose((JComboBox) SwingDriver.find(d, JComboBox.class, 2), "label");
		SwingDriver.type((JTextField) SwingDriver.find(d, JTextField.class, 0), "\"p\"");
		ok(d, "ZNameDialog.2");
		ZDataDictionary dict = (ZDataDictionary) variables.getVariable(name);
		assertEquals("code", dict.getKeyField());
		assertEquals("label", dict.getDescriptionField());
		assertEquals(doc.getReader(), dict.getCachedReader().getReader());
		// The dictionary needs an expression context before getValue can evaluate its key; key p
		// matches the first row, whose label is pen.
		dict.setContext(new ExpressionContext(doc));
		assertEquals("pen", dict.getValue());
		// The key is a constant, so both rows print pen.
		assertEquals("[pen, pen]", printed(name));
	}

	@Test
	public void newImageKeepsItsFileThroughAnEdit() throws Exception {
		File png = dir.newFile("logo.png");
		// A 2x2 image, so each printed picture can be recognised by its size.
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		String name = accept(popup(ZMessages.getString("ZDataTreeUtil.13"), 0, NameDialog.class));
		JDialog d = SwingDriver.dialog(CustomImageDialog.class, null);
		// The "..." button opens a modal file chooser, so its click is queued; SwingDriver.choose
		// then finds the chooser, approves the PNG and waits for the chooser to close.
		SwingDriver.later(SwingDriver.button(d, "..."));
		SwingDriver.choose(png);
		ok(d, "ZCustomImageDialog.8");
		// The variable holds the file's bytes as Base64, compared here as a string.
		String content = Base64Util.encodeBase64(Files.readAllBytes(png.toPath()));
		assertEquals(content, ((ZImageReader) variables.getVariable(name)).getContent());

		d = popup(name, 1, CustomImageDialog.class);
		// Edit followed by OK with no changes must leave the stored content as it was.
		ok(d, "ZCustomImageDialog.8");
		assertEquals(content, ((ZImageReader) variables.getVariable(name)).getContent());
		// an image field showing it prints the picture on each row
		ZImage image = new ZImage(0, 0, 40, 30);
		image.setVariable(name);
		detail.add(image);
		List sizes = new ArrayList();
		for (Iterator it = ReportPrinterTest.views(ReportPrinterTest.pages(doc).get(0), ZImageView.class).iterator(); it
				.hasNext();) {
			BufferedImage picture = ((ZImageView) it.next()).getImage();
			// the section's own background view holds none
			if (picture != null)
				sizes.add(picture.getWidth() + "x" + picture.getHeight());
		}
		// One picture per data row, each at the file's 2x2 size.
		assertEquals("[2x2, 2x2]", sizes.toString());
	}

	@Test
	public void newDataSetIsDeclaredUnderItsName() throws Exception {
		File csv = dir.newFile("people.csv");
		Files.write(csv.toPath(), "string,int\nname,age\nann,31\nbo,25\n".getBytes());
		// New on this node opens a first step for the name, description and reader type; its
		// button then opens the dialog for the chosen reader.
		JDialog step1 = popup("数据源", 0, RowSetPropertyDialog.class);
		SwingDriver.type((JTextField) SwingDriver.find(step1, JTextField.class, 0), "people");
		SwingDriver.type((JTextField) SwingDriver.find(step1, JTextField.class, 1), "people rows");
		// The chosen reader type decides which dialog the button below opens.
		choose((JComboBox) SwingDriver.find(step1, JComboBox.class, 0), ZCsvReader.TYPE);
		// Queued, since the CSV dialog it opens is modal.
		SwingDriver.later(SwingDriver.button(step1, ZMessages.getString("ZRowSetPropertyEditor.4")));
		JDialog d = SwingDriver.dialog(CsvReaderDialog.class, null);
		SwingDriver.type((JTextField) SwingDriver.find(d, JTextField.class, 0), csv.getPath());
		ok(d, "ZResultSetProxyEditor.8");
		// The variable is stored under the name typed in the first step, with the path from the
		// second.
		assertEquals(csv.getPath(), ((ZCsvReader) variables.getVariable("people")).getFilePath());
		assertEquals("people rows", ((ZCsvReader) variables.getVariable("people")).getDescription());
	}
}
