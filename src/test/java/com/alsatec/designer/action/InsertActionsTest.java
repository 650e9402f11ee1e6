/*
 * Drives the designer window through its insert actions and checks each result in the peer tree.
 * Every test gets a fresh Designer from open and releases it in close. The insert helper arms an
 * action, drags in the detail section, then uses find to locate the new peer by the component
 * class the action carries as its "user.object" value. Dialog-backed inserts register their
 * Designer.answer callbacks before d.perform runs the action, then place the result with one
 * click. Undo and redo are checked against the panel's peer lookup, so the command stack and the
 * view must stay in step.
 */
package com.alsatec.designer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZComponent;
import com.alsatec.designer.ZComponentPeer;

import com.alsatec.component.ZImage;
import com.alsatec.component.ZSubReport;
import com.alsatec.component.ZText;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.table.ZDbTable;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.App;
import com.alsatec.data.rs.sql.ZImageReader;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each insert command of the window arms the toolbox; a press and drag in the detail section then
 * places the component there, and undo takes it out again.
 */
public class InsertActionsTest {
	/**
	 * The designer under test; a new one per test, so no component or undo history leaks from one
	 * test into the next.
	 */
	Designer d;

	@Before
	public void open() throws Exception {
		d = Designer.open();
	}

	@After
	public void close() throws Exception {
		d.close();
	}

	/**
	 * The first peer of class kind under peer that is not one of the labels the report holds.
	 */
	ZComponentPeer find(ZComponentPeer peer, Class kind) {
		// The class is compared exactly, so a subclass of kind never matches, and d.a and d.b are
		// skipped even when kind is their own class.
		if (peer.getTarget().getClass() == kind && peer.getTarget() != d.a && peer.getTarget() != d.b)
			return peer;
		// Searches depth first in child index order, so when several peers match, the one reached
		// first in that order is returned.
		for (int i = 0; i < peer.getChildCount(); i++) {
			ZComponentPeer found = find(peer.getChild(i), kind);
			if (found != null)
				return found;
		}
		// Neither this peer nor any peer below it matches.
		return null;
	}

	/**
	 * Inserts with the action's toolbox class at (x, 120) in the detail section and returns the new
	 * peer.
	 */
	ZComponentPeer insert(Class actionClass, int x) throws Exception {
		// The class the armed toolbox will create, read from the action itself, so each action is
		// checked against the component kind it declares.
		Class kind = (Class) d.action(actionClass).getValue("user.object");
		// Nothing of that kind may exist yet; otherwise find would return the old peer after the
		// drag, and a failed insert would go unnoticed.
		assertNull(find(d.panel.getReportPeer(), kind));
		d.perform(actionClass);
		Point from = d.at(d.detail(), x, 120);
		// The drag spans 60 by 30 from the press point; with x = 10, for example, it runs from
		// (10, 120) to (70, 150) in detail coordinates.
		d.drag(from, new Point(from.x + 60, from.y + 30), 0);
		ZComponentPeer peer = find(d.panel.getReportPeer(), kind);
		// The action's name is the failure message, so a failing kind is named in the report.
		assertNotNull(actionClass.getName(), peer);
		return peer;
	}

	@Test(timeout = 60000)
	public void insertsEachKindIntoTheDetailSection() throws Exception {
		Class[] actions = { InsertLabelAction.class, InsertTextAction.class, InsertBoxedInTextAction.class,
				InsertLineAction.class, InsertRectangleAction.class, InsertOvalAction.class, InsertTableAction.class,
				InsertBarcodeAction.class, InsertChartAction.class };
		// Detail bounds in the same frame that d.at returns, so a corner from d.at can be tested
		// with contains.
		Rectangle detail = new Rectangle(d.at(d.detail(), 0, 0), d.detail().getBounds().getSize());
		for (int i = 0; i < actions.length; i++) {
			// apart, so that no press falls on a handle of the component placed before
			ZComponentPeer peer = insert(actions[i], 10 + 70 * i);
			// With steps of 70 and drags 60 wide, neighbours keep a gap of 10; the ninth action
			// presses at x = 10 + 70 * 8 = 570.
			Point corner = d.at(peer, 0, 0);
			assertTrue(actions[i].getName() + " lies in the detail section", detail.contains(corner));
			// Kept before undo because undo removes the peer; the target alone can be looked up
			// again afterwards.
			ZComponent target = peer.getTarget();
			d.undo();
			assertNull(d.panel.getPeer(target));
			d.redo();
			// Redo must bring back a peer for the very same target object, not for a rebuilt one.
			assertNotNull(d.panel.getPeer(target));
		}
	}

