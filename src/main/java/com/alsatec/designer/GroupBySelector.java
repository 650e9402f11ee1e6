/*
 * Lets the user build an ordered list of group-by columns. A DesignTree shows the columns of the
 * bound ZRowsReader. The select button copies the chosen tree column into a two-column
 * SummaryTable, paired with one of two option strings, and the remove, clear and move buttons edit
 * that table. The panel listens to all three parts: tree changes decide whether the select button
 * is usable, table selection drives the move buttons, and each table change re-flags the tree
 * nodes already in the table so the select button stays off for them. setRowsReader fills the
 * tree, and saveItems writes the rows into ReportProperties.
 */
package com.alsatec.designer;

import com.alsatec.core.SimpleGroupSpec;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rowset.ColumnInfo;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.styler.ReportProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 分组选择面板
 */
public final class GroupBySelector extends JPanel implements ChangeListener, ListSelectionListener, TableModelListener {
    /**
     * The two values offered for the second table column. saveItems compares a cell against
     * firstOption by identity, writing 0 for a match and 1 for anything else, so the cells must
     * hold these exact String instances.
     */
    static final String firstOption = ZMessages.getString("ZGroupBySelector.0");//$NON-NLS-1$
    static final String secondOption = ZMessages.getString("ZGroupBySelector.1");//$NON-NLS-1$
    DesignTree groupTree;
    JScrollPane treeScroll;
    JScrollPane listScroll;
    JLabel groupLabel;
    JLabel titleLabel;
    JButton selectButton;
    JButton removeButton;
    JButton removeAllButton;
    JButton moveDownButton;
    JButton moveUpButton;
    JPanel buttonPanel;
    JPanel listPanel;
    JPanel treePanel;
    JPanel centerPanel;
    SummaryTable groupTable;
    /**
     * Column node last accepted by stateChanged, which the select button adds. It is replaced only
     * when the new tree selection is an unflagged ColumnInfo, so after other selections it keeps
     * the old value while the button is disabled.
     */
    ColumnInfo currentItem;
    /**
     * 数据源
     */
    ZRowsReader rowsReader;

