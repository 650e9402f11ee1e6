/*
 * Builds a file-browsing panel with a directory tree on the left and a file table on the right,
 * which chooseFile shows inside a Yes/No/Cancel confirm dialog. Selecting a tree node makes
 * valueChanged load that directory into the table, and expanding a node lazily adds its
 * subdirectories through TreeExpansionHandler. In the no-argument setup, selecting a table row
 * runs updateSelection, which records the file in selectedFile and shows its name when it passes
 * the extension filter. The nested classes reach back to the owning panel for the shared
 * FileSystemView that supplies display names and icons.
 */
package com.alsatec.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class ZFileExplorer extends JPanel implements TreeSelectionListener {

	FileTable fileTable = new FileTable(this);

	JScrollPane filesScroll = new JScrollPane(fileTable);

	JSplitPane splitPane = new JSplitPane();

	FileSystemView fileSystemView = FileSystemView.getFileSystemView();

	/**
	 * The tree starts at the first root the file system view reports.
	 */
	FileNode rootNode = new FileNode(this, fileSystemView.getRoots()[0]);

	DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

	JTree tree = new JTree(treeModel);

	/**
	 * Null accepts every file; otherwise each entry is matched with endsWith against the
	 * lower-cased path, so entries should be lower case.
	 */
	String[] extensions;

	public static void main(String[] args) {
		ZFileExplorer chooser = new ZFileExplorer();
		chooser.chooseFile((Frame) null);
	}

	public void setExtensions(String[] extensions) {
		this.extensions = extensions;
	}

	/**
	 * Set only by updateSelection and read by chooseFile after the dialog closes.
	 */
	File selectedFile;

	/**
	 * Clears any earlier choice. Returns the file selected when the dialog closed with Yes, and
	 * null otherwise.
	 */
	public File chooseFile(Frame parent) {
		selectedFile = null;
		// The panel itself is the dialog's message, so the user browses inside the dialog; any
		// answer other than Yes returns null.
		if (JOptionPane.showConfirmDialog(parent, this) != JOptionPane.YES_OPTION)
			return null;
		return this.selectedFile;
	}

	/** 显示选择的文件 */
	JTextField nameField;

	/**
	 * Used by main; the only setup that selects an initial row and listens to table selection.
	 */
	private ZFileExplorer() {
		super();

		// 设置自身布局
		setLayout(new BorderLayout());

		// 显示左右界面
		splitPane.setDividerSize(6);
		splitPane.setLeftComponent(new JScrollPane(tree));
		splitPane.setRightComponent(filesScroll);
		splitPane.setDividerLocation(180);

		filesScroll.getViewport().setBackground(Color.white);

		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(new JLabel("ff"));

		this.nameField = new JTextField();
		nameField.setPreferredSize(new Dimension(250, 22));

		namePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 20, 10));
		namePanel.add(nameField);
		add(namePanel, BorderLayout.SOUTH);

		add(splitPane, BorderLayout.CENTER);

		// 注册事件
		tree.addTreeExpansionListener(new TreeExpansionHandler());
		tree.setCellRenderer(new FileTreeCellRenderer(this));
		tree.addTreeSelectionListener(this);

		// Listeners are registered first, so selecting row 0 fires valueChanged and fills the
		// table with the root directory's contents.
		tree.setSelectionRow(0);
		tree.setComponentOrientation(ComponentOrientation.UNKNOWN);

		fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateSelection();
			}
		});
	}

	/**
	 * Unlike the no-argument constructor, this one selects no initial row and adds no table
	 * selection listener, so the table starts empty and table clicks do not update selectedFile.
	 */
	public ZFileExplorer(int b) {
		super();

		// 设置自身布局
		setLayout(new BorderLayout());

		// 显示左右界面
		splitPane.setDividerSize(6);
		splitPane.setLeftComponent(new JScrollPane(tree));
		splitPane.setRightComponent(filesScroll);
		splitPane.setDividerLocation(180);

		filesScroll.getViewport().setBackground(Color.white);

		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(new JLabel("fas"));

		this.nameField = new JTextField();
		nameField.setPreferredSize(new Dimension(250, 22));

		namePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 20, 10));

		namePanel.add(nameField);
		add(namePanel, BorderLayout.SOUTH);

		add(splitPane, BorderLayout.CENTER);

		tree.addTreeExpansionListener(new TreeExpansionHandler());
		tree.setCellRenderer(new FileTreeCellRenderer(this));
		tree.addTreeSelectionListener(this);

	}

	/**
	 * Picking a directory clears the selection and name field; picking a rejected file leaves the
	 * previous selection and text unchanged.
	 */
	public void updateSelection() {
		int row = fileTable.getSelectedRow();
		if (row > -1) {
			File selection = (File) fileTable.getValueAt(row, 0);
			if (selection.isDirectory()) {
				selectedFile = null;
				nameField.setText("");
			} else {
				if (acceptsFile(selection.getAbsolutePath())) {
					selectedFile = selection;
					nameField.setText(selection.getName());
				}
			}
		}
	}

	/**
	 * Example: with extensions {".sql"}, "C:\Data\A.SQL" lowers to "c:\data\a.sql", which ends
	 * with ".sql", so it is accepted.
	 */
	boolean acceptsFile(String filename) {
		if (extensions == null)
			return true;
		String lname = filename.toLowerCase();
		for (int i = 0; i < extensions.length; i++)
			if (lname.endsWith(extensions[i]))
				return true;
		return false;
	}

	public void valueChanged(TreeSelectionEvent tse) {
		// The tree holds only FileNode instances, so the cast to FileNode below holds.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (node == null)
			return;
		fileTable.loadDirectory(((FileNode) node).getFile());
	}

	static class FileTable extends JTable {
		FileTableModel model;

		private final ZFileExplorer explorer;

		public FileTable(ZFileExplorer explorer) {
			this.explorer = explorer;
			model = new FileTableModel(this);
			setModel(model);
			setShowGrid(false);
			TableColumnModel cmodel = getColumnModel();

			// The model defines three columns, so every column gets the file-aware renderer.
			for (int i = 0; i < 3; i++)
				cmodel.getColumn(i).setCellRenderer(new FileCellRenderer(this));

			setRowHeight(18);
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// On a double click, the row loop only checks that the click landed in the
					// first column of some row before opening the selected row.
					if (e.getClickCount() == 2) {
						for (int row = 0; row < getRowCount(); row++)
							if (getCellRect(row, 0, true).contains(e.getPoint())) {
								openSelected();
								return;
							}
					}
				}
			});
		}

		public void openSelected() {
			File file = (File) model.getValueAt(getSelectedRow(), 0);
			if (file == null)
				return;
			if (file.isDirectory())
				;
		}

		/**
		 * Old rows are cleared first, so an unreadable directory, where listFiles returns null,
		 * leaves the table empty.
		 */
		public void loadDirectory(File dir) {
			model.clearRows();
			File[] entries = dir.listFiles();
			if (entries == null)
				return;

			Vector<File> dirs = new Vector<File>();
			Vector<File> files = new Vector<File>();

			for (int i = 0; i < entries.length; i++)
				if (entries[i].isDirectory())
					dirs.add(entries[i]);
				else
					files.add(entries[i]);

			sortByName(files);
			sortByName(dirs);

			// Directories are listed before files, each group sorted by name.
			for (int i = 0; i < dirs.size(); i++)
				model.addFile(dirs.elementAt(i));
			for (int i = 0; i < files.size(); i++)
				model.addFile(files.elementAt(i));
		}

		/**
		 * Selection sort on the lower-cased system display name, so "b" and "B" compare equal and
		 * keep no defined order between them.
		 */
		public void sortByName(Vector<File> files) {
			for (int i = 0; i < files.size(); i++) {
				int smallestIndex = i;
				for (int j = i + 1; j < files.size(); j++) {
					File d1 = files.elementAt(j);
					File d2 = files.elementAt(smallestIndex);
					if (explorer.fileSystemView.getSystemDisplayName(d1).toLowerCase().compareTo(explorer.fileSystemView.getSystemDisplayName(d2).toLowerCase()) < 0)
						smallestIndex = j;
				}
				if (smallestIndex != i)
					swap(smallestIndex, i, files);
			}
		}

		private void swap(int a, int b, Vector<File> files) {
			File t = files.elementAt(a);
			files.setElementAt(files.elementAt(b), a);
			files.setElementAt(t, b);
		}

		static class FileCellRenderer extends DefaultTableCellRenderer {
			private final FileTable fileTable;

			FileCellRenderer(FileTable fileTable) {
				this.fileTable = fileTable;
			}

			/**
			 * Size and date cells never draw as selected or focused, so only the name column shows
			 * the row highlight.
			 */
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				if (column == 1) {
					setHorizontalAlignment(SwingConstants.TRAILING);
					hasFocus = false;
					isSelected = false;
				}

				else if (column == 2) {
					setHorizontalAlignment(SwingConstants.CENTER);
					hasFocus = false;
					isSelected = false;
				}

				else
					setHorizontalAlignment(SwingConstants.LEADING);

				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				return this;
			}

			public void setValue(Object value) {
				// The renderer is reused across cells, so the icon is reset to stop a file icon
				// leaking into the size and date cells.
				setIcon(null);
				if (value instanceof File) {
					File f = (File) value;
					setText(fileTable.explorer.fileSystemView.getSystemDisplayName(f));
					setIcon(fileTable.explorer.fileSystemView.getSystemIcon(f));
				} else
					super.setValue(value);
			}
		}

		static class FileTableModel extends DefaultTableModel {
			private final FileTable fileTable;

			public FileTableModel(FileTable fileTable) {
				this.fileTable = fileTable;
				addColumn("name");

				addColumn("大小");
				addColumn("日期");
			}

			public void addFile(File file) {
				// Integer division happens before wrapping, so a 1500-byte file shows 1.0 and
				// anything under 1024 bytes shows 0.0; java.sql.Date prints only the year, month
				// and day.
				addRow(new Object[] { file, new Double(file.length() / 1024), new Date(file.lastModified()) });
			}

			public void clearRows() {
				// Removing row 0 repeatedly empties the model one row at a time, with one event
				// per removal.
				while (getRowCount() != 0)
					removeRow(0);
			}

			public boolean isCellEditable(int x, int y) {
				return false;
			}
		}
	}

	/**
	 * Tree node wrapping a File whose subdirectory children are added only when loadChildren runs.
	 */
	static class FileNode extends DefaultMutableTreeNode {
		private boolean loaded;

		private final ZFileExplorer explorer;

		public FileNode(ZFileExplorer explorer, File file) {
			this.explorer = explorer;
			loaded = false;
			setUserObject(file);
		}

		/**
		 * Leaf status is asked of the file system on each call, so a directory shows an expand
		 * handle before its children are loaded.
		 */
		public boolean getAllowsChildren() {
			return isDirectory();
		}

		public boolean isLeaf() {
			return !isDirectory();
		}

		public File getFile() {
			return (File) getUserObject();
		}

		public boolean isLoaded() {
			return loaded;
		}

		public void setLoaded(boolean loaded) {
			this.loaded = loaded;
		}

		public boolean isDirectory() {
			return getFile().isDirectory();
		}

		/**
		 * Shows only the last path component, e.g. "/home/user" shows "user"; a path ending in the
		 * separator, such as a root, is shown whole.
		 */
		public String toString() {
			String human = ((File) getUserObject()).toString();
			int split = human.lastIndexOf(File.separator);
			if (split == -1 || split == human.length() - 1)
				return human;
			return human.substring(split + 1);
		}

		/**
		 * An empty or unreadable directory leaves loaded false, so it is listed again on the next
		 * expansion; once loaded, later expansions add nothing.
		 */
		public void loadChildren() {
			if (!isLoaded()) {
				File[] files = getFile().listFiles();
				if (files == null || files.length == 0)
					return;
				// Only subdirectories become tree nodes; plain files appear only in the table.
				for (int i = 0; i < files.length; i++)
					if (files[i].isDirectory())
						add(new FileNode(explorer, files[i]));

				loaded = true;
			}
		}
	}

	class TreeExpansionHandler implements TreeExpansionListener {
		public TreeExpansionHandler() {
		}

		public void treeExpanded(TreeExpansionEvent tee) {
			// Expansion loads nothing while no tree node is selected.
			if (tree.getLastSelectedPathComponent() == null)
				return;
			tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			FileNode node = (FileNode) tee.getPath().getLastPathComponent();
			node.loadChildren();
			// Tells the model the node's children changed so the tree shows the newly added
			// subdirectories.
			treeModel.nodeStructureChanged(node);
			tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		public void treeCollapsed(TreeExpansionEvent event) {
		}
	}

	static class FileTreeCellRenderer extends DefaultTreeCellRenderer {
		private final ZFileExplorer explorer;

		public FileTreeCellRenderer(ZFileExplorer explorer) {
			this.explorer = explorer;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			// Replaces the default folder and leaf icons with the system icon for the node's file;
			// every value rendered here must be a FileNode.
			setIcon(explorer.fileSystemView.getSystemIcon(((FileNode) value).getFile()));
			return this;
		}
	}
}
