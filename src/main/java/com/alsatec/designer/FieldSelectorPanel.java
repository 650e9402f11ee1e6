/*
 * Panel for picking report display fields. A tree on the left is built from a ZRowsReader, and a
 * SummaryTable on the right holds one row per chosen field as (ColumnInfo, alias). The buttons
 * copy fields from the tree into the table and remove or reorder table rows. Each table model
 * change re-flags the tree nodes already listed, so the add button is disabled for them, and
 * enables or disables the remaining buttons. setRowsReader fills the tree, and saveItems writes
 * the final field list and aliases into ReportProperties.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rowset.ColumnInfo;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.styler.ReportProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 字段选择面板
 */
public final class FieldSelectorPanel extends JPanel implements
		ListDataListener, ChangeListener, ListSelectionListener,
		TableModelListener {
	/**
	 * Starts with a null argument; setRowsReader later replaces its model.
	 */
	DesignTree tree = new DesignTree(null);

	SummaryTable table;

	/**
	 * Label of the last field node picked in the tree; the add button uses it as the new row's
	 * default alias.
	 */
	private String aliasName;

	/**
	 * Set only in stateChanged, and only for an unflagged field node. It is never cleared, so the
	 * add button's enabled state is what keeps stale values out of the table.
	 */
	ColumnInfo selectedField;

	ZRowsReader rowsReader;

	JButton removeAllButton;

	private JButton selectAllButton;

	JButton moveUpButton;

	JButton moveDownButton;

	/**
	 * Rebuilds the table from the nodes returned by tree.findNodes(1). A node is skipped when its
	 * user object is already in column 0, so repeated objects give one row. Row 0 is selected only
	 * when at least one node was found.
	 */
	public final void addSelectedItems() {
		table.clearRows();
		IconTreeNode[] nodes;
		if ((nodes = tree.findNodes(1)).length > 0) {
			for (int i = 0; i < nodes.length; i++) {
				if (!table.containsValue(0, nodes[i].getUserObject()))
					table.addRow2(new Object[] {
							nodes[i].getUserObject(),
							nodes[i].label });
			}
			table.selectRow(0);
		}
	}

	/**
	 * initComponents must run before the table listeners are added, because tableChanged uses the
	 * buttons it creates. The tree listener is added first, so stateChanged sees a null addButton
	 * if the tree fires during setup.
	 */
	public FieldSelectorPanel() {
		tree.addChangeListener(this);
		initComponents();

		table = new SummaryTable(new String[] {
				ZMessages.getString("ZDisplayFieldSelector.0"),
				ZMessages.getString("ZDisplayFieldSelector.a0") });

		// Only the alias column is editable; the field column stays fixed.
		table.setEditable(1, true);

		tableScrollPane.getViewport().setView(table);
		selectAllButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent event) {
				addSelectedItems();
			}
		});

		addButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				if (selectedField != null) {
					// Adds the picked field with its tree label as alias. It then moves the tree
					// selection down, so repeated clicks add fields one after another.
					table.addRow2(new Object[] { selectedField,
							FieldSelectorPanel.getAlias(FieldSelectorPanel.this) });
					selectNextRow();
				}
			}
		});
		removeButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent event) {
				int selectedRow;
				selectedRow = table.getSelectedRow();
				table.removeRow(selectedRow, true);
			}
		});
		removeAllButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				table.clearRows();
			}
		});
		moveUpButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				table.moveUp();
			}
		});
		moveDownButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				table.moveDown();
			}
		});
		table.getSelectionModel().addListSelectionListener(this);
		table.getModel().addTableModelListener(this);

	}

	/**
	 * Does nothing without a tree selection. Stops at the last row instead of wrapping.
	 */
	final void selectNextRow() {
		int i;
		int[] selected = tree.getSelectionRows();
		if (selected == null || selected.length == 0)
			return;
		// Works from the first selected row. For example, with 5 visible rows and row 2 selected,
		// row 3 becomes selected; at row 4 nothing changes.
		if ((i = selected[0]) < tree.getRowCount() - 1)
			tree.setSelectionRow(tree.getSelectionRows()[0] + 1);
	}

	public final void stateChanged(ChangeEvent event) {
		TreePath selectionPath;
		boolean b;
		if (event.getSource() == tree) {
			if ((selectionPath = tree.getSelectionPath()) != null) {
				IconTreeNode lastPathComponent;
				// A node qualifies only if it holds a ColumnInfo and is not flagged, meaning
				// refreshAliases found it in the table. Any other node disables the add button but
				// leaves selectedField and aliasName unchanged.
				b = (lastPathComponent = (IconTreeNode) selectionPath
						.getLastPathComponent()).getUserObject() instanceof ColumnInfo
						&& !lastPathComponent.isFlagged();
				addButton.setEnabled(b);
				if (b) {
					IconTreeNode lastPathComponent1 = (IconTreeNode) tree
							.getSelectionPath().getLastPathComponent();
					selectedField = (ColumnInfo) lastPathComponent1
							.getUserObject();
					aliasName = lastPathComponent1.label;
				}
			}
		}
	}

	public final void contentsChanged(ListDataEvent event) {
		updateButtons();
	}

	public final void intervalAdded(ListDataEvent event) {
		updateButtons();
	}

	/**
	 * Move buttons follow the table's canMoveUp and canMoveDown. This runs after list data events
	 * and after each change of table row selection.
	 */
	private void updateButtons() {
		moveUpButton.setEnabled(this.table.canMoveUp());
		moveDownButton.setEnabled(this.table.canMoveDown());
	}

	public final void intervalRemoved(ListDataEvent event) {
		updateButtons();
	}

	public final void setRowsReader(ZRowsReader rowsReader) {

		// Compares by reference, so passing the same reader again keeps the table rows. A new
		// reader, or null, clears the table first.
		if (this.rowsReader != rowsReader) {
			this.rowsReader = rowsReader;
			table.clearRows();
			tree
					.setModel(rowsReader == null ? new DefaultTreeModel(null)
							: new DefaultTreeModel(DataTreeFactory
									.createReaderTreeNode(rowsReader)));
			// Expands visible row 0 and selects visible row 1, the first row below it. The
			// selection change lets stateChanged arm the add button.
			if (tree.getRowCount() > 0) {
				tree.expandRow(0);
				tree.setSelectionRow(1);
			}
		}
	}

	JScrollPane treeScrollPane;

	JScrollPane tableScrollPane;

	JLabel rightLabel;

	JLabel leftLabel;

	JButton addButton;

	JButton removeButton;

	JPanel buttonPanel;

	JPanel rightPanel;

	JPanel leftPanel;

	JPanel mainPanel;

	/**
	 * Lays out three cells in mainPanel: the tree panel, a button column and the table panel. The
	 * side panels get weightx 50 each, so they share extra width equally, while the button column,
	 * with weight 0, keeps its preferred width. Exceptions are printed and not rethrown.
	 */
	private void initComponents() {
		try {
			mainPanel = new JPanel();
			leftPanel = new JPanel();
			leftLabel = new JLabel();
			treeScrollPane = new JScrollPane(tree);
			buttonPanel = new JPanel();
			selectAllButton = new javax.swing.JButton(ZUtil
					.getIcon("/com/alsatec/icons/selectall.gif"));
			addButton = new javax.swing.JButton(ZUtil
					.getIcon("/com/alsatec/icons/select.gif"));
			removeButton = new javax.swing.JButton(ZUtil
					.getIcon("/com/alsatec/icons/unselect.gif"));
			removeAllButton = new javax.swing.JButton(ZUtil
					.getIcon("/com/alsatec/icons/unselectall.gif"));
			moveDownButton = new javax.swing.JButton(ZUtil
					.getIcon("/com/alsatec/icons/movedown.gif"));
			moveUpButton = new javax.swing.JButton(ZUtil
					.getIcon("/com/alsatec/icons/moveup.gif"));
			rightPanel = new JPanel();
			rightLabel = new JLabel();
			tableScrollPane = new JScrollPane();
			this.setLayout(new java.awt.BorderLayout());

			this.setPreferredSize(new java.awt.Dimension(356, 238));
			this.setBorder(new EmptyBorder(new java.awt.Insets(20, 20, 40, 20)));
			// mainPanel
			mainPanel.setLayout(new java.awt.GridBagLayout());
			((java.awt.GridBagLayout) mainPanel.getLayout()).columnWidths = null;
			((java.awt.GridBagLayout) mainPanel.getLayout()).rowHeights = null;
			((java.awt.GridBagLayout) mainPanel.getLayout()).columnWeights = null;
			((java.awt.GridBagLayout) mainPanel.getLayout()).rowWeights = null;

			mainPanel.setVisible(true);

			this.add(mainPanel, "Center");

			// leftPanel
			leftPanel.setLayout(new java.awt.BorderLayout(0, 0));
			((java.awt.BorderLayout) leftPanel.getLayout()).setHgap(0);
			((java.awt.BorderLayout) leftPanel.getLayout()).setVgap(0);

			leftPanel.setVisible(true);
			leftPanel.setPreferredSize(new java.awt.Dimension(97, 171));
			leftPanel.setBounds(new java.awt.Rectangle(280, 0, 158, 253));
			mainPanel.add(leftPanel, new java.awt.GridBagConstraints(
					java.awt.GridBagConstraints.RELATIVE,
					java.awt.GridBagConstraints.RELATIVE, 1, 1, 50.0, 100.0,
					java.awt.GridBagConstraints.CENTER,
					java.awt.GridBagConstraints.BOTH,
					new java.awt.Insets(0, 0, 0, 0), 0, 0));
			// leftLabel
			leftLabel.setLayout(null);

			leftLabel.setText(ZMessages.getString("ZDisplayFieldSelector.7"));
			leftLabel.setPreferredSize(new java.awt.Dimension(23, 21));
			leftPanel.add(leftLabel, "North");
			// treeScrollPane
			treeScrollPane.setVisible(true);
			leftPanel.add(treeScrollPane, "Center");
			// buttonPanel
			buttonPanel.setLayout(new java.awt.GridBagLayout());

			buttonPanel.setVisible(true);
			buttonPanel.setPreferredSize(new java.awt.Dimension(82, 162));
			buttonPanel.setBounds(new java.awt.Rectangle(0, 0, 115, 264));
			mainPanel.add(buttonPanel, new java.awt.GridBagConstraints(
					java.awt.GridBagConstraints.RELATIVE,
					java.awt.GridBagConstraints.RELATIVE, 1, 1, 0.0, 100.0,
					java.awt.GridBagConstraints.CENTER,
					java.awt.GridBagConstraints.BOTH,
					new java.awt.Insets(0, 0, 0, 0), 0, 0));
			// selectAllButton
			selectAllButton.setVisible(true);
			selectAllButton.setPreferredSize(new java.awt.Dimension(45, 28));
			selectAllButton.setBounds(new java.awt.Rectangle(7, 109, 50, 34));
			// gridx 0 with gridy RELATIVE stacks the buttons vertically in the order they are
			// added, each 5 pixels below the previous one.
			buttonPanel.add(selectAllButton,
					new java.awt.GridBagConstraints(0,
							java.awt.GridBagConstraints.RELATIVE, 1, 1, 0.0,
							0.0, java.awt.GridBagConstraints.CENTER,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 0, 0, 0), 0, 0));

			// addButton
			addButton.setVisible(true);
			addButton.setPreferredSize(new java.awt.Dimension(45, 28));
			addButton.setBounds(new java.awt.Rectangle(7, 109, 50, 34));
			buttonPanel.add(addButton,
					new java.awt.GridBagConstraints(0,
							java.awt.GridBagConstraints.RELATIVE, 1, 1, 0.0,
							0.0, java.awt.GridBagConstraints.CENTER,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 0, 0, 0), 0, 0));
			// removeButton
			removeButton.setVisible(true);
			removeButton.setPreferredSize(new java.awt.Dimension(45, 28));
			removeButton.setBounds(new java.awt.Rectangle(57, 109, 50, 34));
			// Both remove buttons start disabled; tableChanged enables them once the table has
			// rows.
			removeButton.setEnabled(false);
			buttonPanel.add(removeButton,
					new java.awt.GridBagConstraints(0,
							java.awt.GridBagConstraints.RELATIVE, 1, 1, 0.0,
							0.0, java.awt.GridBagConstraints.CENTER,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 0, 0, 0), 0, 0));
			// removeAllButton
			removeAllButton.setVisible(true);
			removeAllButton.setPreferredSize(new java.awt.Dimension(45, 28));
			removeAllButton.setBounds(new java.awt.Rectangle(57, 109, 50, 34));
			removeAllButton.setEnabled(false);
			buttonPanel.add(removeAllButton,
					new java.awt.GridBagConstraints(0,
							java.awt.GridBagConstraints.RELATIVE, 1, 1, 0.0,
							0.0, java.awt.GridBagConstraints.CENTER,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 0, 0, 0), 0, 0));
			// rightPanel
			rightPanel.setLayout(new java.awt.BorderLayout());

			rightPanel.setVisible(true);
			rightPanel.setPreferredSize(new java.awt.Dimension(97, 171));
			mainPanel.add(rightPanel, new java.awt.GridBagConstraints(
					java.awt.GridBagConstraints.RELATIVE,
					java.awt.GridBagConstraints.RELATIVE, 1, 1, 50.0, 100.0,
					java.awt.GridBagConstraints.CENTER,
					java.awt.GridBagConstraints.BOTH,
					new java.awt.Insets(0, 0, 0, 0), 0, 0));
			// rightLabel
			rightLabel.setLayout(null);

			rightLabel.setText(ZMessages.getString("ZDisplayFieldSelector.8"));
			rightLabel.setPreferredSize(new java.awt.Dimension(23, 21));

			JPanel panel = new JPanel(new BorderLayout());
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 2));
			buttons.add(moveUpButton);
			buttons.add(moveDownButton);
			moveDownButton.setPreferredSize(new Dimension(23, 17));
			// Both move buttons share the 23×17 size set just above.
			moveUpButton.setPreferredSize(moveDownButton.getPreferredSize());
			panel.add(rightLabel, BorderLayout.CENTER);
			panel.add(buttons, BorderLayout.EAST);
			rightPanel.add(panel, "North");

			// tableScrollPane
			tableScrollPane.setVisible(true);

			tableScrollPane.setPreferredSize(new java.awt.Dimension(165, 247));
			tableScrollPane.setBounds(new java.awt.Rectangle(0, 19, 170, 245));
			rightPanel.add(tableScrollPane, "Center");
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}

	public final void valueChanged(ListSelectionEvent event) {
		updateButtons();

	}

	public final void tableChanged(TableModelEvent event) {
		// Both remove buttons are enabled only while the table has rows.
		removeButton.setEnabled(table.getRowCount() > 0);
		removeAllButton.setEnabled(removeButton.isEnabled());

		// Select-all stays enabled while the table has fewer rows than findNodes(1) returns. For
		// example, 3 rows against 5 nodes keeps it on, and 5 against 5 turns it off.
		selectAllButton.setEnabled(table.getRowCount() < tree
				.findNodes(1).length);
		// Walks the whole tree from the model root, which must be an IconTreeNode, so that node
		// flags match the new table contents.
		refreshAliases((IconTreeNode) tree.getModel().getRoot());
		restoreSelection();
		tree.repaint();
	}

	private void restoreSelection() {
		int[] selectionRows = tree.getSelectionRows();
		// Switches to row 0 and then back to the saved rows, so the tree's selection changes even
		// when the same rows end up selected. That lets the add button be re-evaluated against the
		// new flags.
		tree.setSelectionRow(0);
		tree.setSelectionRows(selectionRows);
	}

	/**
	 * Flags every tree node whose field is already listed in the table.
	 */
	private void refreshAliases(IconTreeNode node) {
		// Visits each node depth-first. Every child must be an IconTreeNode or the cast fails.
		Object field = node.getUserObject();
		node.setFlagged(table.containsValue(0, field));
		for (int i = 0; i < node.getChildCount(); i++)
			refreshAliases((IconTreeNode) node.getChildAt(i));
	}

	public final void saveItems(ReportProperties rp) {
		String name;
		Object value;

		// Column 0 of every row must hold a ColumnInfo for the cast below.
		String[] items = new String[table.getRowCount()];
		Map aliases = new HashMap();

		for (int i = 0; i < items.length; i++) {
			name = ((ColumnInfo) table.getValueAt(i, 0)).getName();
			items[i] = name;
			// Aliases that are null or only whitespace are left out, and stored aliases keep their
			// untrimmed text. For example, rows (ID, "") and (NAME, "Customer") give items [ID,
			// NAME] and aliases {NAME=Customer}. If a name appears twice, its last alias wins.
			if ((value = table.getValueAt(i, 1)) != null
					&& !value.toString().trim().equals(""))
				aliases.put(name, value.toString());
		}
		rp.setProperty("display.items", items);
		rp.setProperty("alias_looker", aliases);
	}

	/**
	 * Static accessor for aliasName, used by the add button's listener.
	 */
	static String getAlias(FieldSelectorPanel item) {
		return item.aliasName;
	}

}
