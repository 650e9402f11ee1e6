/*
 * Exercises report-level actions of the designer window: sections, page setup, table grouping and
 * degrouping, look and feel, options and about. Every test gets a fresh Designer; dialogs are
 * answered by Designer.answer callbacks registered before the action runs, and results are read
 * back from the report peer, the report, the document or global settings. Tests that change global
 * state (the look and feel, the user options, the base directory) put it back before they end, in
 * a finally block where a file is involved.
 */
package com.alsatec.designer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZSection;
import com.alsatec.core.AppPaths;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.ZSectionPeer;
import com.alsatec.designer.ZUserX;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sections, page setup, table group and degroup, look and feel and about, each through the
 * window's action, its dialog answered by the test.
 */
public class ReportActionsTest {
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
	 * Scans the section peers in order and returns the first whose section type equals type, or
	 * null; the tests expect type 0 to appear when the report header is ticked.
	 */
	ZSectionPeer section(int type) {
		ZSectionPeer[] s = d.panel.getReportPeer().getSectionPeers();
		for (int i = 0; i < s.length; i++)
			if (((ZSection) s[i].getTarget()).getType() == type)
				return s[i];
		return null;
	}

	@Test(timeout = 60000)
	public void addsAndRemovesSections() throws Exception {
		// A new report starts without a section of type 0.
		assertNull(section(0));
		addReportHeader();
		assertNotNull(section(0));
		d.undo();
		assertNull(section(0));
		d.redo();
		assertNotNull(section(0));
	}

	/** A report without a detail section takes a new report header too. */
	@Test(timeout = 60000)
	public void addsASectionToAReportWithoutDetail() throws Exception {
		Designer.edt(new Designer.Job() {
			public void run() {
				// Removed on the event thread, leaving a report with no detail section for the
				// header to be added to.
				d.panel.getReportPeer().remove(d.detail(), true);
			}
		});
		addReportHeader();
		assertNotNull(section(0));
	}

