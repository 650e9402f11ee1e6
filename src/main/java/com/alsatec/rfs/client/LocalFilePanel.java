/*
 * Swing panel for browsing the local file system. A path combo box and up, new-folder and delete
 * buttons sit on top, with a table of entries below. Picking a combo entry points the table at
 * that tree node's directory, and a "select" change from the table points the combo back at the
 * table's directory. Buttons and popup items act on the table's current directory or selected row.
 * Most of them then call refresh, which drops the cached children and reloads the table.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.swing.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileSystemView;

/**
 * This is basically a file explorer panel.
 */
public class LocalFilePanel extends JPanel {
	/**
	 * Static, so each icon is loaded once and shared by every panel.
	 */
	static Icon newIcon = ZUtil.getIcon("/com/alsatec/icons/newf.gif");
	static Icon deleteIcon = ZUtil.getIcon("/com/alsatec/icons/del.gif");
	static Icon returnIcon = ZUtil.getIcon("/com/alsatec/icons/return.gif");

	FileTable table = new FileTable();
	PathComboBox pathBox = new PathComboBox(FileTreeFactory.createTreeModel());
	JButton upButton = new JButton(returnIcon);
	JButton newFolderButton = new JButton(newIcon);
	JButton deleteButton = new JButton(deleteIcon);
	private JPopupMenu popupMenu;

