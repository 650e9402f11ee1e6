/*
 * Wraps a local File as a Swing tree node whose leaf flag and child allowance follow whether the
 * file is a directory. Child nodes are built lazily from the directory listing, and findChild
 * loads them first, then matches a child by File equality.
 */
package com.alsatec.rfs.client;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

final class FileTreeNode extends DefaultMutableTreeNode {

	/**
	 * if children already loaded, disallow clients calling loading children again, for performance
	 */
	private boolean loaded = false;

	public FileTreeNode(File file) {
		super();
		setUserObject(file);
	}

	public final boolean getAllowsChildren() {
		return isDirectory();
	}

	public final boolean isLeaf() {
		return !isDirectory();
	}

	public final File getFile() {
		return (File) getUserObject();
	}

	public final boolean isDirectory() {
		return getFile().isDirectory();
	}

	/**
	 * Shows only the last path segment, so "/a/b" gives "b". A path that ends in the separator,
	 * such as a root "/", is kept whole.
	 */
	public final String toString() {

		File file = (File) getUserObject();
		String path = file.toString();

		int pos = path.lastIndexOf(File.separator);
		if (pos != -1 && pos != path.length() - 1) {
			path = path.substring(pos + 1);
		}

		return path;
	}

	public final void loadChildren() {
		if (!loaded) {
			File myFile = getFile();

			File[] nested = myFile.listFiles();

			// nothing listed: stays unloaded
			if (nested == null || nested.length == 0)
				return;

			for (int i = 0; i < nested.length; i++) {
				add(new FileTreeNode(nested[i]));
			}
			loaded = true;
		}
	}

	public final FileTreeNode findChild(File file) {
		loadChildren();

		for (int i = 0; i < getChildCount(); i++) {
			FileTreeNode child = (FileTreeNode) getChildAt(i);
			// File.equals compares path form, so the File passed in must be written the same way
			// as the listed child.
			if (child.getFile().equals(file))
				return child;
		}
		return null;
	}
}
