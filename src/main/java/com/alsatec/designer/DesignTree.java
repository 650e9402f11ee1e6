package com.alsatec.designer;

import com.alsatec.core.ZUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public final class DesignTree extends JTree implements
		TreeSelectionListener {

	static final Icon newIcon = ZUtil
			.getIcon("/com/alsatec/icons/new.gif");

	static final Color disabledColor = UIManager
			.getColor("Label.disabledForeground");

	Vector changeListeners = new Vector();

	/** 双击 */
	ActionListener actionListener;

	/**
	 * Constructs a DesignTree object.
	 */
	public DesignTree() {
		this.setModel(new DefaultTreeModel(null));
		// The renderer casts every value to IconTreeNode, so every node in any model installed on
		// this tree must be one.
		this.setCellRenderer(new DefaultTreeCellRenderer() {

			public Component getTreeCellRendererComponent(JTree tree, Object value,
					boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {

				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);

				IconTreeNode node = (IconTreeNode) value;
				this.setIcon(node.getIcon());

				// flagged nodes are drawn unselected and greyed out
				if (node.isFlagged()) {
					// Cleared after the super call, which sets selected from sel; the renderer
					// paints its selection background from this field, so flagged rows never look
					// selected.
					selected = false;
					// Also set after super, which picks the foreground from the selection state
					// and would overwrite this colour.
					this.setForeground(disabledColor);
				}

				return this;
			}
		});

		this.addTreeSelectionListener(this);
	}

	/**
	 * Constructs a DesignTree object with the given root node.
	 */
	public DesignTree(IconTreeNode root) {
		this.setRootNode(root);

		this.setCellRenderer(new DefaultTreeCellRenderer() {

			public Component getTreeCellRendererComponent(JTree tree, Object value,
					boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {

				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
						hasFocus);

				IconTreeNode node = (IconTreeNode) value;
				this.setIcon(node.getIcon());

				// flagged nodes are drawn unselected and greyed out
				if (node.isFlagged()) {
					// Same order as in the no-argument constructor: both overrides only hold if
					// they follow the super call.
					selected = false;
					this.setForeground(disabledColor);
				}

				return this;
			}
		});

		this.addTreeSelectionListener(this);
	}

	/**
	 * 双击的事件是本身
	 * @param l
	 */
	public void setDoubleClickListener(final ActionListener l) {
		if (l != null) {
			boolean first = this.actionListener == null;
			this.actionListener = l;
			// Only the first non-null call adds a mouse listener, and it calls the
			// latest actionListener. A null argument changes nothing.
			if (first)
			this.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					// Any count above one fires, so a triple click fires twice: once at count 2
					// and again at count 3.
					if (e.getClickCount() > 1) {
						ActionEvent ae = new ActionEvent(DesignTree.this,
								0, null);
						actionListener.actionPerformed(ae);
					}
				}
			});
		}
	}

	/**
	 * Creates a tree node for the specified value.
	 */
	public static IconTreeNode createNode(Object value, int imageIndex) {
		IconTreeNode node = new IconTreeNode(value, newIcon, imageIndex);
		return node;
	}

	/**
	 * Returns the user objects of all nodes with the given depth.
	 */
	public Object[] findUserObjects(int depth) {
		Vector objs = new Vector();

		IconTreeNode root = (IconTreeNode) this.getModel().getRoot();
		collectUserObjects(root, depth, objs);

		return objs.toArray();
	}

	/**
	 * Returns all nodes with the given depth.
	 */
	public IconTreeNode[] findNodes(int depth) {
		Vector objs = new Vector();

		IconTreeNode root = (IconTreeNode) this.getModel().getRoot();
		collectNodes(root, depth, objs);

		// Returns a typed array; with no match it is empty, not null.
		return (IconTreeNode[]) objs.toArray(new IconTreeNode[0]);
	}

	/**
	 * 返回指定深度的所有treeNode
	 * @param node
	 * @param depth
	 * @param objs
	 */
	private void collectNodes(IconTreeNode node, int depth, Vector objs) {
		// Checked before descending, so the children of a matching node are still searched and can
		// match too.
		if (node.getNodeLevel() == depth) {
			objs.add(node);
		}

		for (int i = 0; i < node.getChildCount(); i++) {
			IconTreeNode child = (IconTreeNode) node.getChildAt(i);
			collectNodes(child, depth, objs);
		}
	}

	/**
	 * 返回指定深度的所有userObject
	 * @param node
	 * @param depth
	 * @param objs
	 */
	private static void collectUserObjects(IconTreeNode node, int depth, Vector objs) {
		if (node.getNodeLevel() == depth) {
			objs.add(node.getUserObject());
		}

		for (int i = 0; i < node.getChildCount(); i++) {
			IconTreeNode child = (IconTreeNode) node.getChildAt(i);
			collectUserObjects(child, depth, objs);
		}
	}

	/**
	 * Adds a listener that is notified when the selection changes.
	 */
	public void addChangeListener(ChangeListener l) {
		this.changeListeners.add(l);
	}

	private void fireChangeEvent() {
		ChangeEvent ce = new ChangeEvent(this);
		Iterator it = changeListeners.iterator();
		// Vector's iterator is fail-fast: a listener that adds a listener while being notified
		// causes a ConcurrentModificationException.
		while (it.hasNext()) {
			ChangeListener l = (ChangeListener) it.next();
			l.stateChanged(ce);
		}
	}

	/**
	 * Sets the model and expands the first row.
	 */
	public void setModel(TreeModel model) {
		super.setModel(model);
		// An empty model has no row 0. When called from setRootNode the root is still visible
		// here, so row 0 is the root, and expanding it makes its children show once the root is
		// hidden.
		if (this.getRowCount() > 0) {
			this.expandRow(0);
		}
	}

	/*
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e) {
		this.fireChangeEvent();
	}

	/**
	 * Sets a new model with the given root, which is kept hidden.
	 *
	 * @param root
	 */
	public void setRootNode(IconTreeNode root) {
		// Order matters: setModel expands row 0 before the root is hidden.
		this.setModel(new DefaultTreeModel(root));
		this.setRootVisible(false);
	}
}
