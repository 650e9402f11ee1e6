/*
 * Keeps one shared instance holding the current document, the file that save proposes, and a
 * lazily made xml file chooser. showDialog builds a fresh modal tabbed dialog from the pages
 * chosen by the mode bits; the pages fire "done" or "cancel" to one listener, which records the
 * chosen document, adds its file to the recent list, and hides the dialog. save and saveDocument
 * write through write, which shows an error and returns false on failure; only on success are the
 * recent list and the host's changed flag and title updated. OpenPanel copies the shared chooser's
 * directory and filter and writes the directory back after a successful load.
 */
package com.alsatec.designer.recent;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.App;
import com.alsatec.designer.CommandPanel;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.StylerRegistry;
import com.alsatec.swing.ErrorDialogs;
import com.alsatec.swing.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Chooses, opens and saves report documents. showDialog offers a page per bit of its mode: NEW
 * (a report made by one of the registry's stylers), OPEN (a report file) and RECENT (the recent
 * files); save asks where to write the document.
 */
public final class DocumentManager {

	/**
	 * Bits combine: NEW | OPEN (3) gives two tabs, 5 gives New and Recent, and 0 gives a dialog
	 * with no tabs.
	 */
	public static final int NEW = 1, OPEN = 2, RECENT = 4;

	/**
	 * Made on the first getInstance call and then reused.
	 */
	private static DocumentManager instance;

	/**
	 * Set by a "done" from the dialog or by saveDocument; save writes this document.
	 */
	private ZReportDocument document;

	private File file;

	/**
	 * Made on first use by getChooser.
	 */
	private JFileChooser chooser;

	public static DocumentManager getInstance() {
		if (instance == null)
			instance = new DocumentManager();
		return instance;
	}

