/*
 * Opens a designer frame on the sales report with its preview tab selected, waits until the
 * previewer is no longer printing, and requires exactly one previewed page. It then runs the
 * frame's export and print actions on the event thread, with each dialog answered before its
 * action starts. Export uses a file chooser answer plus a Swing timer that clicks the progress
 * dialog's button once that button is enabled. Print uses a print service registered by the test
 * that writes PostScript to a temporary file. The written output must contain the report's values
 * in order, and the class rule wraps every test in ReportJobsTest.behindTheChecks().
 */
package com.alsatec.designer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.core.ReportJobsTest;
import com.alsatec.designer.App;
import com.alsatec.designer.ExportDialog;
import com.alsatec.designer.ZReportPreviewer;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

/**
 * The export and print commands of the window hand the previewed report to the engine: export
 * writes the chosen format, print sends the pages to the printer the print dialog picks.
 */
public class ExportPrintActionsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Designer d;

	ZReportPreviewer previewer;

	@ClassRule
	public static final TestRule checks = ReportJobsTest.behindTheChecks();

	@Before
	public void open() throws Exception {
		d = new Designer();
		Designer.edt(new Designer.Job() {
			public void run() {
				d.frame = App.newFrame(ReportJobsTest.sales(), true);
				d.view = d.frame.getReportPanel();
				d.panel = d.view.getPanel();
				// the preview tab prints the report
				d.panel.setSelectedIndex(1);
				// The previewer is taken from tab index 1, the tab that was just selected.
				previewer = (ZReportPreviewer) d.panel.getComponentAt(1);
			}
		});
		// The page count is asserted only after this poll, every 50 ms, sees the previewer stop
		// printing.
		while (previewer.isPrinting())
			Thread.sleep(50);
		assertEquals(1, previewer.getPages().length);
	}

	@After
	public void close() throws Exception {
		d.close();
	}

	/** The action the report panel registered as id, as the window's File menu holds it. */
	Action action(String id) {
		// The action must be the same instance that a component of the frame holds, found by the
		// action's class, and it must be enabled, so the test runs what the window offers.
		Action a = d.view.getAction(id);
		assertTrue(Designer.find(d.frame, a.getClass()) == a);
		assertTrue(a.isEnabled());
		return a;
	}

	void perform(final Action a) throws Exception {
		// Runs on the event thread with the frame as the source and no command string.
		Designer.edt(new Designer.Job() {
			public void run() {
				a.actionPerformed(new ActionEvent(d.frame, ActionEvent.ACTION_PERFORMED, null));
			}
		});
	}

	@Test(timeout = 60000)
	public void exportWritesTheChosenFormat() throws Exception {
		final File file = new File(tmp.getRoot(), "sales");
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				JFileChooser chooser = (JFileChooser) Designer.component(dialog, JFileChooser.class, null);
				// Picks the chooser's filter at index 4 and the bare name sales; the output is
				// then read back as sales.csv.
				chooser.setFileFilter(chooser.getChoosableFileFilters()[4]);
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		// the progress dialog is closed once it shows the result
		final Timer done = new Timer(50, null);
		done.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++) {
					AbstractButton ok = w[i] instanceof ExportDialog && w[i].isShowing()
							? Designer.button((ExportDialog) w[i], "确定") : null;
					if (ok != null && ok.isEnabled()) {
						done.stop();
						ok.doClick();
					}
				}
			}
		});
		done.start();
		// The timer is stopped in finally even when the action throws, so it does not keep firing
		// after the test.
		try {
			perform(action("export"));
		} finally {
			done.stop();
		}
		// Read as ISO-8859-1; the title line and the north, south and east rows must appear in
		// this order.
		String csv = new String(Files.readAllBytes(new File(tmp.getRoot(), "sales.csv").toPath()), "ISO-8859-1");
		ReportJobsTest.assertInOrder(csv, new String[] { "Sales by region\n", "north,12\n", "south,30\n", "east,7\n" });
	}

	/**
	 * Static so that the anonymous lookup reads the current value; setting it to null after
	 * printing makes the lookup return no services.
	 */
	static PrintService printer;

	@Test(timeout = 60000)
	public void printSendsThePagesToThePrinter() throws Exception {
		File file = tmp.newFile("printer.ps");
		FileOutputStream out = new FileOutputStream(file);
		// The first stream print service factory from printable content to application/postscript,
		// bound to the open file stream, is used as the printer.
		printer = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE,
				"application/postscript")[0].getPrintService(out);
		// The registered lookup returns this service for any flavor and attributes, so the print
		// dialog can list it; it returns an empty array once printer is null.
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
			public PrintService getDefaultPrintService() {
				return printer;
			}

			public PrintService[] getPrintServices() {
				return printer == null ? new PrintService[0] : new PrintService[] { printer };
			}

			public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
				return getPrintServices();
			}

			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
				return new MultiDocPrintService[0];
			}
		});
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				// this test's printer is the last one listed
				JComboBox box = (JComboBox) Designer.component(dialog, JComboBox.class, null);
				box.setSelectedIndex(box.getItemCount() - 1);
				// The dialog's default button confirms the chosen printer.
				dialog.getRootPane().getDefaultButton().doClick();
			}
		});
		// The stream is closed in finally, before the file is read, and printer is cleared in the
		// same place.
		try {
			perform(action("print"));
		} finally {
			printer = null;
			out.close();
		}
		byte[] ps = Files.readAllBytes(file.toPath());
		String text = new String(ps, "ISO-8859-1");
		// The file must be PostScript with a page 1 marker and no page 2 marker, matching the
		// single previewed page, and its text must contain ReportJobsTest.VALUES in order.
		assertTrue(text.startsWith("%!PS"));
		assertTrue(text.contains("%%Page: 1") && !text.contains("%%Page: 2"));
		ReportJobsTest.assertInOrder(ReportJobsTest.postScriptText(ps), ReportJobsTest.VALUES);
	}
}
