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

/**
 * Scroll pane holding a JTree of IconTreeNodes. Selection changes go out to ChangeListeners, and
 * popup triggers and double clicks go out to ActionListeners.
 */
public class ReaderTreePane extends JScrollPane implements TreeSelectionListener {

	private static final Color disabledForeground = UIManager
			.getColor("Label.disabledForeground");

	private Vector changeListeners = new Vector();

	protected JTree tree = new JTree();

	private ActionListener doubleClickListener;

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

	public final void setEnabled(boolean flag) {
		super.setEnabled(flag);
		if (tree != null)
			tree.setEnabled(flag);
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
					// Any click count above one fires, so a triple click fires too. Clicks that
					// miss every row are ignored, and the event source is this pane.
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
	 * Returns the selected node's type value, not its row, and -1 when nothing is selected.
	 */
	public final int getSelectedIndex() {
		TreePath treepath = this.tree.getSelectionPath();
		if (treepath == null)
			return -1;
		IconTreeNode icontreenode = (IconTreeNode) treepath
				.getLastPathComponent();
		int i = icontreenode.getNodeLevel();
		return i;
	}

	/**
	 * Runs on every selection change, including clearing it. Listeners are called in the order
	 * they were added.
	 */
	final void fireChangeEvent() {
		ChangeEvent changeevent = new ChangeEvent(this);
		ChangeListener changelistener;
		for (Iterator iterator = this.changeListeners.iterator(); iterator
				.hasNext(); changelistener.stateChanged(changeevent))
			changelistener = (ChangeListener) iterator.next();

	}

	public final void setRoot(IconTreeNode icontreenode) {
		this.setRootNode(icontreenode);
	}

	public final void setRootNode(IconTreeNode icontreenode) {
		// A fresh model resets selection and expansion. The loop re-reads getRowCount, so rows
		// revealed by expanding are expanded as well and the whole tree opens.
		DefaultTreeModel defaulttreemodel = new DefaultTreeModel(icontreenode);
		this.tree.setModel(defaulttreemodel);
		for (int i = 0; i < this.tree.getRowCount(); i++)
			this.tree.expandRow(i);

	}

	public final void valueChanged(TreeSelectionEvent treeselectionevent) {
		this.fireChangeEvent();
	}

	public final Object getSelectedValue() {
		TreePath treepath;
		if ((treepath = this.tree.getSelectionPath()) != null)
			return treepath.getLastPathComponent();
		else
			return null;
	}

	/**
	 * Returns false and leaves the selection alone when no node's user object equals obj.
	 */
	public final boolean selectObject(Object obj) {
		boolean flag = false;
		IconTreeNode icontreenode = findNode(
				(IconTreeNode) ((DefaultTreeModel) tree.getModel()).getRoot(),
				obj);
		if (icontreenode != null) {
			TreePath treepath = getTreePath(icontreenode);
			tree.setSelectionPath(treepath);
			flag = true;
		}
		return flag;
	}

	protected final TreePath getTreePath(TreeNode treenode) {

		return new TreePath(this.getPathNodes(treenode, 0));
	}

	// Walks up to the model root; i counts the nodes below the current one.
	protected final TreeNode[] getPathNodes(TreeNode treenode, int i) {
		TreeNode atreenode[];
		if (treenode == null) {
			if (i == 0)
				atreenode = null;
			else
				atreenode = new TreeNode[i];
		} else {
			i++;
			if (treenode == tree.getModel().getRoot())
				atreenode = new TreeNode[i];
			else
				atreenode = this.getPathNodes(treenode.getParent(), i);

			// Places each node by its distance from the bottom. For root > A > B, the call on B
			// reaches the root with i = 3, so root goes to slot 0, A to slot 1 and B to slot 2.
			atreenode[atreenode.length - i] = treenode;
		}
		return atreenode;
	}

	/**
	 * Depth-first, parent before children, so the first match wins. Every visited node needs a
	 * non-null user object for equals to be called on.
	 */
	protected final IconTreeNode findNode(IconTreeNode icontreenode, Object obj) {
		if (icontreenode.getUserObject().equals(obj))
			return icontreenode;
		for (int i = 0; i < icontreenode.getChildCount(); i++) {
			IconTreeNode icontreenode1;
			if ((icontreenode1 = findNode((IconTreeNode) icontreenode
					.getChildAt(i), obj)) != null)
				return icontreenode1;
		}

		return null;
	}

	public final void setDropHintProvider(DropHintProvider propertypanel) {
		// Relies on the constructor having installed a CellRenderer. Passing null stops the
		// descriptions but leaves the tree registered for tooltips.
		CellRenderer cellrenderer = (CellRenderer) this.tree
				.getCellRenderer();
		cellrenderer.setToolTipProvider(propertypanel);
		if (propertypanel != null)
			ToolTipManager.sharedInstance().registerComponent(this.tree);
	}

	public final void setMultiSelect(boolean multi) {
		this.tree.getSelectionModel().setSelectionMode(multi ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
				: TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	public final Object getSelectedUserObject() {
		TreePath treepath;
		if ((treepath = this.tree.getSelectionPath()) == null)
			return null;
		IconTreeNode icontreenode;
		// Nodes of type 0 yield null even if they carry a user object.
		if ((icontreenode = (IconTreeNode) treepath.getLastPathComponent()).getNodeLevel() == 0)
			return null;
		else
			return icontreenode.getUserObject();
	}

	static ActionListener getPopupListener(ReaderTreePane readertreepane) {
		return readertreepane.popupListener;
	}

	static ActionListener getDoubleClickListener(
			ReaderTreePane readertreepane) {
		return readertreepane.doubleClickListener;
	}

	static Color getDisabledForeground() {
		return disabledForeground;
	}

	private static class CellRenderer extends DefaultTreeCellRenderer {

		DropHintProvider propertyPanel;

		public final void setToolTipProvider(DropHintProvider propertypanel) {
			this.propertyPanel = propertypanel;
		}

		public final Component getTreeCellRendererComponent(JTree jtree,
				Object obj, boolean flag, boolean flag1, boolean flag2, int i,
				boolean flag3) {
			super.getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2,
					i, flag3);
			if (obj instanceof IconTreeNode) {
				IconTreeNode icontreenode = (IconTreeNode) obj;
				this.setIcon(icontreenode.getIcon());
				// A flagged node is drawn unselected and in the disabled label color, even while
				// it is selected.
				if (icontreenode.isFlagged()) {
					this.selected = false;
					this.setForeground(ReaderTreePane.getDisabledForeground());
				}
				if (this.propertyPanel != null)
					this.setToolTipText(this.propertyPanel.getDropHint(obj));
			}
			return this;
		}
	}
}
