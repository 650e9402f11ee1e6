/*
 * Drives designer frames opened through App.openReport as a user would, clicking menu items and
 * answering the dialogs they open. It reads the results back from the frame's section peers, its
 * preview and its option file. The test thread does not touch Swing directly: edt runs a Callable
 * on the event thread, await repeats such a call until it gives something other than null or
 * false, and click posts the menu click with invokeLater so the test can go on to wait for the
 * dialog it opens. closeAll runs after each test and closes every frame still open, with the
 * options directed to the test's temporary directory.
 */
package com.alsatec.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.AppPaths;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.printer.ReportPrinterTest;
import com.alsatec.designer.action.CloseAction;
import com.alsatec.designer.action.NewDocumentAction;
import com.alsatec.designer.action.OpenAction;
import com.alsatec.designer.action.OpenDocumentAction;
import com.alsatec.designer.action.SaveAction;
import com.alsatec.designer.action.SaveAsAction;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.blank.BlankStyler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * The designer window as App opens it: a new report, File > Save and Open, the recent files, the
 * preview, and the options written when the last window closes.
 */
public class DesignerFrameTest {
	/**
	 * A fresh temporary directory for each test instance; it holds the saved report files and,
	 * during closeAll, the options base directory.
	 */
	File dir = tempDir();

	@ClassRule
	public static final TestRule checks = ReportJobsTest.behindTheChecks();

