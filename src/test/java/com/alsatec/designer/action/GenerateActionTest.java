/*
 * Builds a report with one section and one label, points java.io.tmpdir at a temporary folder, and
 * on the event thread runs the action that the designer pane binds to Ctrl+J, then disposes the
 * frame. Every file that appears in the folder must be named zreport followed by anything and
 * ending in .jgo. ReportJobs.exportFilesToStream then turns the whole set into six formats, and
 * each output must begin with the header expected for its format.
 */
package com.alsatec.designer.action;

import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.ReportJobs;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Ctrl+J in the designer writes the report's pages as cached page files, which export again in
 * each format.
 */
public class GenerateActionTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void ctrlJWritesCachedPagesThatExportInEachFormat() throws Exception {
		final ZReportDocument doc = new ZReportDocument();
		ZSection detail = new ZSection(100, 3);
		detail.setName("detail");
		ZLabel label = new ZLabel(10, 10, 80, 20);
		label.setText("cached");
		detail.add(label);
		doc.add(detail);
		final File dir = temp.getRoot();
		String tmp = System.getProperty("java.io.tmpdir");
		// The page files are written under java.io.tmpdir, so it points at the temporary folder
		// for the run; the old value and the checks are both restored in finally.
		System.setProperty("java.io.tmpdir", dir.getPath());
		// printed behind the source tag and expiry checks, set by test code alone
		ReportJobsTest.behindLicence();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					DesignerFrame frame = App.newFrame(doc, false);
					JComponent pane = frame.getReportPanel().getPanel().getDesignerPane();
					// The action is taken from the pane's key bindings rather than from a menu, so
					// the Ctrl+J binding itself is what runs.
					ActionListener generate = pane.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK));
					generate.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, null));
					frame.dispose();
				}
			});
		} finally {
			System.setProperty("java.io.tmpdir", tmp);
			ReportJobsTest.restore();
		}
		// The listing covers every file in the folder, so any file written there by something else
		// would also have to pass the name check.
		File[] pages = dir.listFiles();
		assertTrue(pages.length > 0);
		for (int i = 0; i < pages.length; i++)
			assertTrue(pages[i].getName(), pages[i].getName().matches("zreport.*\\.jgo"));

		String[] types = { "dhtml", "pdf", "xls", "rtf", "csv", "ps" };
		// Each start string pairs with the type at the same index; only the dhtml output, at index
		// 0, is also checked for the label's text between tags.
		String[] starts = { "<html>", "%PDF", "\u00d0\u00cf\u0011\u00e0", "{\\rtf", "", "%!PS" };
		for (int i = 0; i < types.length; i++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ReportJobs.exportFilesToStream(out, pages, types[i]);
			String text = out.toString("ISO-8859-1");
			assertTrue(types[i], text.startsWith(starts[i]));
			if (i == 0)
				assertTrue(text, text.contains(">cached<"));
		}
	}
}
