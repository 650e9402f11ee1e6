/*
 * Covers two routes. The first drives File > New through the real dialogs for each of the three
 * list stylers. The second calls the stylers' apply directly with hand-built ReportProperties to
 * check where summaries and columns land. build() opens the new-report dialog and checks that six
 * stylers are listed. It then presses Next with no data set to get the wizard's message, and
 * afterwards chooses the reader, all its fields, one group and the summary of amount before
 * Finish. variables() walks the component tree recursively, so the assertions can look for the
 * variables of text fields at any depth.
 */
package com.alsatec.designer.styler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZText;
import com.alsatec.core.SimpleGroupSpec;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZCell;
import com.alsatec.data.fun.ZGroupCount;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.App;
import com.alsatec.designer.data.SwingDriver;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.SummaryItem;
import com.alsatec.designer.recent.DocumentManager;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * File > New: the new-report page lists the registry's stylers; the list styles' wizard takes a
 * data set, its fields, a group and a summary and builds the report's sections.
 */
public class ReportWizardTest {

	@Test
	public void eachListStyleBuildsTheChosenFieldsGroupsAndSummaries() throws Exception {
		String[] names = { "region", "item", "amount" };
		// A one-row table reader with the fields region, item and amount, as in the cross-tab
		// tests.
		final ZTableReader reader = new ZTableReader("sales", "", names, new String[] { "java.lang.String",
				"java.lang.String", "java.lang.Integer" }, ZTableReader.asStringData(new DefaultTableModel(
				new Object[][] { { "east", "pen", new Integer(3) } }, names), names));
		// Registered so the wizard's tree can offer it; the finally block removes it even when an
		// assertion fails.
		App.getConfiguration().add(reader);
		try {
			// indent, left-aligned and table styles share this wizard
			for (int styler = 0; styler < 3; styler++) {
				ZReportDocument doc = build(styler, reader);
				assertEquals(reader, doc.getReader());
				// Every name in vars and groups is followed by a space, so "$sum_1 " matches only
				// that exact variable and not, say, "$sum_12".
				String vars = variables(doc.getChildren()), groups = "";
				ZSection[] sections = doc.getSections();
				for (int i = 0; i < sections.length; i++)
					if (sections[i] instanceof ZGroupSection)
						groups += ((ZGroupSection) sections[i]).getGroupBy() + " ";
				// The pattern needs at least one group section and every group section grouped by
				// region; for example "region region " passes, while "" or "region item " fails.
				assertTrue(groups, groups.matches("(region )+"));
				assertTrue(vars, vars.contains("$item ") && vars.contains("$amount ") && vars.contains("$sum_1 "));
				// The summary variable is registered on the document as a ZGroupCount that
				// calculates over amount.
				assertEquals("amount", ((ZGroupCount) doc.getVariable("$sum_1")).getCalcField());
			}
		} finally {
			App.getConfiguration().remove(reader);
		}
	}

	@Test
	public void twoSummariesOfOneFieldStayInsideTheirFooters() {
		// Only these two stylers are checked here; the table styler is checked in the next test.
		Styler[] stylers = { new IndentStyler(), new LeftAlignmentStyler() };
		for (int s = 0; s < stylers.length; s++) {
			ReportProperties properties = new ReportProperties();
			properties.put("display.items", new String[] { "item", "amount" });
			properties.put("group.items", new SimpleGroupSpec[] { new SimpleGroupSpec("region", 0) });
			// the sum and the maximum of amount for each region and for the whole report
			properties.put("summary.items", new SummaryItem[] { new SummaryItem(null, "region", "amount", "Sum", null),
					new SummaryItem(null, "region", "amount", "Max", null),
					new SummaryItem(null, null, "amount", "Sum", null), new SummaryItem(null, null, "amount", "Max", null) });
			ZReportDocument doc = new ZReportDocument();
			// apply builds all the sections from the properties into the empty document.
			stylers[s].apply(doc, properties);
			int footers = 0;
			ZSection[] sections = doc.getSections();
			for (int i = 0; i < sections.length; i++) {
				// Only sections of type 4 or 6 are counted as footers; exactly two of them are
				// expected.
				if (sections[i].getType() != 4 && sections[i].getType() != 6)
					continue;
				footers++;
				List children = sections[i].getChildren();
				// Each footer should hold two components, the Sum and the Max of amount, at either
				// the region level or the report level.
				assertEquals(stylers[s] + " " + sections[i].getName(), 2, children.size());
				for (int c = 0; c < children.size(); c++) {
					ZComponent summary = (ZComponent) children.get(c);
					// The bottom edge of a summary must not pass the footer's height; for example,
					// y 20 with height 20 fits a footer 40 high, but y 30 would not.
					assertTrue(stylers[s] + " " + sections[i].getName() + ": summary at y " + summary.getY() + " in a footer "
							+ sections[i].getHeight() + " high",
							summary.getY() + summary.getHeight() <= sections[i].getHeight());
				}
			}
			assertEquals(2, footers);
		}
	}

