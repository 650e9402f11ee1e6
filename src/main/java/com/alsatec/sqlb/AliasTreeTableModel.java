/*
 * Adapts a tree of nodes to a two-column tree table: column 0 returns the node itself so the tree
 * renderer draws it, and column 1 shows and edits the node's alias. Child lookups go straight to
 * the TreeNode API, while leaf, value and edit calls cast each node to AliasNode, so every node in
 * the tree must be one.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.treetable.AbstractTreeTableModel;
import com.alsatec.swing.treetable.TreeTableModel;

import javax.swing.tree.TreeNode;

/**
 * TreeTableModel that shows alias nodes in a tree, with the alias of each
 * node as an additional column.
 */
public final class AliasTreeTableModel extends AbstractTreeTableModel implements TreeTableModel {

    // Names of the columns.
    protected static String[] columnNames = {
        ZMessages.getString("ZAliasTreeTableModel.0"),
        ZMessages.getString("ZAliasTreeTableModel.1")};

    // Types of the columns.
    protected static Class[] columnClasses =
        {TreeTableModel.class, String.class};

    public AliasTreeTableModel(TreeNode rootNode) {
        super(rootNode);
    }

    public int getChildCount(Object parent) {
        TreeNode node = (TreeNode) parent;
        return node.getChildCount();
    }

    public Object getChild(Object parent, int index) {
        TreeNode node = (TreeNode) parent;
        return node.getChildAt(index);
    }

    /**
     * A node counts as a leaf exactly when its name is non-null; a node with a null name is
     * treated as expandable.
     */
    public boolean isLeaf(Object node) {
        AliasNode cnode = (AliasNode) node;
        if (cnode.getName() != null) {
            return true;
        } else
            return false;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    /**
     * Any column other than 0 is read as the alias column.
     */
    public Object getValueAt(Object node, int column) {
        if (column == 0)
            return node;
        else {
            AliasNode cnode = (AliasNode) node;
            return cnode.getAlias();
        }
    }

    public void setValueAt(Object aValue, Object node, int column) {
        if (column == 1) {
            AliasNode cnode = (AliasNode) node;
            // Concatenating with an empty string turns any value into text, so a null edit is
            // stored as the string "null" rather than as null.
            cnode.setAlias(aValue + "");

        }
    }

}