	@Test(timeout = 60000)
	public void insertsIntoAReportOpenedAfterClose() throws Exception {
		// The label makes the document differ from a fresh one; the answer that follows presses
		// the option pane's No button in the dialog the close raises.
		insert(InsertLabelAction.class, 300);
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				Designer.button(dialog, UIManager.getString("OptionPane.noButtonText")).doClick();
			}
		});
		d.perform(CloseAction.class);
		// The report to open is written to a temporary file, deleted in the finally block whether
		// the test passes or fails.
		final File file = File.createTempFile("other", ".xml");
		ZReportDocument other = new ZReportDocument();
		other.add(Designer.section("detail", 3, 200));
		ZReportDocument.save(other, file);
		try {
			// Run through Designer.edt so the open happens on the event thread, with a null event.
			Designer.edt(new Designer.Job() {
				public void run() {
					new OpenDocumentAction(d.frame, file.getPath()).actionPerformed(null);
				}
			});
			// insert's precondition holds because the opened report holds no label of its own.
			insert(InsertLabelAction.class, 10);
			// Exactly one child means the label went into the newly opened report's detail section
			// and nothing from the closed report remains.
			assertEquals(1, d.detail().getChildCount());
		} finally {
			file.delete();
		}
	}

	@Test(timeout = 60000)
	public void insertsAnImageChosenInItsDialog() throws Exception {
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				// the preset tab
				((JTabbedPane) Designer.component(dialog, JTabbedPane.class, null)).setSelectedIndex(2);
				// Confirms with the button carrying that message text once the preset tab is
				// shown.
				Designer.button(dialog, ZMessages.getString("ZCustomImageDialog.8")).doClick();
			}
		});
		d.perform(InsertImageAction.class);
		// the image is ready: a click places it
		d.click(d.at(d.detail(), 300, 50), 0);
		ZComponentPeer peer = find(d.panel.getReportPeer(), ZImage.class);
		// Identity check: the image's parent peer is the detail section itself, not a peer nested
		// inside it.
		assertTrue(peer.getParent() == d.detail());
		String variable = ((ZImage) peer.getTarget()).getVariable();
		// The image's variable names an entry in the document, and that entry is a ZImageReader,
		// so inserting the image also registered its reader.
		assertTrue(d.view.getDocument().getVariable(variable) instanceof ZImageReader);
		d.undo();
		assertNull(d.panel.getPeer(peer.getTarget()));
	}

	@Test(timeout = 60000)
	public void theArrowDisarmsTheToolbox() throws Exception {
		// Arming text and then choosing the arrow must leave the drag below with nothing armed.
		d.perform(InsertTextAction.class);
		d.perform(SelectAction.class);
		d.drag(d.at(d.detail(), 300, 50), d.at(d.detail(), 360, 80), 0);
		// No ZText exists after the drag, so the drag did not insert one.
		assertNull(find(d.panel.getReportPeer(), ZText.class));
	}

	/**
	 * Inserts a subreport whose report the dialog that its search button opens gets from choose.
	 */
	ZSubReport insertSubreport(Designer.DialogAnswer choose) throws Exception {
		// The first answer is for the subreport dialog and the second, choose, for the dialog its
		// first button opens; they are registered in that order because the chooser opens while
		// the first answer is still running.
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				Designer.button(dialog, ZMessages.getString("ZCustomSubreportDialog.9")).doClick();
				Designer.button(dialog, ZMessages.getString("ZCustomSubreportDialog.10")).doClick();
			}
		});
		Designer.answer(choose);
		d.perform(InsertSubReportAction.class);
		d.click(d.at(d.detail(), 300, 50), 0);
		// The new subreport is taken as the panel's peer at index 0, and its parent is then
		// checked to be the detail section.
		ZComponentPeer peer = d.panel.getPeerAt(0);
		assertTrue(peer.getParent() == d.detail());
		return (ZSubReport) peer.getTarget();
	}

	@Test(timeout = 60000)
	public void insertsASubreportChosenInItsDialog() throws Exception {
		final File file = File.createTempFile("sub", ".xml");
		// An empty report is enough for a subreport file.
		ZReportDocument.save(new ZReportDocument(), file);
		try {
			ZSubReport sub = insertSubreport(new Designer.DialogAnswer() {
				public void answer(JDialog dialog) {
					JFileChooser chooser = (JFileChooser) Designer.component(dialog, JFileChooser.class, null);
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				}
			});
			// The subreport keeps only the file's name as its path, not the full temporary path.
			assertEquals(file.getName(), sub.getFilePath());
			// The chosen file was also loaded as the subreport's report.
			assertNotNull(sub.getSubreport());

			// again, from the recent files, where the first choice put it
			sub = insertSubreport(new Designer.DialogAnswer() {
				// Tab 1 shows the recent files; row 0 holds the file chosen in the first round,
				// and the button with that message text confirms it.
				public void answer(JDialog dialog) {
					((JTabbedPane) Designer.component(dialog, JTabbedPane.class, null)).setSelectedIndex(1);
					((JTable) Designer.component(dialog, JTable.class, null)).setRowSelectionInterval(0, 0);
					Designer.button(dialog, ZMessages.getString("ZRecentPanel.2")).doClick();
				}
			});
			assertEquals(file.getName(), sub.getFilePath());
		} finally {
			file.delete();
		}
	}

	/**
	 * Runs the action on the data set chosen in its first dialog, OK given to the second, and
	 * places the result in the detail section.
	 */
	ZComponentPeer insertOn(Class action, String ok) throws Exception {
		// The first dialog is the data-set chooser; its button confirms the data set it offers.
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				Designer.button(dialog, ZMessages.getString("ZReaderChooser.2")).doClick();
			}
		});
		// Resolved once and held in a final local so the anonymous answer can use it.
		final String button = ZMessages.getString(ok);
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				Designer.button(dialog, button).doClick();
			}
		});
		d.perform(action);
		d.click(d.at(d.detail(), 300, 50), 0);
		// The caller checks that this peer's parent is the detail section.
		return d.panel.getPeerAt(0);
	}

	@Test(timeout = 60000)
	public void buildsTablesOnAChosenDataSet() throws Exception {
		// A one-row data set named "items" with a String column and an Integer column, holding
		// "pen" and 3.
		String[] names = { "item", "amount" };
		ZTableReader items = new ZTableReader("items", "", names, new String[] { "java.lang.String",
				"java.lang.Integer" }, ZTableReader.asStringData(new DefaultTableModel(new Object[][] { { "pen",
				new Integer(3) } }, names), names));
		// the chooser offers the configuration's data sets: only this one, whatever other tests left
		Vector others = App.getConfiguration().getReaders();
		// The configuration's reader list is swapped for an empty one, and the old list is put
		// back in the finally block even if an assertion fails.
		App.getConfiguration().setReaders(new Vector());
		App.getConfiguration().add(items);
		try {
			ZComponentPeer peer = insertOn(DbtableWizardAction.class, "ZBindingDatasetDialog.9");
			assertTrue(peer.getParent() == d.detail());
			ZDbTable table = (ZDbTable) peer.getTarget();
			assertEquals("items", table.getReaderVariable());
			// Two columns, one per field of the data set.
			assertEquals(2, table.getColumnCount());
			// Identity check: the document holds the configuration's reader object itself under
			// its name.
			assertTrue(d.view.getDocument().getVariable("items") == items);
			// The table is taken out again before the cross tab is placed at the same point.
			d.undo();

			peer = insertOn(InsertCrossTabAction.class, "ZCrossTabPanel.16");
			assertTrue(peer.getParent() == d.detail());
			assertEquals("items", ((ZCrossTab) peer.getTarget()).getReaderVariable());
		} finally {
			App.getConfiguration().setReaders(others);
		}
	}
}