	@Test
	public void theTableStylesReportFooterHoldsAllTheStackedSummaries() {
		// No groups, and one report-level summary of amount for each function in
		// SummaryItem.FUNCTIONS, so the summaries stack.
		ReportProperties properties = new ReportProperties();
		properties.put("display.items", new String[] { "item", "amount" });
		properties.put("group.items", new SimpleGroupSpec[0]);
		SummaryItem[] totals = new SummaryItem[SummaryItem.FUNCTIONS.length];
		for (int i = 0; i < totals.length; i++)
			totals[i] = new SummaryItem(null, null, "amount", SummaryItem.FUNCTIONS[i], null);
		properties.put("summary.items", totals);
		ZReportDocument doc = new ZReportDocument();
		new DropTableStyler().apply(doc, properties);
		// The last section's cell row is taken as the page footer; every summary cell must sit in
		// a smaller row, that is, above it.
		int pageFooterRow = ((ZCell) doc.getSections()[doc.getSections().length - 1].getConstraints()).row;
		List cells = doc.getBackgroundTable().getChildren();
		int summaries = 0;
		for (int i = 0; i < cells.size(); i++) {
			// Summary cells are recognised by a ZText variable that starts with "$sum_".
			if (cells.get(i) instanceof ZText && ((ZText) cells.get(i)).getVariable().startsWith("$sum_")) {
				summaries++;
				int row = ((ZCell) ((ZComponent) cells.get(i)).getConstraints()).row;
				assertTrue("summary in row " + row + ", page footer at " + pageFooterRow, row < pageFooterRow);
			}
		}
		// One summary cell is expected for each function, so no summary may be dropped from the
		// stack.
		assertEquals(totals.length, summaries);
	}

	@Test
	public void aSummarizedFieldNotDisplayedGetsACaptionedColumnOverItsSummary() {
		ReportProperties properties = new ReportProperties();
		// amount is summarized per region but is not displayed, so the styler must add a column
		// for it.
		properties.put("display.items", new String[] { "item" });
		properties.put("group.items", new SimpleGroupSpec[] { new SimpleGroupSpec("region", 0) });
		properties.put("summary.items", new SummaryItem[] { new SummaryItem(null, "region", "amount", "Sum", null) });
		ZReportDocument doc = new ZReportDocument();
		new IndentStyler().apply(doc, properties);
		String captions = "", details = "";
		// The two start values differ, so the final assertEquals fails if either the caption or
		// the summary was never found.
		int amountX = -1, summaryX = -2;
		ZSection[] sections = doc.getSections();
		for (int i = 0; i < sections.length; i++) {
			List children = sections[i].getChildren();
			for (int c = 0; children != null && c < children.size(); c++) {
				// Every child in these sections is cast to ZLabel, and in sections of type 3 it is
				// also cast to ZText.
				ZLabel label = (ZLabel) children.get(c);
				// Captions are collected from type 1, detail variables from type 3 and the
				// summary's x from type 4.
				if (sections[i].getType() == 1) {
					captions += label.getText() + " ";
					if ("amount".equals(label.getText()))
						amountX = label.getX();
				} else if (sections[i].getType() == 3)
					details += ((ZText) label).getVariable() + " ";
				else if (sections[i].getType() == 4)
					summaryX = label.getX();
			}
		}
		// the group's own column holds its value in the group header
		assertEquals("item amount ", captions);
		// The added amount column shows up in the detail band after item.
		assertEquals("$item $amount ", details);
		// The summary must line up with its column's caption.
		assertEquals(amountX, summaryX);
	}