	/**
	 * True when a document was chosen; getDocument then returns it.
	 */
	public boolean showDialog(final DesignerFrame owner, String title, int mode) {
		final JDialog dialog = new JDialog(owner, title, true);
		final JTabbedPane tabs = new JTabbedPane();
		// A one-element array, because the anonymous listener can only capture final locals yet
		// must report the result back after the dialog closes.
		final boolean[] done = new boolean[1];
		ActionListener close = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ("done".equals(e.getActionCommand())) {
					ZReportDocument doc = ((ActionPanel) e.getSource()).getDocument();
					// A "done" with no document leaves the dialog open.
					if (doc == null)
						return;
					document = doc;
					done[0] = true;
					File f = ZReportDocument.getCachedFile(doc);
					if (f != null)
						addRecentFile(f);
				}
				// Any other command, such as "cancel", only closes the dialog; done[0] stays
				// false.
				dialog.setVisible(false);
			}
		};
		if ((mode & NEW) != 0)
			addPage(tabs, ZMessages.getString("ZNewAction.0"), new NewPanel(owner), close);
		if ((mode & OPEN) != 0)
			addPage(tabs, ZMessages.getString("ZOpenAction.0"), new OpenPanel(), close);
		if ((mode & RECENT) != 0)
			addPage(tabs, ZMessages.getString("ZReopenAction.0"), new RecentPanel(), close);
		dialog.getContentPane().add(tabs);
		dialog.setSize(600, 450);
		dialog.setLocationRelativeTo(owner);
		// Blocks here, since the dialog is modal, until the listener hides it.
		dialog.setVisible(true);
		// Each call builds a new dialog, so the old one is released here.
		dialog.dispose();
		return done[0];
	}

	private static void addPage(JTabbedPane tabs, String title, ActionPanel page, ActionListener l) {
		page.addActionListener(l);
		tabs.addTab(title, page);
	}

	public ZReportDocument getDocument() {
		return document;
	}

	public void setDocument(ZReportDocument document) {
		this.document = document;
	}

	/**
	 * The file that save proposes.
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Asks where to save the document, proposing the file set, and saves it there.
	 */
	public void save(DesignerFrame host) {
		JFileChooser fc = getChooser();
		fc.setSelectedFile(file);
		// Cancelling leaves file and document as they were.
		if (fc.showSaveDialog(host) != JFileChooser.APPROVE_OPTION)
			return;
		// Kept even if the write fails, so the next save proposes this file again.
		file = fc.getSelectedFile();
		if (write(host, document, file)) {
			addRecentFile(file);
			refresh(host);
		}
	}

	/**
	 * Saves doc to the file it came from, or asks for one.
	 */
	public void saveDocument(ZReportDocument doc) {
		File f = ZReportDocument.getCachedFile(doc);
		document = doc;
		// With no cached file, nothing earlier is proposed and the user must pick a file.
		if (f == null) {
			file = null;
			save(App.getDesignerFrame());
		} else if (write(App.getDesignerFrame(), doc, f)) {
			refresh(App.getDesignerFrame());
		}
	}

	private static boolean write(Component owner, ZReportDocument doc, File f) {
		try {
			ZReportDocument.save(doc, f);
			return true;
		} catch (Exception e) {
			ZUtil.debug("DocumentManager", e);
			ErrorDialogs.showError(owner, ZUtil.toString(e));
			return false;
		}
	}

	public void addRecentFile(File f) {
		App.getRecentFiles().addItem(f.getAbsolutePath());
	}

	/**
	 * Shows host's document as saved.
	 */
	public void refresh(DesignerFrame host) {
		// Compared by identity: only when the host shows this very document is it marked
		// unchanged.
		if (host != null && host.getReportPanel().getDocument() == document) {
			host.getReportPanel().setChanged(false);
			host.updateTitle(document);
		}
	}

	JFileChooser getChooser() {
		if (chooser == null) {
			// Starts in the working directory with an xml filter.
			chooser = new JFileChooser(System.getProperty("user.dir"));
			chooser.setFileFilter(new ExtensionFileFilter(new String[] { "xml" }, "*.xml"));
		}
		return chooser;
	}

	/**
	 * A report file chosen and loaded.
	 */
	final class OpenPanel extends ActionPanel implements ActionListener {
		final JFileChooser fc = new JFileChooser();

		ZReportDocument doc;

		OpenPanel() {
			super.setLayout(new BorderLayout());
			// Takes the shared chooser's directory and filter into the chooser embedded in this
			// page.
			fc.setCurrentDirectory(getChooser().getCurrentDirectory());
			fc.setFileFilter(getChooser().getFileFilter());
			fc.addActionListener(this);
			add(fc);
		}

		public void actionPerformed(ActionEvent e) {
			// An embedded chooser reports its approve and cancel buttons as commands; anything but
			// approve cancels.
			if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
				try {
					doc = ZReportDocument.load(fc.getSelectedFile());
					// The directory is remembered only after a successful load.
					getChooser().setCurrentDirectory(fc.getCurrentDirectory());
					fireAction("done");
				} catch (Exception ex) {
					ZUtil.debug("DocumentManager", ex);
					ErrorDialogs.showError(this, ZUtil.toString(ex));
				}
			} else {
				fireAction("cancel");
			}
		}

		public ZReportDocument getDocument() {
			return doc;
		}
	}

	/**
	 * A new report made by the styler chosen, through its wizard.
	 */
	final class NewPanel extends ActionPanel {
		final JList stylers = new JList(StylerRegistry.getAll());

		final JLabel description = new JLabel(" ");

		final Frame owner;

		ZReportDocument doc;

		NewPanel(Frame owner) {
			super.setLayout(new BorderLayout());
			this.owner = owner;
			stylers.setCellRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index,
						boolean selected, boolean focus) {
					// Shows the styler's name as the text and its icon beside it.
					super.getListCellRendererComponent(list, ((Styler) value).getName(), index, selected, focus);
					setIcon(((Styler) value).getIcon());
					return this;
				}
			});
			stylers.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					Styler s = (Styler) stylers.getSelectedValue();
					description.setText(s == null ? " " : s.getDescription());
				}
			});
			stylers.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// A double-click acts like the first button.
					if (e.getClickCount() > 1)
						create();
				}
			});
			stylers.setSelectedIndex(0);
			CommandPanel buttons = CommandPanel.createDefault();
			buttons.getFirstButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					create();
				}
			});
			buttons.getSecondButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireAction("cancel");
				}
			});
			add(new JScrollPane(stylers), BorderLayout.CENTER);
			add(description, BorderLayout.NORTH);
			add(buttons, BorderLayout.SOUTH);
		}

		void create() {
			Styler s = (Styler) stylers.getSelectedValue();
			if (s == null)
				return;
			ReportProperties props = new ReportProperties();
			// New reports start with an A4 page size.
			props.setProperty("page.size", ZReportDocument.A4);
			doc = s.getWizard().create(owner, props);
			// A null from the wizard keeps the page open.
			if (doc != null)
				fireAction("done");
		}

		public ZReportDocument getDocument() {
			return doc;
		}
	}
}
