package com.alsatec.rfs.client;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;

/**
 * Address bar of the local file panel: the root's children, with the folders down to the current
 * directory indented below the one that holds it. Items are IndexedValues of FileTreeNodes, the
 * index being the depth.
 */
class PathComboBox extends JComboBox {
	FileTreeNode root;

	public PathComboBox(TreeModel model) {
		root = (FileTreeNode) model.getRoot();
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				IndexedValue item = (IndexedValue) value;
				super.getListCellRendererComponent(list, item == null ? null : item.getValue(), index,
						isSelected, cellHasFocus);
				setIcon(UIManager.getIcon("FileView.directoryIcon"));
				// the closed box shows no indent
				int indent = item == null || index < 0 ? 0 : item.getIndex() * 10;
				setBorder(BorderFactory.createEmptyBorder(1, indent + 1, 1, 1));
				return this;
			}
		});
		setDirectory(root.getFile());
	}

	/**
	 * Shows dir as the selected item. No action event is sent.
	 */
	public void setDirectory(File dir) {
		// folders from the root down to dir
		Vector chain = new Vector();
		for (File f = dir; f != null && !f.equals(root.getFile()); f = f.getParentFile())
			chain.add(0, f);
		Vector items = new Vector();
		IndexedValue selected = new IndexedValue(root, 0, false);
		items.add(selected);
		root.loadChildren();
		for (int i = 0; i < root.getChildCount(); i++) {
			FileTreeNode node = (FileTreeNode) root.getChildAt(i);
			if (!node.isDirectory())
				continue;
			items.add(new IndexedValue(node, 1, false));
			if (chain.isEmpty() || !node.getFile().equals(chain.get(0)))
				continue;
			selected = (IndexedValue) items.lastElement();
			for (int d = 1; d < chain.size() && (node = node.findChild((File) chain.get(d))) != null; d++)
				items.add(selected = new IndexedValue(node, d + 1, false));
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel(items);
		model.setSelectedItem(selected);
		setModel(model);
	}
}