	/** The variables of the components under list, each followed by a space. */
	static String variables(List list) {
		// Depth-first: a text's own variable comes before those of its children, and a null child
		// list adds nothing.
		String out = "";
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i) instanceof ZText)
				out += ((ZText) list.get(i)).getVariable() + " ";
			// Recursion runs for every component, not only for texts, so texts nested in other
			// containers are found too.
			out += variables(((ZComponent) list.get(i)).getChildren());
		}
		return out;
	}

	/** File > New with the styler at index: data set, all its fields, a group and a summary. */
	ZReportDocument build(final int styler, final ZTableReader reader) throws Exception {
		// The same select icon moves the group and the summary in their panels.
		final Icon select = ZUtil.getIcon("/com/alsatec/icons/select.gif");
		SwingDriver.Call done = SwingDriver.later(new SwingDriver.Task() {
			public Object run() {
				// Wrapped in a Boolean because a Task returns an Object; done.get() is compared
				// with Boolean.TRUE at the end.
				return Boolean.valueOf(DocumentManager.getInstance().showDialog(null, "new", DocumentManager.NEW));
			}
		});
		final JDialog manager = SwingDriver.dialog(JDialog.class, "new");
		final JList stylers = (JList) SwingDriver.find(manager, JList.class, 0);
		// Six stylers are expected in the list, and this test uses only the first three.
		assertEquals(6, stylers.getModel().getSize());
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				stylers.setSelectedIndex(styler);
				return null;
			}
		});
		// Pressed through later because this click opens the wizard, and the test must go on to
		// find it.
		SwingDriver.later(SwingDriver.button(manager, ZMessages.getString("ZCommandPanel.0")));
		// The cast gives access to the wizard's buttons, tabs and panels.
		final ReportWizardDialog wizard = (ReportWizardDialog) SwingDriver.dialog(ReportWizardDialog.class, null);
		// Next with no data set chosen gives the code's message
		SwingDriver.later(wizard.nextButton);
		// The message dialog is found by the look and feel's default title for message dialogs.
		final JDialog message = SwingDriver.dialog(JDialog.class, UIManager.getString("OptionPane.messageDialogTitle"));
		JOptionPane pane = (JOptionPane) SwingDriver.find(message, JOptionPane.class, 0);
		assertEquals(ZMessages.getString("ZStandardReportWizard.11"), ((JLabel) pane.getMessage()).getText());
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				// Disposed on the event thread, which closes the message and lets the wizard
				// continue.
				message.dispose();
				return null;
			}
		});
		SwingDriver.edt(new SwingDriver.Task() {
			public Object run() {
				// The wizard must still show its first tab after the refused Next.
				assertEquals(0, wizard.tabs.getSelectedIndex());
				// The remaining steps run in one event-thread task, in page order; each Next click
				// advances to the panel used by the following step.
				SwingDriver.select((JTree) SwingDriver.find(wizard.sourcePanel, JTree.class, 0), reader);
				wizard.nextButton.doClick();
				// all the data set's fields
				SwingDriver.button(wizard.dataPanel, ZUtil.getIcon("/com/alsatec/icons/selectall.gif")).doClick();
				wizard.nextButton.doClick();
				// A single select click in the group panel; the assertions expect the group to be
				// on region.
				SwingDriver.button(wizard.groupPanel, select).doClick();
				wizard.nextButton.doClick();
				// Choosing amount and moving it into the summaries is what creates the $sum_1
				// count checked in the test.
				SwingDriver.select((JTree) SwingDriver.find(wizard.summaryPanel, JTree.class, 0), "amount");
				SwingDriver.button(wizard.summaryPanel, select).doClick();
				wizard.finishButton.doClick();
				return null;
			}
		});
		// showDialog must have returned true; the new document is then taken from the
		// DocumentManager.
		assertEquals(Boolean.TRUE, done.get());
		return DocumentManager.getInstance().getDocument();
	}
}
