/*
 * A JTree that is never placed on screen serves as the row index: its visible rows, which follow
 * its expansion state, become the table's rows through RowModel, and every table call turns a row
 * number into a node with tree.getPathForRow. Expanding or collapsing fires the tree's expansion
 * listener, which calls fireTableDataChanged so the table asks again for row count and values.
 * NodeRenderer takes the text from the JTree, the icon from UIManager, and fakes indentation with
 * a left border. The mouse listener finds the handle area with the same INDENT.
 */
package com.alsatec.swing.treetable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose rows are the visible nodes of a TreeTableModel. The column of class
 * TreeTableModel shows the node indented by its depth, with an expand handle; a click on the
 * handle, or a double click in that column, opens or closes the node.
 */
public class TreeTable extends JTable {
    /**
     * Pixels per depth level, used both by the renderer's left border and by the click test, so
     * the two stay aligned; at depth 2 the text starts 2*16+2=34 px into the cell, and the handle
     * area ends at (2+1)*16=48 px.
     */
    static final int INDENT = 16;

    // keeps the expansion state and maps rows to nodes; it is not shown
    JTree tree;

    TreeTableModel treeModel;

    public TreeTable(TreeTableModel model) {
        treeModel = model;
        tree = new JTree(model);
        // With the root visible, row 0 is the root and has depth 0, because its path has one
        // element.
        tree.setRootVisible(true);
        // The table model must be set before any listener can fire, since both listeners cast
        // getModel() to RowModel.
        setModel(new RowModel());
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent e) {
                ((RowModel) getModel()).fireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent e) {
                ((RowModel) getModel()).fireTableDataChanged();
            }
        });
        setDefaultRenderer(TreeTableModel.class, new NodeRenderer());
        setShowGrid(false);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int col = columnAtPoint(e.getPoint());
                // rowAtPoint and columnAtPoint give -1 outside any cell; only the column whose
                // class is TreeTableModel reacts.
                if (row < 0 || col < 0 || getColumnClass(col) != TreeTableModel.class)
                    return;
                // The handle area spans the indentation plus one more INDENT; for a cell starting
                // at x=100 on a depth-1 row, handleEnd is 100+2*16=132, so presses left of x=132
                // toggle.
                int handleEnd = getCellRect(row, col, false).x + (depth(row) + 1) * INDENT;
                if (e.getClickCount() == 2 || e.getX() < handleEnd)
                    toggle(row);
            }
        });
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * row must be a visible tree row, from 0 to tree.getRowCount()-1.
     */
    public Object nodeForRow(int row) {
        return tree.getPathForRow(row).getLastPathComponent();
    }

    int depth(int row) {
        return tree.getPathForRow(row).getPathCount() - 1;
    }

    /**
     * Leaves are not toggled; expandRow and collapseRow fire the expansion listener, which
     * refreshes the whole table.
     */
    void toggle(int row) {
        if (treeModel.isLeaf(nodeForRow(row)))
            return;
        if (tree.isExpanded(row))
            tree.collapseRow(row);
        else
            tree.expandRow(row);
    }

    /**
     * Rows come from the JTree's visible rows, so children of a collapsed node have no table row;
     * every per-row call resolves the node through nodeForRow.
     */
    class RowModel extends AbstractTableModel {
        public int getRowCount() {
            return tree.getRowCount();
        }

        public int getColumnCount() {
            return treeModel.getColumnCount();
        }

        public String getColumnName(int column) {
            return treeModel.getColumnName(column);
        }

        public Class getColumnClass(int column) {
            return treeModel.getColumnClass(column);
        }

        public Object getValueAt(int row, int column) {
            return treeModel.getValueAt(nodeForRow(row), column);
        }

        /**
         * The tree column is never editable, so presses there reach the mouse listener instead of
         * starting an editor.
         */
        public boolean isCellEditable(int row, int column) {
            return getColumnClass(column) != TreeTableModel.class
                    && treeModel.isCellEditable(nodeForRow(row), column);
        }

        public void setValueAt(Object value, int row, int column) {
            treeModel.setValueAt(value, nodeForRow(row), column);
        }
    }

    class NodeRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Object node = nodeForRow(row);
            TreePath path = tree.getPathForRow(row);
            // The value argument is not used; the node is looked up again by row and its text
            // comes from the JTree's convertValueToText, which uses the node's toString.
            super.getTableCellRendererComponent(table, tree.convertValueToText(node, isSelected,
                    tree.isExpanded(path), treeModel.isLeaf(node), row, hasFocus), isSelected, hasFocus,
                    row, column);
            Icon icon = treeModel.isLeaf(node) ? UIManager.getIcon("Tree.leafIcon")
                    : UIManager.getIcon(tree.isExpanded(path) ? "Tree.openIcon" : "Tree.closedIcon");
            setIcon(icon);
            // The left inset shifts the text right by depth*INDENT plus 2 px, which matches the
            // handle area the mouse listener tests.
            setBorder(BorderFactory.createEmptyBorder(0, depth(row) * INDENT + 2, 0, 0));
            return this;
        }
    }
}