	/**
	 * Wraps the checked exception so that the field initializer can call this method.
	 */
	static File tempDir() {
		try {
			return Files.createTempDirectory("designer").toFile();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The job's result goes in slot 0 and anything it throws in slot 1, so a failure on the event
	 * thread, Errors included, surfaces on the test thread as an AssertionError.
	 */
	static Object edt(final Callable job) throws Exception {
		final Object[] out = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					out[0] = job.call();
				} catch (Throwable t) {
					out[1] = t;
				}
			}
		});
		if (out[1] != null)
			throw new AssertionError(out[1]);
		return out[0];
	}

	/** Polls until job gives a value other than null and false. */
	static Object await(Callable job) throws Exception {
		// Up to 300 polls with a 50 ms sleep between them, about 15 seconds; each poll runs
		// through edt, so Swing state is always read on the event thread.
		for (int i = 0; i < 300; i++, Thread.sleep(50)) {
			Object o = edt(job);
			if (o != null && !Boolean.FALSE.equals(o))
				return o;
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Depth-first search for the first showing component of the type; a match that is not showing
	 * is passed over, but its children are still searched.
	 */
	static Component find(Component c, Class type) {
		if (type.isInstance(c) && c.isShowing())
			return c;
		for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
			Component found = find(((Container) c).getComponent(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Waits for a showing component of that type in a dialog. */
	static Component showing(final Class type) throws Exception {
		// On each poll, scans every showing dialog and returns the match from the first one that
		// has it, or null to keep polling.
		return (Component) await(new Callable() {
			public Object call() {
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++)
					if (w[i] instanceof Dialog && w[i].isShowing() && find(w[i], type) != null)
						return find(w[i], type);
				return null;
			}
		});
	}

	/**
	 * Waits for a showing file chooser, then selects the file and approves it on the event thread,
	 * as its approve button would.
	 */
	static void choose(final File file) throws Exception {
		final JFileChooser fc = (JFileChooser) showing(JFileChooser.class);
		edt(new Callable() {
			public Object call() {
				fc.setSelectedFile(file);
				fc.approveSelection();
				return null;
			}
		});
	}

	/** Saves the frame's report through Save and the file chooser, and waits until it is written. */
	static void save(final DesignerFrame f, final File file) throws Exception {
		// The save counts as done once the file exists and the panel no longer reports changes, so
		// the test can then close or reuse the report.
		click(f, SaveAction.class, null);
		choose(file);
		await(new Callable() {
			public Object call() {
				return file.exists() && !f.getReportPanel().isChanged();
			}
		});
	}

	/** Clicks the frame's menu item whose action is of class c (and of that name, if given). */
	static void click(final DesignerFrame f, final Class c, final String name) throws Exception {
		// Posted with invokeLater rather than run through edt, because invokeAndWait would stay
		// blocked while a modal dialog opened by the action is showing. Submenus themselves are
		// skipped and the first matching item is clicked. If nothing matches, the AssertionError
		// is thrown on the event thread, not in the test.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
					Component[] items = f.getJMenuBar().getMenu(i).getMenuComponents();
					for (int j = 0; j < items.length; j++)
						if (items[j] instanceof AbstractButton && !(items[j] instanceof JMenu)
								&& c.isInstance(((AbstractButton) items[j]).getAction())
								&& (name == null || name.equals(((AbstractButton) items[j]).getText()))) {
							((AbstractButton) items[j]).doClick();
							return;
						}
				}
				throw new AssertionError("no item " + c);
			}
		});
	}

	static DesignerFrame open(final ZReportDocument doc) throws Exception {
		return (DesignerFrame) edt(new Callable() {
			public Object call() {
				return App.openReport(doc, true);
			}
		});
	}

	static void recent(final File file) throws Exception {
		edt(new Callable() {
			public Object call() {
				App.getRecentFiles().addItem(file.getAbsolutePath());
				return null;
			}
		});
	}

	/** A blank report, as File > New makes it, with a label in its detail. */
	static ZReportDocument report(String text) {
		// Section 1 of the created document is the detail, as the expected "page
		// header;detail(...);page footer;" strings show; the label goes there at 10,10, 80 wide
		// and 20 high.
		ReportProperties props = new ReportProperties();
		props.setProperty("page.size", ZReportDocument.A4);
		ZReportDocument doc = new BlankStyler().getWizard().create(null, props);
		ZLabel label = new ZLabel(10, 10, 80, 20);
		label.setText(text);
		doc.getSections()[1].add(label);
		return doc;
	}

	/** Waits for the frame's document and gives the sections its peers show, with their labels. */
	static Object shown(final DesignerFrame f) throws Exception {
		// Returns null until the panel has a document. After that it returns each section peer's
		// name, then the text of each label child in parentheses, then a semicolon, so
		// report("saved") gives "page header;detail(saved);page footer;".
		return await(new Callable() {
			public Object call() {
				if (f.getReportPanel().getDocument() == null)
					return null;
				ZSectionPeer[] sections = f.getReportPanel().getPanel().getReportPeer().getSectionPeers();
				String s = "";
				for (int i = 0; i < sections.length; i++) {
					s += ((ZSection) sections[i].getTarget()).getName();
					for (int j = 0; j < sections[i].getChildCount(); j++)
						if (sections[i].getChild(j).getTarget() instanceof ZLabel)
							s += "(" + ((ZLabel) sections[i].getChild(j).getTarget()).getText() + ")";
					s += ";";
				}
				return s;
			}
		});
	}

	/**
	 * Points AppPaths at the test directory, so the options written by the last closing window
	 * land there. It also installs a security manager that allows everything except exit, which it
	 * turns into a SecurityException. Each DesignerFrame that is still displayable or still holds
	 * a document is closed through a WINDOW_CLOSING event with confirmation off. The finally block
	 * restores the previous manager and base directory even when closing fails.
	 */
	@After
	public void closeAll() throws Exception {
		String baseDir = AppPaths.getBaseDir();
		AppPaths.setBaseDir(dir.getPath());
		SecurityManager sm = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			edt(new Callable() {
				public Object call() {
					Frame[] frames = Frame.getFrames();
					for (int i = 0; i < frames.length; i++)
						if (frames[i] instanceof DesignerFrame && (frames[i].isDisplayable()
								|| ((DesignerFrame) frames[i]).getReportPanel().getDocument() != null)) {
							((DesignerFrame) frames[i]).setConfirmOnClose(false);
							try {
								frames[i].dispatchEvent(new WindowEvent(frames[i], WindowEvent.WINDOW_CLOSING));
							} catch (SecurityException e) {
								// the last window asked to exit
							}
						}
					return null;
				}
			});
		} finally {
			System.setSecurityManager(sm);
			AppPaths.setBaseDir(baseDir);
		}
	}

	@Test(timeout = 60000)
	public void makesANewReport() throws Exception {
		DesignerFrame f = open(null);
		click(f, NewDocumentAction.class, null);
		// File > New shows a dialog listing stylers; selecting the BlankStyler entry and pressing
		// the first command button creates the report.
		final JList stylers = (JList) showing(JList.class);
		edt(new Callable() {
			public Object call() {
				for (int i = 0; i < stylers.getModel().getSize(); i++)
					if (stylers.getModel().getElementAt(i) instanceof BlankStyler)
						stylers.setSelectedIndex(i);
				return null;
			}
		});
		final CommandPanel buttons = (CommandPanel) showing(CommandPanel.class);
		edt(new Callable() {
			public Object call() {
				buttons.getFirstButton().doClick();
				return null;
			}
		});
		// A blank report has these three sections and no labels.
		assertEquals("page header;detail;page footer;", shown(f));
	}

	@Test(timeout = 60000)
	public void savesAndOpensAReportFile() throws Exception {
		final DesignerFrame f = open(report("saved"));
		final File file = new File(dir, "b.xml");
		// After save, close and Open, the label must show again, and the frame title must end with
		// the reopened file's absolute path.
		save(f, file);
		click(f, CloseAction.class, null);
		await(new Callable() {
			public Object call() {
				return f.getReportPanel().getDocument() == null;
			}
		});
		click(f, OpenAction.class, null);
		choose(file);
		assertEquals("page header;detail(saved);page footer;", shown(f));
		assertTrue(f.getTitle().endsWith(file.getAbsolutePath()));
	}

	@Test(timeout = 60000)
	public void saveAsOfANewReportProposesNoFileOfAnother() throws Exception {
		final DesignerFrame f = open(report("saved"));
		final File file = new File(dir, "d.xml");
		save(f, file);
		DesignerFrame g = open(report("new"));
		click(g, SaveAsAction.class, null);
		final JFileChooser fc = (JFileChooser) showing(JFileChooser.class);
		// Reads the chooser's preselected file and cancels it in the same event-thread call, so
		// nothing is written.
		File proposed = (File) edt(new Callable() {
			public Object call() {
				File selected = fc.getSelectedFile();
				fc.cancelSelection();
				return selected;
			}
		});
		// the new report has no file yet: the other report's file is not offered to overwrite
		assertNull(proposed);
	}

	@Test(timeout = 60000)
	public void reopensARecentFile() throws Exception {
		File file = new File(dir, "c.xml");
		// The file is written directly and added to the recent list; after Close, the menu item
		// whose text is the file's absolute path must reopen it.
		ZReportDocument.save(report("recent"), file);
		final DesignerFrame f = open(ZReportDocument.load(file));
		recent(file);
		click(f, CloseAction.class, null);
		await(new Callable() {
			public Object call() {
				return f.getReportPanel().getDocument() == null;
			}
		});
		click(f, OpenDocumentAction.class, file.getAbsolutePath());
		assertEquals("page header;detail(recent);page footer;", shown(f));
	}

	@Test(timeout = 60000)
	public void previewPrintsThePages() throws Exception {
		DesignerFrame f = open(report("printed"));
		final ReportPanel panel = f.getReportPanel().getPanel();
		edt(new Callable() {
			public Object call() {
				// Index 1 selects the preview tab; the wait below ends once printing has stopped,
				// at least one page exists and a page component is showing.
				panel.setSelectedIndex(1);
				return null;
			}
		});
		// the pages the engine printed, each shown in the tab
		await(new Callable() {
			public Object call() {
				return !panel.previewer.isPrinting() && panel.previewer.getPages().length > 0
						&& find(panel.previewer, ZReportPreviewer.PageComponent.class) != null;
			}
		});
		assertEquals(1, panel.getSelectedIndex());
		assertTrue(panel.getAction("print").isEnabled());
		assertTrue(ReportPrinterTest.texts(panel.previewer.getPages()[0]).contains("printed"));
	}

	@Test(timeout = 60000)
	public void drawsEachComponentWhereItsPeerIs() throws Exception {
		ZReportDocument doc = report("red");
		final ZLabel label = (ZLabel) doc.getSections()[1].getChild(0);
		label.setBackColor(Color.red);
		final ReportPanel panel = open(doc).getReportPanel().getPanel();
		assertEquals(Color.red.getRGB(), edt(new Callable() {
			public Object call() {
				// Paints the whole report into a 1000 by 1200 image and samples the point 5,5
				// inside the label's peer, which the panel converts to absolute coordinates; that
				// pixel must be the label's red background.
				BufferedImage image = new BufferedImage(1000, 1200, BufferedImage.TYPE_INT_RGB);
				panel.getReport().paint(image.createGraphics());
				Point p = panel.toAbsolute(panel.getPeer(label), new Point(5, 5));
				return image.getRGB(p.x, p.y);
			}
		}));
	}

	@Test(timeout = 60000)
	public void writesTheOptionsWhenTheLastWindowCloses() throws Exception {
		// The first closeAll clears frames left by earlier tests. Forcing instanceCount to 1 makes
		// this frame's close count as the last, so the second closeAll writes designer.xml into
		// the test directory, and that file must list d.xml.
		closeAll();
		DesignerFrame f = open(report("last"));
		// frames that other tests disposed without the close handler still count: this one is the last
		java.lang.reflect.Field count = DesignerFrame.class.getDeclaredField("instanceCount");
		count.setAccessible(true);
		count.setInt(null, 1);
		recent(new File(dir, "d.xml"));
		closeAll();
		assertFalse(f.isDisplayable());
		String xml = new String(Files.readAllBytes(new File(dir, "designer.xml").toPath()), "UTF-8");
		assertTrue(xml, xml.contains("d.xml"));
	}
}