    /**
     * Order matters here: the tree must exist before initComponents wraps it in treeScroll, and
     * listScroll must exist before the table is set as its view.
     */
    public GroupBySelector() {
        groupTree = new DesignTree(null);
        this.groupTree.addChangeListener(this);
        this.initComponents();
        this.groupTable = new SummaryTable(new String[] { ZMessages.getString("ZGroupBySelector.2"),
                ZMessages.getString("ZGroupBySelector.3") });//$NON-NLS-1$ //$NON-NLS-2$
        this.listScroll.getViewport().setView(this.groupTable);
        this.selectButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                if (currentItem != null) {
                    // New rows always start with firstOption. selectNextRow then moves the tree
                    // selection on, so repeated clicks add consecutive columns.
                    groupTable.addRow2(new Object[] { currentItem, firstOption });
                    selectNextRow();
                }
            }

        });
        this.removeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                int row = groupTable.getSelectedRow();
                // Removes the single selected table row. The button is enabled only while the
                // table has rows (see tableChanged).
                groupTable.removeRow(row, true);
            }

        });
        this.removeAllButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                groupTable.clearRows();
            }

        });
        this.moveUpButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                groupTable.moveUp();
            }

        });
        this.moveDownButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                groupTable.moveDown();
            }

        });
        // The panel itself reacts to table selection (move buttons) and to model changes (remove
        // buttons and tree flags).
        this.groupTable.getSelectionModel().addListSelectionListener(this);
        this.groupTable.getModel().addTableModelListener(this);
        // Cells of the option column are edited through a combo box holding the same two String
        // instances, so a value picked there still matches firstOption by identity in saveItems.
        // setEditable(1, true) opens column index 1, the second column, for editing.
        JComboBox techniques = new JComboBox(new String[] { firstOption, secondOption });
        this.groupTable.getColumn(ZMessages.getString("ZGroupBySelector.4")).setCellEditor(new DefaultCellEditor(//$NON-NLS-1$
                techniques));
        this.groupTable.setEditable(1, true);
    }

    final void selectNextRow() {
        int row;
        // Reads the first selected row; with no tree selection there is nothing to advance. On the
        // last row the selection cannot advance, so reselectRows makes listeners re-check the now
        // flagged node instead.
        int[] selected = this.groupTree.getSelectionRows();
        if (selected == null || selected.length == 0) {
            return;
        }
        // Example: with five visible rows and row 2 selected, row 3 becomes selected. With row 4
        // selected, which is the last, nothing can follow, so the selection is refired instead.
        if ((row = selected[0]) < this.groupTree.getRowCount() - 1) {
            this.groupTree.setSelectionRow(this.groupTree.getSelectionRows()[0] + 1);
        } else if (row == this.groupTree.getRowCount() - 1) {
            this.reselectRows();
        }
    }

    /**
     * 返回分组表中的行
     * 
     * @return
     */
    public final Vector getGroupItems() {
        // Returns the table's row data in display order, each row holding the ColumnInfo and the
        // option string set for it.
        return this.groupTable.getRows();
    }

    /**
     * 
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public final void stateChanged(ChangeEvent e) {
        TreePath selectionPath;
        // Only selection changes on the group tree count, and only while a path is selected. The
        // select button is enabled when the last node carries a ColumnInfo that is not flagged,
        // meaning refreshNodeSelection did not find it in the table. Any other node leaves the
        // button disabled.
        if (e.getSource() == this.groupTree && (selectionPath = this.groupTree.getSelectionPath()) != null) {
            IconTreeNode node;
            boolean aflag = (((node = (IconTreeNode) selectionPath.getLastPathComponent()).getUserObject()) instanceof ColumnInfo)
                    && !node.isFlagged();
            this.selectButton.setEnabled(aflag);
            if (aflag) {
                this.currentItem = (ColumnInfo) ((IconTreeNode) this.groupTree.getSelectionPath()
                        .getLastPathComponent()).getUserObject();
            }
        }
    }

    /**
     * 更改绑定的数据源.
     * 
     * @param readerContainer
     */
    public final void setRowsReader(ZRowsReader readerContainer) {
        // A different reader drops all chosen groups and rebuilds the tree from DataTreeFactory.
        // Passing the same reader again keeps both the table rows and the tree, and null installs
        // an empty tree model.
        if (this.rowsReader != readerContainer) {
            this.groupTable.clearRows();
            if (readerContainer == null) {
                this.groupTree.setModel(new DefaultTreeModel(null));
            } else {
                this.groupTree.setModel(new DefaultTreeModel(DataTreeFactory.createReaderTreeNode(readerContainer)));
                // Expanding the root and selecting row 1 picks its first child, so stateChanged
                // can set the select button for that node.
                if (this.groupTree.getRowCount() > 0) {
                    this.groupTree.expandRow(0);
                    this.groupTree.setSelectionRow(1);
                }
            }
        }
        this.rowsReader = readerContainer;
    }

    /**
     * initComponents
     * 
     */
    private void initComponents() {
        // Builds a three-column layout: the tree on the left, a vertical strip of select, remove
        // and remove-all buttons in the middle, and the group table with its move-up/move-down
        // header on the right. Preferred sizes and grid weights decide the real sizes, and a
        // layout manager replaces the setBounds values whenever it lays the panel out.
        try {
            centerPanel = new JPanel();
            treePanel = new JPanel();
            titleLabel = new JLabel();
            treeScroll = new JScrollPane(this.groupTree);
            buttonPanel = new JPanel();
            selectButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/select.gif"));//$NON-NLS-1$
            removeButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/unselect.gif"));//$NON-NLS-1$
            removeAllButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/unselectall.gif"));//$NON-NLS-1$
            moveDownButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/movedown.gif"));//$NON-NLS-1$
            moveUpButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/moveup.gif"));//$NON-NLS-1$
            listPanel = new JPanel();
            this.groupLabel = new JLabel();
            listScroll = new JScrollPane();
            BorderLayout borderLayout3;
            (borderLayout3 = new BorderLayout()).setHgap(0);
            borderLayout3.setVgap(0);
            this.setLayout(borderLayout3);
            this.setPreferredSize(new Dimension(439, 324));
            this.setBorder(new EmptyBorder(new Insets(20, 20, 40, 20)));
            this.setBounds(new Rectangle(0, 0, 439, 324));
            GridBagLayout g2;
            (g2 = new GridBagLayout()).columnWidths = null;
            g2.rowHeights = null;
            g2.columnWeights = null;
            g2.rowWeights = null;
            this.centerPanel.setLayout(g2);
            this.centerPanel.setVisible(true);
            this.add(this.centerPanel, BorderLayout.CENTER);
            BorderLayout borderLayout10;
            (borderLayout10 = new BorderLayout()).setHgap(0);
            borderLayout10.setVgap(0);
            this.treePanel.setLayout(borderLayout10);
            this.treePanel.setVisible(true);
            this.treePanel.setPreferredSize(new Dimension(132, 183));
            this.treePanel.setBounds(new Rectangle(280, 0, 158, 253));
            this.titleLabel.setLayout(null);
            this.titleLabel.setText(ZMessages.getString("ZGroupBySelector.10"));//$NON-NLS-1$
            this.titleLabel.setVisible(true);
            this.titleLabel.setPreferredSize(new Dimension(23, 21));
            this.treePanel.add(this.titleLabel, BorderLayout.NORTH);
            this.treeScroll.setVisible(true);
            this.treePanel.add(this.treeScroll, BorderLayout.CENTER);
            GridBagLayout g;
            (g = new GridBagLayout()).columnWidths = null;
            g.rowHeights = null;
            g.columnWeights = null;
            g.rowWeights = null;
            this.buttonPanel.setLayout(g);
            this.buttonPanel.setVisible(true);
            this.buttonPanel.setPreferredSize(new Dimension(82, 191));
            this.buttonPanel.setBounds(new Rectangle(0, 0, 115, 264));
            this.selectButton.setVisible(true);
            this.selectButton.setPreferredSize(new Dimension(45, 28));
            this.selectButton.setBounds(new Rectangle(7, 109, 50, 34));
            // gridx 0 with a RELATIVE gridy stacks the buttons one below another in a single
            // column, 5 pixels apart.
            this.buttonPanel.add(this.selectButton, new GridBagConstraints(0, -1, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
            this.removeButton.setVisible(true);
            this.removeButton.setPreferredSize(new Dimension(45, 28));
            this.removeButton.setBounds(new Rectangle(57, 109, 50, 34));
            // Both remove buttons start disabled because the table starts empty. tableChanged
            // turns them on once rows exist.
            this.removeButton.setEnabled(false);
            this.buttonPanel.add(this.removeButton, new GridBagConstraints(0, -1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
            this.removeAllButton.setVisible(true);
            this.removeAllButton.setPreferredSize(new Dimension(45, 28));
            this.removeAllButton.setBounds(new Rectangle(57, 109, 50, 34));
            this.removeAllButton.setEnabled(false);
            this.buttonPanel.add(this.removeAllButton, new GridBagConstraints(0, -1, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
            BorderLayout borderLayout11;
            (borderLayout11 = new BorderLayout()).setHgap(0);
            borderLayout11.setVgap(0);
            this.listPanel.setLayout(borderLayout11);
            this.listPanel.setVisible(true);
            this.listPanel.setPreferredSize(new Dimension(132, 183));
            this.listPanel.setBounds(new Rectangle(273, 0, 165, 253));
            // With gridx and gridy both RELATIVE, each panel is placed to the right of the
            // previous one in the same row. The tree and list sides share spare width equally
            // (weight 50 each), while the button strip gets none.
            this.centerPanel.add(this.treePanel, new GridBagConstraints(-1, -1, 1, 1, 50.0, 100.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            this.centerPanel.add(this.buttonPanel, new GridBagConstraints(-1, -1, 1, 1, 0.0, 100.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            this.centerPanel.add(this.listPanel, new GridBagConstraints(-1, -1, 1, 1, 50.0, 100.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            this.groupLabel.setText(ZMessages.getString("ZGroupBySelector.11"));//$NON-NLS-1$
            this.groupLabel.setVisible(true);
            this.groupLabel.setPreferredSize(new Dimension(23, 21));
            // Header row of the list side: the label fills the centre and the two small move
            // buttons sit at its right edge.
            JPanel buttons = new JPanel(new BorderLayout());
            JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 2));
            jPanel2.add(this.moveUpButton);
            jPanel2.add(this.moveDownButton);
            this.moveDownButton.setPreferredSize(new Dimension(23, 17));
            this.moveUpButton.setPreferredSize(this.moveDownButton.getPreferredSize());
            buttons.add(this.groupLabel, BorderLayout.CENTER);
            buttons.add(jPanel2, BorderLayout.EAST);
            this.listPanel.add(buttons, BorderLayout.NORTH);
            this.listScroll.setVisible(true);
            this.listScroll.setPreferredSize(new Dimension(165, 247));
            this.listPanel.add(this.listScroll, BorderLayout.CENTER);
        } catch (Exception e) {
            // Any exception while building is printed and swallowed, and the constructor carries
            // on with whatever was set up.
            e.printStackTrace();
        }
    }

    /**
     * 
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public final void valueChanged(ListSelectionEvent e) {
        // The move buttons follow SummaryTable's own checks for the current row selection.
        this.moveUpButton.setEnabled(this.groupTable.canMoveUp());
        this.moveDownButton.setEnabled(this.groupTable.canMoveDown());
    }

    /**
     * 
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    public final void tableChanged(TableModelEvent e) {
        // Remove and remove-all share one rule: they are enabled exactly when the table has at
        // least one row.
        this.removeButton.setEnabled(this.groupTable.getRowCount() > 0);
        this.removeAllButton.setEnabled(this.removeButton.isEnabled());
        // Walks the whole tree from the root and flags each node whose object is now in the table.
        // It then refires the tree selection so stateChanged rechecks the select button against
        // the new flags, and repaints so the flag changes show.
        this.refreshNodeSelection((IconTreeNode) this.groupTree.getModel().getRoot());
        this.reselectRows();
        this.groupTree.repaint();
    }

    private void reselectRows() {
        int selectedRows[];
        selectedRows = this.groupTree.getSelectionRows();
        // Selecting row 0 first makes the selection differ, so restoring the saved rows is a real
        // change. Listeners are then notified even when the result equals what was selected
        // before.
        this.groupTree.setSelectionRow(0);
        this.groupTree.setSelectionRows(selectedRows);
    }

    /**
     * 更新groupTree的节点选择状态
     * 
     * @param node
     */
    private void refreshNodeSelection(IconTreeNode node) {
        Object userObject;
        userObject = node.getUserObject();
        boolean inCheckedRows = false;
        // Linear search of column 0 using identity (==), not equals. A node matches only when its
        // user object is the same instance stored in a row. The cost is nodes times rows per
        // refresh.
        for (int i = 0; i < this.groupTable.getRowCount(); i++) {
            if (this.groupTable.getValueAt(i, 0) == userObject) {
                inCheckedRows = true;
                break;
            }
        }
        node.setFlagged(inCheckedRows);
        // Recurses into each child, so the whole subtree is reflagged, not only the expanded
        // nodes.
        for (int i = 0; i < node.getChildCount(); i++)
            this.refreshNodeSelection((IconTreeNode) node.getChildAt(i));
    }

    public final void saveItems(ReportProperties props) {
        // One SimpleGroupSpec per table row, in table order, so the order set with the move
        // buttons becomes the saved grouping order.
        SimpleGroupSpec si[] = new SimpleGroupSpec[this.groupTable.getRowCount()];
        for (int i = 0; i < si.length; i++) {
            // Example: rows (A, firstOption) and (B, secondOption) produce specs (A's name, 0) and
            // (B's name, 1).
            int a = this.groupTable.getValueAt(i, 1) == firstOption ? 0 : 1;
            ColumnInfo f;
            si[i] = new SimpleGroupSpec((f = (ColumnInfo) this.groupTable.getValueAt(i, 0)).getName(), a);
        }
        // An empty table stores a zero-length array under this key.
        props.setProperty("group.items", si);

    }
}
