/*
 * Builds a report whose text field shows a variable computed by the formula reverse("olleh"), adds
 * the commons-lang jar to java.class.path, and clicks the frame's ImportScriptAction button while
 * a timer waits for the FunctionPickerDialog. In the dialog, pick expands the jar and StringUtils
 * nodes, clicks reverse, runs a trial script, stores its output in result and presses the first
 * command button. The test then checks the trial output, the single script the document recorded,
 * and that printing page 0 yields a TextView reading hello.
 */
package com.alsatec.designer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.Session;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.printer.ReportPrinter;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.TextView;
import com.alsatec.data.ZFormula;
import com.alsatec.designer.App;
import com.alsatec.designer.CommandPanel;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.functiontree.FunctionPickerDialog;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

/**
 * The toolbar's import script command: a static method picked from a jar of the class path runs
 * in the dialog's script, is stored in the report, and a text field's formula calls it in print.
 */
public class ImportScriptActionTest {
	/**
	 * Set by pick from the timer while the dialog is open, and read only after invokeAndWait has
	 * returned.
	 */
	String result;

	/**
	 * Returns the first child whose string form ends with text, which lets the jar be matched by
	 * its file name alone; fails the test when no child matches.
	 */
	static Object child(TreeModel model, Object parent, String text) {
		for (int i = 0; i < model.getChildCount(parent); i++)
			if (String.valueOf(model.getChild(parent, i)).endsWith(text))
				return model.getChild(parent, i);
		throw new AssertionError("no " + text + " under " + parent);
	}

	/** Picks StringUtils.reverse, tries it in the script box, then presses OK. */
	void pick(JDialog dialog) {
		JTree tree = (JTree) ImportExcelActionTest.find(dialog, JTree.class);
		TreeModel model = tree.getModel();
		// The jar node is matched by the file name of the jar that StringUtils was loaded from.
		Object jar = child(model, model.getRoot(), new File(StringUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getName());
		TreePath jarPath = new TreePath(new Object[] { model.getRoot(), jar });
		tree.expandPath(jarPath);
		Object clazz = child(model, jar, "org.apache.commons.lang.StringUtils");
		tree.expandPath(jarPath.pathByAddingChild(clazz));
		Rectangle row = tree.getPathBounds(jarPath.pathByAddingChild(clazz).pathByAddingChild(
				child(model, clazz, "java.lang.String reverse(java.lang.String)")));
		// getPathBounds returns null for a row that is not shown, so both parent nodes are
		// expanded first; one MOUSE_CLICKED two pixels inside the method's row picks it.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 2, row.y + 2, 1, false));

		JTextArea script = (JTextArea) ImportExcelActionTest.find(dialog, JTextArea.class);
		script.setText("reverse(\"cba\")");
		// Ctrl with Enter on key release runs the script, and reverse("cba") is expected to print
		// abc.
		script.dispatchEvent(new KeyEvent(script, KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_MASK, KeyEvent.VK_ENTER, '\n'));
		// The output is the first JTextArea inside component 1 of the script area's third
		// ancestor.
		result = ((JTextArea) ImportExcelActionTest.find((Container) script.getParent().getParent().getParent().getComponent(1), JTextArea.class)).getText();
		((CommandPanel) ImportExcelActionTest.find(dialog, CommandPanel.class)).getFirstButton().doClick();
	}

	@Test(timeout = 120000)
	public void aPickedFunctionRunsInTheTryAndInTheReportsFormula() throws Exception {
		final ZReportDocument doc = new ZReportDocument();
		ZSection detail = new ZSection(40, ZSection.DETAIL);
		detail.setName("detail");
		ZText field = new ZText(0, 0, 100, 20);
		field.setVariable("answer");
		detail.add(field);
		doc.add(detail);
		doc.declareVariable("answer", new ZFormula("reverse(\"olleh\")"));

		// the tree lists the jars of the class path after its first entry
		String classPath = System.getProperty("java.class.path");
		// Appended with the platform's path separator; the original value is restored in finally.
		System.setProperty("java.class.path", classPath + File.pathSeparator
				+ StringUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		// Started inside the event thread job just before the button click, it stops itself as
		// soon as it finds the showing picker and then runs pick on it.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i] instanceof FunctionPickerDialog && windows[i].isShowing()) {
						timer.stop();
						pick((JDialog) windows[i]);
					}
			}
		});
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					DesignerFrame frame = App.newFrame(doc, false);
					timer.start();
					ImportExcelActionTest.button(frame.getContentPane(), ImportScriptAction.class).doClick();
					frame.dispose();
				}
			});
		} finally {
			System.setProperty("java.class.path", classPath);
		}
		assertEquals("abc", result);
		assertEquals(1, doc.getMyScripts().size());
		assertTrue(doc.getMyScripts().get(0).toString().endsWith(";org.apache.commons.lang.StringUtils;java.lang.String reverse(java.lang.String)"));

		// printed behind the source tag and expiry checks, set by test code alone
		ReportJobsTest.behindLicence();
		PrintableView page = new PrintableView();
		try {
			// Page 0 is printed into a PrintableView with an empty parameter map and a new
			// session, so the field's formula calls the imported reverse.
			new ReportPrinter(doc, new HashMap(), Session.newSession(), null).printPage(page, doc.getPageFormat(), 0);
		} finally {
			ReportJobsTest.restore();
		}
		boolean printed = false;
		// The check passes when any child view is a TextView whose text is hello, the reverse of
		// olleh.
		for (Iterator it = page.getChildren().iterator(); it.hasNext();) {
			Object view = it.next();
			printed |= view instanceof TextView && "hello".equals(((TextView) view).getText());
		}
		assertTrue(printed);
	}
}
