/*
 * Registers a one-row "sales" table reader before each test and removes it after each test. The
 * tests then run File > New through the real dialogs for the cross-tab, overprint and blank
 * styles. create() drives the new-document dialog and selects a styler by its index in the list.
 * For styles that have a wizard, it picks the reader in the wizard's tree, switches to the second
 * tab and hands the wizard to a test-specific Step. The document it returns is then checked for
 * the groups, sections and variables the style should have built.
 */
package com.alsatec.designer.styler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.fun.ZGroupCount;
import com.alsatec.core.table.ZCrossGroup;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.App;
import com.alsatec.designer.CrossTabPanel;
import com.alsatec.designer.FieldSelectorPanel;
import com.alsatec.designer.data.SwingDriver;
import com.alsatec.designer.recent.DocumentManager;
import com.alsatec.designer.styler.crosstab.CrossTabWizard;
import com.alsatec.designer.styler.overprint.OverPrintWizard;

import java.awt.Container;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The cross-tab, overprint and blank styles of File > New, each through its own wizard.
 */
public class StylesTest {
	/**
	 * Shared by setUp, create and tearDown, so the reader that the wizard's tree shows is the same
	 * object the assertions compare against.
	 */
	ZTableReader reader;

	@Before
	public void setUp() {
		String[] names = { "region", "item", "amount" };
		// Three columns with their Java types in the same order as the names, and a single row:
		// east, pen, 3.
		reader = new ZTableReader("sales", "", names, new String[] { "java.lang.String", "java.lang.String",
				"java.lang.Integer" }, ZTableReader.asStringData(new DefaultTableModel(new Object[][] { { "east",
				"pen", new Integer(3) } }, names), names));
		// Adding the reader to the configuration is what makes it selectable in the wizards;
		// tearDown takes it out again so it does not leak into later tests.
		App.getConfiguration().add(reader);
	}

	@After
	public void tearDown() {
		App.getConfiguration().remove(reader);
	}