	public LocalFilePanel() {
		setLayout(new BorderLayout());

		JPanel left = new JPanel(new BorderLayout());
		JPanel boxPanel;
		(boxPanel = new JPanel(new BorderLayout())).setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		boxPanel.add(pathBox);

		left.add(boxPanel, BorderLayout.CENTER);

		// The button row, with 25-pixel buttons and 2-pixel vertical gaps, sets the height of the
		// top strip.
		pathBox.setPreferredSize(new Dimension(25, 10));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		upButton.setPreferredSize(new Dimension(25, 25));
		upButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				goToParent();
			}

		});

		// The new-folder and delete buttons copy the up button's 25 by 25 size.
		newFolderButton.setPreferredSize(upButton.getPreferredSize());
		newFolderButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				createFolder();
			}
		});
		deleteButton.setPreferredSize(upButton.getPreferredSize());
		deleteButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent event) {
				deleteSelected();
			}

		});
		buttonPanel.add(upButton);
		buttonPanel.add(newFolderButton);
		buttonPanel.add(deleteButton);

		left.add(buttonPanel, BorderLayout.EAST);

		add(left, BorderLayout.NORTH);

		JScrollPane scrollPane;
		(scrollPane = new JScrollPane(table)).getViewport().setBackground(Color.WHITE);
		add(scrollPane, BorderLayout.CENTER);

		table.addMouseListener(new MouseAdapter() {
			public final void mouseClicked(MouseEvent event) {
				// AWT sets META_MASK on mouse events for the third mouse button, so only that
				// click opens the popup, at the click point.
				if ((InputEvent.META_MASK & event.getModifiers()) != 0) {
					LocalFilePanel.this.getPopupMenu().show(LocalFilePanel.this.table, event.getX(), event.getY());
				}
			}
		});

		setBackground(Color.WHITE);
		setOpaque(true);

		// A failure here is only printed, and construction goes on.
		try {
			loadRoots();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Both sync listeners are added after loadRoots, so the first root load notifies neither
		// the table nor the combo.
		pathBox.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				openSelectedDirectory();
			}
		});
		table.addChangeListener(new ChangeListener() {
			public final void stateChanged(ChangeEvent event) {
				// The table signals with a ChangeEvent whose source is the string "select"; other
				// sources are ignored.
				if (event.getSource().equals("select")) {
					LocalFilePanel.this.pathBox.setDirectory(((FileEntry) LocalFilePanel.this.table.getDirectory()).getFile());
				}
			}
		});
	}

	/**
	 * 打开地址栏选择的目录
	 */
	protected final void openSelectedDirectory() {
		//显示目录树上选中的目录
		IndexedValue indexedTreeNode;
		// With nothing selected this does nothing. Otherwise the combo item wraps a FileTreeNode,
		// and the table gets a new FileEntry for that node's file.
		if ((indexedTreeNode = (IndexedValue) pathBox.getSelectedItem()) != null) {
			FileTreeNode node = (FileTreeNode) indexedTreeNode.getValue();
			//设置表格目录
			table.setDirectory(FileEntry.fromFile(node.getFile()));
		}
	}

	/**
	 * The action goes at the top of the popup, which is built first if needed. It also becomes the
	 * table's open action.
	 */
	public void addAction(Action action) {
		getPopupMenu().insert(action, 0);
		table.setOpenAction(action);
	}

	/**
	 * Delete the selected file.
	 */
	protected final void deleteSelected() {
		String error = null;
		FileEntry entry;
		if ((entry = (FileEntry) getSelectedNode()) != null) {
			java.io.File file = entry.getFile();
			// The prompt takes a directory or file wording from keys 3 and 4, with the name
			// between a prefix and a suffix.
			error = ZMessages.getString(entry.isDirectory() ? "ZLocalFilePanel.3" : "ZLocalFilePanel.4")
					+ entry.getName() + ZMessages.getString("ZLocalFilePanel.5");
			if (JOptionPane.showConfirmDialog(getTopLevelAncestor(), error,
					ZMessages.getString("ZLocalFilePanel.6"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				boolean success;
				// Plain files go through File.delete and directories through deleteRecursively.
				// Only on success is the table refreshed; on failure an error dialog appears.
				if (!(success = // Delete file or directory
						!entry.isDirectory() ? file.delete() : deleteRecursively(file))) {
					error = ZMessages.getString("ZLocalFilePanel.7") + entry.getName()
							+ ZMessages.getString("ZLocalFilePanel.8");
					ErrorDialogs.showError(getTopLevelAncestor(), error);
				} else {
					refresh();
				}
			}
		}
	}

	/**
	 * Create a new folder in the current directory.
	 */
	protected final void createFolder() {
		FileEntry currentDir;
		// Without a current directory the button does nothing.
		if ((currentDir = (FileEntry) table.getDirectory()) != null) {
			String folder;
			// Cancel returns null and ends the method without creating anything.
			if ((folder = JOptionPane.showInputDialog(getTopLevelAncestor(),
					new JLabel(ZMessages.getString("ZLocalFilePanel.9")))) == null) {
				return;
			}

			// Create a new Directory or SubDirectory
			File parent;
			// If the entry has no File, the name is used as given, so a relative name resolves
			// against the working directory.
			if ((parent = currentDir.getFile()) == null) {
				parent = new File(folder);
			} else {
				parent = new File(parent.getAbsolutePath(), folder);
			}
			// mkdirs also creates missing parents, so a name like "a/b" makes both levels.
			if (!parent.exists()) {
				parent.mkdirs();
			}
			try {
				refresh();
			} catch (Exception exception) {
				ErrorDialogs.showError(getTopLevelAncestor(), exception.getMessage());
			}
		}
	}

	/**
	 * Go to the parent of the current directory.
	 */
	protected final void goToParent() {
		FileEntry current;
		java.io.File file;
		// At a file system root getParentFile is null, so nothing moves.
		if ((current = (FileEntry) table.getDirectory()) != null && (file = current.getFile().getParentFile()) != null) {
			//改变表格的根目录
			table.setDirectory(FileEntry.fromFile(file));
			//加载父目录
			IndexedValue iv = (IndexedValue) pathBox.getSelectedItem();
			FileTreeNode parentNode = (FileTreeNode) iv.getValue();
			FileTreeNode prnt;
			// The combo steps up one tree level on its own. If its node has no parent, the combo
			// stays put while the table has moved.
			if ((prnt = (FileTreeNode) parentNode.getParent()) != null) {
				pathBox.setSelectedItem(new IndexedValue(prnt, 0, false));
			}
		}
	}

	/**
	 * 刷新当前目录，即选中当前所在目录，并重新读取数据
	 */
	public void refresh() {
		FileEntry current;
		// The current entry's children are cleared and its loaded flag reset before table.reload.
		// Errors are printed and shown in a dialog.
		if ((current = (FileEntry) table.getDirectory()) != null) {
			//清空数据
			current.clearChildren();
			current.setLoaded(false);
			try {
				//重新加载表格
				table.reload();
			} catch (Exception exception) {
				exception.printStackTrace();
				ErrorDialogs.showError(getTopLevelAncestor(), exception.getMessage());
			}
		}
	}

	/**
	 * Load the first file system root into the table
	 */
	public void loadRoots() throws Exception {
		// Always takes the first root FileSystemView reports. An empty array throws, which the
		// constructor catches.
		java.io.File file = FileSystemView.getFileSystemView().getRoots()[0];
		FileEntry root = FileEntry.fromFile(file);
		//设置表格数据源
		table.setDirectory(root);

	}

	/**
	 * Clear this table model of any rows.
	 */
	public void clearTable() {
		((FileTableModel) table.getModel()).clearRows();
	}

	public FileNode getSelectedNode() {
		int row;
		// Column 0 holds the row's node object. -1 means no selection, and the method returns
		// null.
		if ((row = table.getSelectedRow()) != -1) {
			return (FileNode) table.getValueAt(row, 0);
		}
		return null;
	}

	public JPopupMenu getPopupMenu() {
		// Built lazily once, in this order: up, refresh, separator, new folder, delete, rename.
		// addAction later puts items above these.
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			popupMenu.add(new AbstractAction(ZMessages.getString("ZLocalFilePanel.10")) {
				public final void actionPerformed(ActionEvent event) {
					goToParent();
				}

			});
			popupMenu.add(new AbstractAction(ZMessages.getString("ZLocalFilePanel.11")) {
				public final void actionPerformed(ActionEvent event) {
					refresh();
				}
			});

			popupMenu.addSeparator();
			popupMenu.add(new AbstractAction(ZMessages.getString("ZLocalFilePanel.12")) {
				public final void actionPerformed(ActionEvent event) {
					createFolder();
				}

			});
			popupMenu.add(new AbstractAction(ZMessages.getString("ZLocalFilePanel.13")) {
				public final void actionPerformed(ActionEvent event) {
					deleteSelected();
				}

			});
			popupMenu.add(new AbstractAction(ZMessages.getString("ZLocalFilePanel.14")) {
				public final void actionPerformed(ActionEvent event) {
					renameSelected();
				}

			});
		}
		return popupMenu;
	}

	protected final void renameSelected() {
		String error = null;
		FileEntry selected;
		if ((selected = (FileEntry) getSelectedNode()) != null) {
			java.io.File file = selected.getFile();

			String prompt = ZMessages.getString(
					selected.isDirectory() ? "ZLocalFilePanel.15" : "ZLocalFilePanel.16") + file.getName()
					+ ZMessages.getString("ZLocalFilePanel.17");
			String name;
			if ((name = JOptionPane.showInputDialog(getTopLevelAncestor(), prompt)) == null) {
				return;
			}
			try {
				File newFile;
				// The new name is resolved in the same parent directory. An existing target or a
				// failed renameTo sets an error.
				if ((newFile = new File(file.getParent(), name)).exists()) {
					error = ZMessages.getString("ZLocalFilePanel.18") + newFile
							+ ZMessages.getString("ZLocalFilePanel.19");
				} else if (file.renameTo(newFile)) {
					refresh();
				} else {
					error = ZMessages.getString("ZLocalFilePanel.20") + selected.getName()
							+ ZMessages.getString("ZLocalFilePanel.21");
				}
				if (error != null) {
					// Throwing the error sends it to the same catch that shows dialogs for other
					// exceptions.
					throw new Exception(error);
				}
			} catch (Exception exception) {
				ErrorDialogs.showError(getTopLevelAncestor(), exception.getMessage());
			}
		}
	}

	/**
	 * Tries to delete a file and if fails do recursive
	 * call to ensure that all the files are deleted successfully.
	 */
	public static boolean deleteRecursively(File folder) {
		File[] files;

		// Get the files in the directory
		if ((files = folder.listFiles()) != null) {
			// Iterate through the current directory to delete the files/folder
			for (int i = 0; i < files.length; i++) {
				File file;
				boolean thisSucceeded;
				// See if this can be deleted as a simple file
				if (!(thisSucceeded = (file = files[i]).delete())) {
					if (file.isDirectory()) {
						//recursively delete the contents of the directory
						deleteRecursively(file);
					}
				}
			}
		}
		return folder.delete(); // Try to delete the file/folder
	}

	/**
	 * 返回当前选中节点及其子节点中的文件
	 */
	public File[] getSelectedFiles() {
		FileEntry node;
		if ((node = (FileEntry) getSelectedNode()) != null) {
			Vector vector = new Vector();
			collectFiles(node, vector);
			return (File[]) vector.toArray(new File[0]);
		} else {
			return null;
		}
	}

	private void collectFiles(FileEntry node, Vector vector) {

		if (!node.isDirectory()) {
			//当前为文件，加入列表
			vector.add(node.getFile());
		}

		FileNode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++) {
			collectFiles((FileEntry) children[i], vector);
		}
	}

	/**
	 * Returns null when the table has no directory set.
	 */
	public File getCurrentDirectory() {
		FileEntry entry;
		if ((entry = (FileEntry) table.getDirectory()) != null) {
			return entry.getFile();
		}
		return null;
	}
}
