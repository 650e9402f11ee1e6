/*
 * Builds a tree model rooted at the first root of the platform file system view, loading that
 * root's children before wrapping it.
 */
package com.alsatec.rfs.client;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * FileTree factory
 */
public class FileTreeFactory {

    public static TreeModel createTreeModel() {
        FileTreeNode fsn = new FileTreeNode(FileSystemView.getFileSystemView().getRoots()[0]);
        fsn.loadChildren();
        return new DefaultTreeModel(fsn);
    }
}
