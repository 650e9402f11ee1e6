/*
 * Swing panel that browses a remote file system through a FileTable, with a path combo box of
 * visited directories, a toolbar and a right-click menu for going up, refreshing, creating,
 * deleting and renaming entries. connect must run first, because it obtains the session id and
 * root node that every remote call reuses with the server URL. Each change on the server goes
 * through ZRemoteFileClientUtil and is followed by refresh, which lists the current directory
 * again. The panel also turns local files and remote nodes into upload and download jobs for the
 * current directory.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.ZXmlServer;
import com.alsatec.swing.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RemoteFilePanel extends JPanel {

	/**
	 * Shared toolbar icons, loaded once when the class is loaded.
	 */
	static Icon newIcon = ZUtil.getIcon("/com/alsatec/icons/newf.gif");

	static Icon deleteIcon = ZUtil.getIcon("/com/alsatec/icons/del.gif");
	static Icon returnIcon = ZUtil.getIcon("/com/alsatec/icons/return.gif");

	/**
	 * Set by connect and cleared by disconnect; the remote operations read its URL, so they need a
	 * prior connect.
	 */
	ZXmlServer server;

	FileTable table = new FileTable();

	/**
	 * Declared after table so the table already exists when the combo box registers itself as the
	 * table's change listener in its constructor.
	 */
	PathComboBox pathCombo = new PathComboBox(table);
	JButton backButton = new JButton(returnIcon);
	JButton newFolderButton = new JButton(newIcon);
	JButton deleteButton = new JButton(deleteIcon);
	/**
	 * Returned by ZRemoteFileClientUtil.connect and passed with every later remote call.
	 */
	private String sessionId;
	private JPopupMenu popupMenu;

	public RemoteFilePanel() {
		super();

		setLayout(new BorderLayout());

		JPanel toolbar = new JPanel(new BorderLayout());

		JPanel comboPanel = new JPanel(new BorderLayout());

		comboPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		comboPanel.add(pathCombo);

		toolbar.add(comboPanel, BorderLayout.CENTER);

		pathCombo.setPreferredSize(new Dimension(25, 10));// 经过前后几个按钮挤占剩余的长度

		JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));

		backButton.setPreferredSize(new Dimension(25, 25));

		backButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				goBack();
			}

		});

		newFolderButton.setPreferredSize(backButton.getPreferredSize());
		newFolderButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				createFolder();
			}

		});

		deleteButton.setPreferredSize(backButton.getPreferredSize());
		deleteButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				deleteSelected();
			}

		});

		actionPanel.add(backButton);
		actionPanel.add(newFolderButton);
		actionPanel.add(deleteButton);

		toolbar.add(actionPanel, BorderLayout.EAST);

		add(toolbar, BorderLayout.NORTH);

		final JScrollPane scrollPanel = new JScrollPane(table);
		scrollPanel.getViewport().setBackground(Color.WHITE);

		add(scrollPanel, BorderLayout.CENTER);

		table.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				// Only right-button clicks open the context menu, which appears at the click point
				// inside the table.
				if ((InputEvent.BUTTON3_MASK & e.getModifiers()) != 0) {
					getPopupMenu().show(table, e.getX(), e.getY());
				}
			}

		});
		
		this.setBackground(Color.WHITE);
		this.setOpaque(true);

	}

	/**
	 * Inserted at index 0 so the added action sits above the built-in items; it also becomes the
	 * table's open action, whereas addTableAction does only the latter.
	 */
	public void addAction(Action action) {
		getPopupMenu().insert(action, 0);
		table.setOpenAction(action);
	}

	/**
	 * Deletes the selected entry by its parent path and name, then lists the current directory
	 * again. A server error is shown in a dialog and nothing is refreshed.
	 */
	protected final void deleteSelected() {
		FileNode node = getSelectedFile();
		if (node != null) {
			String hostpath = node.getParentPath();
			String filename = node.getName();
			try {
				ZRemoteFileClientUtil.del(server.getUrl(), sessionId, hostpath, filename);
				refresh();
			} catch (Exception ex) {
				ErrorDialogs.showError(getTopLevelAncestor(), ex.getMessage());
			}
		}
	}

	/**
	 * Creates a folder inside the current directory. Cancelling the name prompt returns null and
	 * does nothing.
	 */
	protected final void createFolder() {
		FileNode node = table.getDirectory();
		if (node != null) {
			String hostpath = node.getFullPath();
			String filename = JOptionPane.showInputDialog(getTopLevelAncestor(),
					ZMessages.getString("ZHttpFilePanel.3"));
			if (filename == null)
				return;
			try {
				ZRemoteFileClientUtil.md(server.getUrl(), sessionId, hostpath, filename);
				refresh();
			} catch (Exception ex) {
				ErrorDialogs.showError(getTopLevelAncestor(), ex.getMessage());
			}
		}
	}

	protected final void goBack() {
		table.openParent();
	}

	/**
	 * Children are cleared before the listing. If ls fails, the directory is shown empty and the
	 * error is shown in a dialog.
	 */
	public void refresh() {
		FileNode node = table.getDirectory();
		if (node != null) {
			String hostpath = node.getFullPath();
			// The path is read before the children are cleared; ls then refills this node from the
			// server listing.
			node.clearChildren();
			try {
				ZRemoteFileClientUtil.ls(node, server.getUrl(), sessionId, hostpath, true);
				table.reload();
			} catch (Exception ex) {
				table.reload();
				ErrorDialogs.showError(getTopLevelAncestor(), ex.getMessage());
			}
		}

	}

	/**
	 * Hands a new root node named "." to ZRemoteFileClientUtil.connect, which returns the session
	 * id. That node then becomes the table's directory. server is stored only after the call
	 * returns, so a failed connect leaves the previous server in place.
	 */
	public void connect(ZXmlServer server) throws Exception {
		FileNode serverRoot = new FileNode(".", null);

		sessionId = ZRemoteFileClientUtil.connect(serverRoot, server.getUrl(), server.getServer(),
				server.getUser(), server.getPassword());

		table.setDirectory(serverRoot);
		this.server = server;
	}

	public void disconnect() {
		((FileTableModel) table.getModel()).clearRows();
		this.server = null;
	}

	/**
	 * Column 0 of the table holds the FileNode. Returns null when no row is selected.
	 */
	public FileNode getSelectedFile() {
		FileNode node = null;
		int row = table.getSelectedRow();
		if (row != -1) {
			node = (FileNode) table.getValueAt(row, 0);
		}
		return node;
	}

	public FileNode getCurrentDirectory() {
		return table.getDirectory();
	}

	/**
	 * Built on the first call and reused afterwards, so actions added by addAction stay in the
	 * same menu.
	 */
	public JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();

			popupMenu.add(new AbstractAction(ZMessages.getString("ZHttpFilePanel.5")) {

				public void actionPerformed(ActionEvent e) {
					goBack();
				}

			});

			popupMenu.add(new AbstractAction(ZMessages.getString("ZHttpFilePanel.6")) {

				public void actionPerformed(ActionEvent e) {
					refresh();
				}

			});

			popupMenu.addSeparator();

			popupMenu.add(new AbstractAction(ZMessages.getString("ZHttpFilePanel.7")) {

				public void actionPerformed(ActionEvent e) {
					createFolder();
				}

			});

			popupMenu.add(new AbstractAction(ZMessages.getString("ZHttpFilePanel.8")) {

				public void actionPerformed(ActionEvent e) {
					deleteSelected();
				}

			});

			popupMenu.add(new AbstractAction(ZMessages.getString("ZHttpFilePanel.9")) {

				public void actionPerformed(ActionEvent e) {
					rename();
				}

			});
		}
		return popupMenu;
	}

	protected final void rename() {
		FileNode node = getSelectedFile();
		if (node != null) {
			// Uses the parent node's full path, unlike deleteSelected, which uses getParentPath.
			String hostpath = node.getParent().getFullPath();
			String filename = node.getName();

			// The prompt is two messages around the old name, picked by whether the entry is a
			// directory.
			String message = ZMessages.getString(node.isDirectory() ? "ZHttpFilePanel.10" : "ZHttpFilePanel.11")
					+ filename + ZMessages.getString("ZHttpFilePanel.12");
			String newName = JOptionPane.showInputDialog(getTopLevelAncestor(), message);

			if (newName == null)
				return;
			try {
				ZRemoteFileClientUtil.ren(server.getUrl(), sessionId, hostpath, filename, newName);
				refresh();
			} catch (Exception ex) {
				ErrorDialogs.showError(getTopLevelAncestor(), ex.getMessage());
			}
		}
	}

	/**
	 * prefixLength is how many leading characters are cut from each absolute local path to make the
	 * remote name. For example, with base "/home/u/" (8) the file "/home/u/a/b.txt" becomes
	 * "a/b.txt". Returns null when no directory is open.
	 */
	public TransferJob[] createUploadJobs(File[] files, int prefixLength) {
		FileNode dir = table.getDirectory();
		if (dir != null) {
			Vector jobs = new Vector();

			String path = dir.getFullPath();

			for (int i = 0; i < files.length; i++) {
				String name = trimPath(prefixLength, files[i]);
				UploadTask job = new UploadTask(server.getUrl(), sessionId, path, name, files[i],
						false);
				jobs.add(job);
			}
			return (TransferJob[]) jobs.toArray(new TransferJob[0]);
		}
		return null;
	}

	/**
	 * prefixLength must not exceed the absolute path's length, or substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String trimPath(int prefixLength, File file) {
		return file.getAbsolutePath().substring(prefixLength);
	}

	/**
	 * 
	 * @return recursively traverse directories, get all files that is selected in tree
	 */
	public FileNode[] getSelectedFiles() {
		// Returns null when nothing is selected. A selected plain file yields a one-element array.
		FileNode selected = getSelectedFile();
		if (selected != null) {
			Vector v = new Vector();
			collectFiles(selected, v);
			return (FileNode[]) v.toArray(new FileNode[0]);
		}
		return null;
	}

	/**
	 * Depth-first: adds this node when it is not a directory, then visits each child, so
	 * directories contribute only their files.
	 */
	private void collectFiles(FileNode node, Vector v) {
		if (!node.isDirectory()) {
			v.add(node);
		}
		FileNode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++) {
			collectFiles(children[i], v);
		}
	}

	public TransferJob[] createDownloadJobs(String parentDir, FileNode[] nodes) {
		FileNode node = table.getDirectory();
		if (node != null) {
			Vector jobs = new Vector();

			String hostpath = node.getFullPath();
			// Each node's full path is cut by the current directory's path length, so the nodes
			// must lie under that directory. For a current path "/data" (5 characters),
			// "/data/x/y.bin" becomes "/x/y.bin".
			int prefixLength = hostpath.length();
			for (int i = 0; i < nodes.length; i++) {
				String filename = trimName(prefixLength, nodes[i]);
				// path relative to the current directory, kept under the local parent directory
				File local = new File(parentDir, filename);

				// The node's label is parsed as the file size. A non-numeric label throws
				// NumberFormatException, and no jobs are returned.
				long size = Long.parseLong(nodes[i].getLabel());

				DownloadTask job = new DownloadTask(server.getUrl(), sessionId, hostpath, filename,
						parentDir, local, size, false);
				jobs.add(job);
			}
			return (TransferJob[]) jobs.toArray(new TransferJob[0]);
		}
		return null;
	}

	private static String trimName(int prefixLength, FileNode node) {
		return node.getFullPath().substring(prefixLength);
	}

	public void addTableAction(Action action) {
		table.setOpenAction(action);

	}

	/**
	 * Keeps the directories the table has shown, newest first, and opens the chosen one in the
	 * table.
	 */
	final class PathComboBox extends JComboBox implements ChangeListener {
		private FileTable table;

		PathComboBox(FileTable table) {
			this.table = table;
			this.table.addChangeListener(this);

			setRenderer(new DefaultListCellRenderer() {

				public Component getListCellRendererComponent(JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					// Shows each node by its full path rather than by its toString.
					return super.getListCellRendererComponent(list, value == null ? null
							: ((FileNode) value).getFullPath(), index, isSelected, cellHasFocus);
				}

			});

			addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					onSelect();
				}

			});

		}

		protected final void onSelect() {
			FileNode selected = (FileNode) getSelectedItem();
			if (selected != null) {
				table.loadDirectory(selected);
			}
		}

		/**
		 * Matches by full path so revisiting a directory adds no duplicate entry; the node is
		 * selected either way.
		 */
		private void addAndSelect(FileNode node) {
			boolean found = false;
			DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();

			for (int i = 0; i < model.getSize(); i++) {
				FileNode current = (FileNode) model.getElementAt(i);
				if (current.getFullPath().equals(node.getFullPath())) {
					found = true;
					break;
				}
			}
			if (!found) {
				model.insertElementAt(node, 0);
			}

			setSelectedItem(node);

		}

		public final void stateChanged(ChangeEvent e) {
			// The table signals through the event source: "select" adds and selects the table's
			// current directory, and "close" empties the list.
			if (e.getSource() == "select") {
				addAndSelect(table.getDirectory());
			} else if (e.getSource() == "close") {
				DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
				model.removeAllElements();

			}

		}

	}

}
