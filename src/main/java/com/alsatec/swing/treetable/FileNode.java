/*
 * Wraps a File as a tree node whose children are the entries of its directory, listed once, sorted
 * by name and cached.
 */
package com.alsatec.swing.treetable;

import java.io.File;

/**
 * FileNode is a file wrapper for use with FileSystemTreeTableModel.
 */
class FileNode {

    File file;

    Object[] children;

    /**
     * One sorter is shared by all nodes and orders names with String.compareTo, so uppercase names
     * come before lowercase ones: {"b", "A", "a"} becomes {"A", "a", "b"}.
     */
    private static ArraySorter sorter = new ArraySorter() {

        @Override
        public int compare(int index1, int index2) {
            String name1 = (String) array[index1];
            String name2 = (String) array[index2];
            return name1.compareTo(name2);
        }
    };

    public FileNode(File file) {
        this.file = file;
    }

    public String toString() {
        return file.getName();
    }

    public File getFile() {
        return file;
    }

    /**
     * Loads the children, caching the results.
     */
    protected Object[] loadChildren() {
        if (children != null) {
            return children;
        }

        try {
            String[] names = file.list();
            // list returns null for a non-directory or on an I/O error; children then stays null,
            // so the next call lists again.
            if (names == null) {
                return children;
            }

            // Notice the sorter
            sorter.sort(names);
            children = new FileNode[names.length];
            String path = file.getPath();
            for (int i = 0; i < children.length; i++) {
                File child = new File(path, names[i]);
                children[i] = new FileNode(child);
            }
        } catch (SecurityException se) {
        }

        return children;
    }
}
