/*
 * Read-only table model with three localized headers, whose rows are built from FileNode objects
 * as the node itself, its label and its path.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZMessages;

import javax.swing.table.DefaultTableModel;

public class FileTableModel extends DefaultTableModel {

    public FileTableModel() {
        addColumn(ZMessages.getString("ZFileTable.0"));
        addColumn(ZMessages.getString("ZFileTable.1"));
        addColumn(ZMessages.getString("ZFileTable.2"));
    }

    public final void addNode(FileNode node) {
        super.addRow(new Object[]{node, node.getLabel(), node.getPath()});
    }

    /**
     * Removes row 0 until none remain, firing one deletion event per row.
     */
    public final void clearRows() {
        while (getRowCount() != 0)
            removeRow(0);
    }

    public final boolean isCellEditable(int rowIndex, int vColIndex) {
        return false;
    }
}
