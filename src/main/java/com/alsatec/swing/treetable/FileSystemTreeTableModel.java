/*
 * Shows the file system, starting from the root directory named by File.separator, as a tree table
 * with name, size, type and modification-time columns. Children come from FileNode, which lists
 * and caches each directory once, so nodes already loaded do not see later changes on disk.
 */
package com.alsatec.swing.treetable;

import java.io.File;
import java.util.Date;

/**
 * 文件系统的树表格模型 ... 不过该模型有个缺陷 ,就是把树节点所占用的列也算 加上去了.
 *
 */
public class FileSystemTreeTableModel extends AbstractTreeTableModel implements TreeTableModel {

    protected static String[] COLUMN_NAMES = {"Name", "Size", "Type", "Modified"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    // column 0 is the tree column, so its class is TreeTableModel.
    protected static Class[] COLUMN_CLASSES = {
        TreeTableModel.class,
        Long.class,
        String.class,
        Date.class
    };
    /**
     * Zero value from which the size reported for directories is taken.
     */
    public static final Integer ZERO = new Integer(0);

    public FileSystemTreeTableModel() {
        super(new FileNode(new File(File.separator)));
    }

    protected File getFile(Object node) {
        return ((FileNode) node).getFile();
    }

    protected Object[] getChildren(Object node) {
        return ((FileNode) node).loadChildren();
    }

    public int getChildCount(Object node) {
        Object[] children = getChildren(node);
        // A node whose listing failed, or that is not a directory, counts as having no children.
        return (children == null) ? 0 : children.length;
    }

    public Object getChild(Object node, int i) {
        return getChildren(node)[i];
    }

    public boolean isLeaf(Object node) {
        // Leaf status comes from the file type, not the child count, so an empty directory is not
        // a leaf.
        return getFile(node).isFile();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public Class getColumnClass(int column) {

        return COLUMN_CLASSES[column];
    }

    public Object getValueAt(Object node, int column) {
        File file = getFile(node);
        try {
            // A column outside 0 to 3, or a SecurityException while reading the file, falls
            // through to null.
            switch (column) {
                case 0:
                    return file.getName();
                case 1:
                    // Directories report a zero size rather than a length.
                    return new Long(file.isFile() ? file.length() : ZERO.longValue());
                case 2:
                    return file.isFile() ? "File" : "Directory"; //$NON-NLS-1$ //$NON-NLS-2$
                case 3:
                    // lastModified gives 0 when the time cannot be read, which becomes the Date at
                    // the epoch.
                    return new Date(file.lastModified());
            }
        } catch (SecurityException se) {
        }

        return null;
    }
}