	/** Runs File > New on the styler at index, answers its wizard with steps, returns the report. */
	ZReportDocument create(final int index, Class wizardType, final Step steps) throws Exception {
		// The dialog is opened through SwingDriver.later and its result is only read at the end
		// through done.get(), so the steps below run while the dialog is open; a false answer from
		// showDialog turns into a null document.
		SwingDriver.Call done = SwingDriver.later(new SwingDriver.Task() {
			public Object run() {
				return DocumentManager.getInstance().showDialog(null, "new", DocumentManager.NEW)
						? DocumentManager.getInstance().getDocument() : null;
			}
		});
		// Looked up by its type and the same "new" string that was passed to showDialog.
		final JDialog manager = SwingDriver.dialog(JDialog.class, "new");
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				((JList) SwingDriver.find(manager, JList.class, 0)).setSelectedIndex(index);
				return null;
			}
		});
		// Pressed through later rather than directly, so that the test thread is free to look for
		// the wizard that this button opens.
		SwingDriver.later(SwingDriver.button(manager, ZMessages.getString("ZCommandPanel.0")));
		// A null wizard type means the style opens no wizard, and steps is then never used.
		if (wizardType != null) {
			final JDialog wizard = SwingDriver.dialog(wizardType, null);
			SwingDriver.edt(new SwingDriver.Task() {
				public Object run() throws Exception {
					// The reader is selected before the tab switch, so the second tab works on the
					// chosen data set.
					SwingDriver.select((JTree) SwingDriver.find(wizard, JTree.class, 0), reader);
					((JTabbedPane) SwingDriver.find(wizard, JTabbedPane.class, 0)).setSelectedIndex(1);
					steps.run(wizard);
					return null;
				}
			});
		}
		// Waits for showDialog to return, and yields null if the dialog ended without a document.
		return (ZReportDocument) done.get();
	}

	/**
	 * One test's answers to a wizard; it runs on the event thread after the data set is chosen and
	 * the second tab is shown.
	 */
	interface Step {
		void run(JDialog wizard) throws Exception;
	}

	/** Selects a field in the cross tab page's tree and moves it with the arrow button of that icon. */
	static void move(Container page, JTree fields, String field, String arrow) {
		// The arrow buttons are told apart only by their icon, so the icon path built from the
		// arrow name is what selects the target list.
		SwingDriver.select(fields, field);
		SwingDriver.button(page, ZUtil.getIcon("/com/alsatec/icons/" + arrow + ".gif")).doClick();
	}

	@Test
	public void crossTabStyleBuildsTheCrossTabOfTheChosenFields() throws Exception {
		// With the arrows used here, region ends up in the vertical groups, item in the groups,
		// and amount as a counted calculation.
		ZReportDocument doc = create(3, CrossTabWizard.class, new Step() {
			public void run(JDialog wizard) {
				Container page = (Container) SwingDriver.find(wizard, CrossTabPanel.class, 0);
				JTree fields = (JTree) SwingDriver.find(page, JTree.class, 0);
				move(page, fields, "region", "toeast");
				move(page, fields, "item", "tosouth");
				move(page, fields, "amount", "tosoutheast");
				// The button carrying the ZCrossTabWizard.4 text finishes the wizard.
				SwingDriver.button(wizard, ZMessages.getString("ZCrossTabWizard.4")).doClick();
			}
		});
		// The cross tab is expected to be the first child of the first section.
		ZCrossTab tab = (ZCrossTab) doc.getSections()[0].getChild(0);
		assertEquals("sales", tab.getReaderVariable());
		assertEquals(reader, doc.getVariable("sales"));
		assertEquals("region", ((ZCrossGroup) tab.getVerticalGroups().get(0)).getGroupBy());
		assertEquals("item", ((ZCrossGroup) tab.getGroups().get(0)).getGroupBy());
		ZGroupCount count = (ZGroupCount) tab.getGroupCalcs().get(0);
		assertEquals("amount", count.getCalcField());
	}

	@Test
	public void crossTabFieldsSortedAlikeKeepTheirOwnFields() throws Exception {
		// Both fields go to both axes, region first each time, so each axis should list region and
		// then item.
		ZReportDocument doc = create(3, CrossTabWizard.class, new Step() {
			public void run(JDialog wizard) {
				Container page = (Container) SwingDriver.find(wizard, CrossTabPanel.class, 0);
				JTree fields = (JTree) SwingDriver.find(page, JTree.class, 0);
				String[] arrows = { "toeast", "tosouth" };
				for (int i = 0; i < 2; i++) {
					move(page, fields, "region", arrows[i]);
					move(page, fields, "item", arrows[i]);
				}
				// in the column and the row table both fields get the descending order from the
				// sort column's combo box, whose choice ends the edit
				for (Object t : SwingDriver.all(page, JTable.class)) {
					JTable table = (JTable) t;
					if (table.getColumnCount() != 2)
						continue;
					for (int row = 0; row < 2; row++) {
						table.editCellAt(row, 1);
						((JComboBox) ((DefaultCellEditor) table.getCellEditor()).getComponent()).setSelectedIndex(1);
						// Choosing in the combo must end the edit by itself, otherwise the choice
						// would not reach the table model before Finish.
						assertFalse(table.isEditing());
					}
				}
				SwingDriver.button(wizard, ZMessages.getString("ZCrossTabWizard.4")).doClick();
			}
		});
		ZCrossTab tab = (ZCrossTab) doc.getSections()[0].getChild(0);
		// Vertical groups first and groups second, so each pass of the loop checks one axis for
		// both fields and their descending order.
		java.util.List[] axes = { tab.getVerticalGroups(), tab.getGroups() };
		for (int i = 0; i < 2; i++) {
			assertEquals("region", ((ZCrossGroup) axes[i].get(0)).getGroupBy());
			assertEquals("item", ((ZCrossGroup) axes[i].get(1)).getGroupBy());
			assertEquals(ZCrossGroup.DESC, ((ZCrossGroup) axes[i].get(0)).getType());
			assertEquals(ZCrossGroup.DESC, ((ZCrossGroup) axes[i].get(1)).getType());
		}
	}

	@Test
	public void overPrintStylePutsTheFieldsOnOnePage() throws Exception {
		// Index 4 is the overprint style; each click of the select arrow moves one field, and the
		// test expects region and then item.
		ZReportDocument doc = create(4, OverPrintWizard.class, new Step() {
			public void run(JDialog wizard) {
				Container page = (Container) SwingDriver.find(wizard, FieldSelectorPanel.class, 0);
				SwingDriver.button(page, ZUtil.getIcon("/com/alsatec/icons/select.gif")).doClick();
				SwingDriver.button(page, ZUtil.getIcon("/com/alsatec/icons/select.gif")).doClick();
				((JTabbedPane) SwingDriver.find(wizard, JTabbedPane.class, 0)).setSelectedIndex(2);
				// On the third tab the first two text fields take the page width 210 and height
				// 297.
				JTextField width = (JTextField) SwingDriver.find(wizard, JTextField.class, 0);
				width.setText("210");
				((JTextField) SwingDriver.find(wizard, JTextField.class, 1)).setText("297");
				SwingDriver.button(wizard, ZMessages.getString("ZStandardReportWizard.7")).doClick();
			}
		});
		assertEquals(reader, doc.getReader());
		ZSection detail = doc.getSections()[0];
		assertEquals(ZSection.DETAIL, detail.getType());
		assertEquals("$region", ((ZText) detail.getChild(0)).getVariable());
		assertEquals("$item", ((ZText) detail.getChild(1)).getVariable());
		// A detail band exactly as high as the page is what puts the fields on one page.
		assertEquals(doc.getPageHeight(), detail.getHeight());
	}

	@Test
	public void blankStyleGivesThreeEmptyBands() throws Exception {
		// The blank style opens no wizard; it should give three sections with an empty detail band
		// in the middle.
		ZReportDocument doc = create(5, null, null);
		ZSection[] sections = doc.getSections();
		assertEquals(3, sections.length);
		assertEquals(ZSection.DETAIL, sections[1].getType());
		assertEquals(0, sections[1].getChildCount());
	}
}
