/*
 * Represents a file or directory as a node in an in-memory tree. addChild attaches a child and
 * sets its parent link. getParentPath and getFullPath walk those links upward to build a
 * slash-separated path from node names. compareTo sorts directories ahead of files, then by name.
 */
package com.alsatec.rfs.client;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.UIManager;

public class FileNode implements Comparable {
	String path;
	FileNode parent; //父目录
	String name;
	String label;
	/**
	 * Created on the first addChild and null until then; getChildren treats null as empty.
	 */
	Vector children; //子目录
	boolean directory = false;

	/**
	 * 建立目录节点
	 */
	public FileNode(String name, String path) {
		this(name, null, path, true);
	}

	public FileNode(String name, String label, String path) {
		this(name, label, path, false);
	}

	public FileNode(String name, String label, String path, boolean directory) {
		this.name = name;
		this.label = label;
		this.path = path;
		this.directory = directory;
	}

	public Icon getIcon() {
		return UIManager.getIcon(this.isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon");
	}

	public String getPath() {
		return path;
	}

	public boolean isDirectory() {
		return directory;
	}

	public String getName() {
		return name;
	}

	public FileNode getParent() {
		return parent;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * 全目录名称
	 * @return
	 */
	public String getFullPath() {
		return getParentPath() + name;
	}

	/**
	 * 父目录名称
	 * @return
	 */
	public String getParentPath() {
		String parentPath = "";
		FileNode child = this;
		FileNode ancestor;
		// Each step puts the ancestor's name and a slash in front, so for root r, child a and this
		// node x the result is "r/a/", and getFullPath gives "r/a/x". A node with no parent gets
		// an empty string.
		while ((ancestor = child.getParent()) != null) {
			parentPath = ancestor.name + "/" + parentPath;
			child = ancestor;
		}
		return parentPath;
	}

	public FileNode[] getChildren() {
		if (children == null) {
			return new FileNode[0];
		}
		return (FileNode[]) children.toArray(new FileNode[0]);
	}

	public void addChild(FileNode child) {
		if (children == null) {
			children = new Vector();
		}
		children.add(child);
		child.parent = this;
	}

	public int compareTo(Object o) {
		FileNode other = (FileNode) o;
		// Directories map to 0 and files to 1, so a directory always sorts before a file; nodes of
		// the same kind compare by case-sensitive name.
		int thisType = this.isDirectory() ? 0 : 1;
		int otherType = other.isDirectory() ? 0 : 1;

		if (thisType == otherType) {
			return name.compareTo(other.getName());
		} else {
			return new Integer(thisType).compareTo(new Integer(otherType));
		}
	}

	public void clearChildren() {
		if (children != null) {
			children.clear();
		}
	}

}
