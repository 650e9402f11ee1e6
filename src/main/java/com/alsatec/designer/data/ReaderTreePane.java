/*
 * A scroll pane around a JTree of IconTreeNodes. It adds change listeners fired on every selection
 * change, an optional double-click listener, a popup listener driven by the mouse popup trigger,
 * and a renderer that draws node icons, greys flagged nodes and shows tooltips from a
 * DropHintProvider. The selection queries read the last node of the tree's single selection path.
 * selectObject searches depth-first from the model root for a matching user object and turns the
 * node into a TreePath with getPathNodes.
 */
package com.alsatec.designer.data;

import com.alsatec.designer.IconTreeNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ReaderTreePane extends JScrollPane implements TreeSelectionListener {

	/**
	 * Read once, when the class loads, from the current look and feel.
	 */
	private static final Color disabledForeground = UIManager
			.getColor("Label.disabledForeground");

	/**
	 * Notified in the order added; a listener added twice is called twice.
	 */
	private Vector changeListeners = new Vector();

	/**
	 * The constructor replaces this initial tree with a new one before anything is attached to it.
	 */
	protected JTree tree = new JTree();

	private ActionListener doubleClickListener;

	/**
	 * Ensures the mouse listener is added only once. Later calls only swap doubleClickListener,
	 * and a null one makes clicks do nothing, because the listener reads it at click time.
	 */
	private boolean doubleClickInstalled;

	private ActionListener popupListener;

	public final void setPopupListener(ActionListener listener) {
		this.popupListener = listener;
	}

	public ReaderTreePane() {
		tree = new JTree();
		tree.setCellRenderer(new CellRenderer());

		this.tree.addTreeSelectionListener(this);

		this.getViewport().setView(tree);

		this.tree.addMouseListener(new MouseAdapter() {

			public final void mousePressed(MouseEvent event) {
				if (event.isPopupTrigger() && popupListener != null)
					popupListener.actionPerformed(new ActionEvent(event, 0,
							null));
			}

			public final void mouseReleased(MouseEvent event) {
				// The popup trigger is checked on press and on release. The ActionEvent's source
				// is the MouseEvent, not this pane.
				if (event.isPopupTrigger() && popupListener != null)
					popupListener.actionPerformed(new ActionEvent(event, 0,
							null));
			}
		});
	}

	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (tree != null)
			tree.setEnabled(enabled);
	}

	public final void addChangeListener(ChangeListener listener) {
		this.changeListeners.add(listener);
	}

	public final void setDoubleClickListener(ActionListener actionListener) {
		this.doubleClickListener = actionListener;
		if (this.doubleClickListener != null && !this.doubleClickInstalled) {
			this.doubleClickInstalled = true;
			this.tree.addMouseListener(new MouseAdapter() {

				public final void mouseClicked(MouseEvent event) {
					// Any click count above one fires, so triple clicks fire too. Clicks outside
					// every row are ignored, and the event's source is this pane.
					if (event.getClickCount() > 1) {
						TreePath treePath;
						if ((treePath = tree.getPathForLocation(event.getX(),
								event.getY())) == null)
							return;
						else if (ReaderTreePane.getDoubleClickListener(
								ReaderTreePane.this) != null)
							ReaderTreePane.getDoubleClickListener(
									ReaderTreePane.this).actionPerformed(
									new ActionEvent(
											ReaderTreePane.this, 0, null));
						return;
					} else
						return;
				}
			});
		}
	}

	/**
	 * Returns the node level of the selected node, not its row, or -1 with no selection.
	 */
	public final int getSelectedIndex() {
		TreePath path = this.tree.getSelectionPath();
		if (path == null)
			return -1;
		IconTreeNode node = (IconTreeNode) path
				.getLastPathComponent();
		return node.getNodeLevel();
	}

	/**
	 * All listeners receive the same event. The for loop's update step calls stateChanged after
	 * the body has fetched the listener, so each listener runs once in order.
	 */
	final void fireChangeEvent() {
		ChangeEvent event = new ChangeEvent(this);
		ChangeListener listener;
		for (Iterator iterator = this.changeListeners.iterator(); iterator
				.hasNext(); listener.stateChanged(event))
			listener = (ChangeListener) iterator.next();

	}

	public final void setRoot(IconTreeNode root) {
		this.setRootNode(root);
	}

	public final void setRootNode(IconTreeNode root) {
		this.tree.setModel(new DefaultTreeModel(root));
		// getRowCount grows as rows open, so nested nodes get expanded too. For root > A > B,
		// expanding row 0 shows A at row 1, and expanding row 1 then shows B.
		for (int i = 0; i < this.tree.getRowCount(); i++)
			this.tree.expandRow(i);

	}

	public final void valueChanged(TreeSelectionEvent event) {
		this.fireChangeEvent();
	}

	/**
	 * Returns the node itself, unlike getSelectedUserObject.
	 */
	public final Object getSelectedValue() {
		TreePath path;
		if ((path = this.tree.getSelectionPath()) != null)
			return path.getLastPathComponent();
		else
			return null;
	}

	/**
	 * Returns false and leaves the selection alone when no node's user object equals userObject.
	 */
	public final boolean selectObject(Object userObject) {
		boolean found = false;
		IconTreeNode node = findNode(
				(IconTreeNode) ((DefaultTreeModel) tree.getModel()).getRoot(),
				userObject);
		if (node != null) {
			tree.setSelectionPath(getTreePath(node));
			found = true;
		}
		return found;
	}

	protected final TreePath getTreePath(TreeNode node) {

		return new TreePath(this.getPathNodes(node, 0));
	}

	// Walks up to the model root; depth counts the nodes below the current one.
	protected final TreeNode[] getPathNodes(TreeNode node, int depth) {
		TreeNode path[];
		// Reaching null means the walk passed the top without meeting the model root. The array
		// then still has one slot per visited node, so the path starts at the topmost ancestor.
		if (node == null) {
			if (depth == 0)
				path = null;
			else
				path = new TreeNode[depth];
		} else {
			depth++;
			if (node == tree.getModel().getRoot())
				path = new TreeNode[depth];
			else
				path = this.getPathNodes(node.getParent(), depth);

			// Places each node by its distance from the bottom. For root > A > B, the call on B
			// reaches the root with depth = 3, so root goes to slot 0, A to slot 1 and B to slot 2.
			path[path.length - depth] = node;
		}
		return path;
	}

	/**
	 * Pre-order depth-first search; the first match wins when user objects repeat.
	 */
	protected final IconTreeNode findNode(IconTreeNode node, Object userObject) {
		if (node.getUserObject().equals(userObject))
			return node;
		for (int i = 0; i < node.getChildCount(); i++) {
			IconTreeNode found;
			if ((found = findNode((IconTreeNode) node
					.getChildAt(i), userObject)) != null)
				return found;
		}

		return null;
	}

	public final void setDropHintProvider(DropHintProvider provider) {
		// The cast holds because the constructor installs a CellRenderer. Passing null clears
		// tooltips but does not unregister the tree from the ToolTipManager.
		CellRenderer renderer = (CellRenderer) this.tree
				.getCellRenderer();
		renderer.setToolTipProvider(provider);
		if (provider != null)
			ToolTipManager.sharedInstance().registerComponent(this.tree);
	}

	public final void setMultiSelect(boolean multi) {
		this.tree.getSelectionModel().setSelectionMode(multi ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
				: TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	public final Object getSelectedUserObject() {
		TreePath path;
		if ((path = this.tree.getSelectionPath()) == null)
			return null;
		IconTreeNode node;
		// Level-0 nodes yield null, just like having no selection.
		if ((node = (IconTreeNode) path.getLastPathComponent()).getNodeLevel() == 0)
			return null;
		else
			return node.getUserObject();
	}

	static ActionListener getPopupListener(ReaderTreePane pane) {
		return pane.popupListener;
	}

	static ActionListener getDoubleClickListener(
			ReaderTreePane pane) {
		return pane.doubleClickListener;
	}

	static Color getDisabledForeground() {
		return disabledForeground;
	}

	private static class CellRenderer extends DefaultTreeCellRenderer {

		DropHintProvider dropHintProvider;

		public final void setToolTipProvider(DropHintProvider provider) {
			this.dropHintProvider = provider;
		}

		public final Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			// The superclass sets the text and colours first; the icon and the flagged styling
			// below override them.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
					row, hasFocus);
			if (value instanceof IconTreeNode) {
				IconTreeNode node = (IconTreeNode) value;
				this.setIcon(node.getIcon());
				if (node.isFlagged()) {
					// Flagged nodes are drawn unselected and greyed even while they are selected.
					this.selected = false;
					this.setForeground(ReaderTreePane.getDisabledForeground());
				}
				if (this.dropHintProvider != null)
					this.setToolTipText(this.dropHintProvider.getDropHint(value));
			}
			return this;
		}
	}
}