	/** Ticks the report header in the section dialog and confirms it. */
	void addReportHeader() throws Exception {
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				// the first box is the report header
				((JCheckBox) Designer.component(dialog, JCheckBox.class, null)).doClick();
				// Confirms the dialog with the button carrying that message text.
				Designer.button(dialog, ZMessages.getString("ZCustomGroupDialog.15")).doClick();
			}
		});
		// The answer must already be registered, since the section dialog opens while the action
		// runs.
		d.perform(SectionAction.class);
	}

	@Test(timeout = 60000)
	public void setsUpThePage() throws Exception {
		// Recorded first so the new width can be compared with it.
		final int width = d.panel.getReport().getWidth();
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				// Presses the paper selector's button with that message text, then confirms
				// through the command panel.
				Designer.button(dialog, ZMessages.getString("ZPaperSelector.22")).doClick();
				Designer.button(dialog, ZMessages.getString("ZCommandPanel.0")).doClick();
			}
		});
		d.perform(PageSetupAction.class);
		// The new width is larger, and the document's page width matches the report's.
		assertTrue(d.panel.getReport().getWidth() > width);
		assertEquals(d.panel.getReport().getWidth(), d.view.getDocument().getPageWidth());
	}

	/**
	 * Nothing in the window holds the table group and degroup actions: they are run as built.
	 */
	void run(final DesignerAction action) throws Exception {
		Designer.edt(new Designer.Job() {
			public void run() {
				// Run with a null event, on the event thread through Designer.edt.
				action.actionPerformed(null);
			}
		});
	}

	@Test(timeout = 60000)
	public void groupsIntoATableAndDegroups() throws Exception {
		// one component alone is refused with a message
		d.select(new ZComponent[] { d.a });
		// Registered for the refusal message; it presses nothing in it.
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
			}
		});
		run(new TableGroupAction(d.frame));
		// After the refusal, a still sits directly in the detail section.
		assertTrue(d.a.getParent() == d.detail().getTarget());

		d.select(new ZComponent[] { d.a, d.b });
		run(new TableGroupAction(d.frame));
		// Grouping two components moves a into a new ZTable with one column per component, and the
		// table itself sits in the detail section.
		ZTable table = (ZTable) d.a.getParent();
		assertEquals(2, table.getColumnCount());
		assertTrue(d.detail().getTarget() == table.getParent());
		d.undo();
		assertTrue(d.a.getParent() == d.detail().getTarget());
		d.redo();
		assertTrue(d.a.getParent() == table);

		// Selecting a alone is enough to degroup its table; afterwards a is back in the detail
		// section and the table has no peer.
		d.select(new ZComponent[] { d.a });
		run(new TableDegroupAction(d.frame));
		assertTrue(d.a.getParent() == d.detail().getTarget());
		assertNull(d.panel.getPeer(table));
	}

	@Test(timeout = 60000)
	public void switchesLookAndFeel() throws Exception {
		final String before = UIManager.getLookAndFeel().getClass().getName();
		Designer.edt(new Designer.Job() {
			public void run() {
				// The looks menu is found by its text; if several menus match, the last one is
				// kept.
				JMenu looks = null;
				for (int i = 0; i < d.frame.getJMenuBar().getMenuCount(); i++)
					if (ZMessages.getString("Main.17").equals(d.frame.getJMenuBar().getMenu(i).getText()))
						looks = d.frame.getJMenuBar().getMenu(i);
				LookAndFeelAction other = null, back = null;
				for (int i = 0; i < looks.getItemCount(); i++) {
					LookAndFeelAction a = (LookAndFeelAction) looks.getItem(i).getAction();
					// back is the item for the current look and feel; other is any item whose
					// class name contains Metal or Nimbus but is not the current one, the last
					// such item winning.
					if (a.lookAndFeel.equals(before))
						back = a;
					else if (a.lookAndFeel.indexOf("Metal") >= 0 || a.lookAndFeel.indexOf("Nimbus") >= 0)
						other = a;
				}
				// Switches away and back on the event thread, so the test ends with the look and
				// feel it started with.
				other.actionPerformed(null);
				assertFalse(before.equals(UIManager.getLookAndFeel().getClass().getName()));
				back.actionPerformed(null);
				assertEquals(before, UIManager.getLookAndFeel().getClass().getName());
			}
		});
	}

	@Test(timeout = 60000)
	public void writesTheOptions() throws Exception {
		final boolean before = ZUserX.getInstance().isShowOpenDialogOnStartup();
		String baseDir = AppPaths.getBaseDir();
		// A temporary base directory receives the options file, so the user's real options are not
		// written; base directory, option value and files are restored in the finally block.
		File dir = Files.createTempDirectory("options").toFile();
		AppPaths.setBaseDir(dir.getPath());
		try {
			Designer.answer(new Designer.DialogAnswer() {
				public void answer(JDialog dialog) {
					// Presses the option dialog's button with that message text, then confirms
					// through the command panel.
					Designer.button(dialog, ZMessages.getString("ZOptionDialog.10")).doClick();
					Designer.button(dialog, ZMessages.getString("ZCommandPanel.0")).doClick();
				}
			});
			// the message that the options were saved
			Designer.answer(new Designer.DialogAnswer() {
				public void answer(JDialog dialog) {
				}
			});
			d.perform(OptionAction.class);
			// The option flipped from its starting value.
			assertEquals(!before, ZUserX.getInstance().isShowOpenDialogOnStartup());
			// Saving wrote a non-empty userx.xml into the temporary base directory.
			assertTrue(new File(dir, "userx.xml").length() > 0);
		} finally {
			ZUserX.getInstance().setShowOpenDialogOnStartup(before);
			AppPaths.setBaseDir(baseDir);
			new File(dir, "userx.xml").delete();
			dir.delete();
		}
	}

	@Test(timeout = 60000)
	public void showsTheLicensee() throws Exception {
		final String[] text = new String[1];
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				// Collects every label text shown in the about dialog.
				text[0] = labels(dialog);
			}
		});
		d.perform(AboutAction.class);
		// The collected text is the failure message, so a failing run shows what the dialog said.
		assertTrue(text[0], text[0].indexOf("DEMO") >= 0);
	}

	/**
	 * Walks the container depth first and concatenates each non-null JLabel text with no
	 * separator; since a JLabel is itself a Container, its children are visited too.
	 */
	static String labels(Container c) {
		StringBuffer s = new StringBuffer();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JLabel && ((JLabel) children[i]).getText() != null)
				s.append(((JLabel) children[i]).getText());
			if (children[i] instanceof Container)
				s.append(labels((Container) children[i]));
		}
		return s.toString();
	}

}
