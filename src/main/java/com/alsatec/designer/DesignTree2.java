/*
 * Mirrors a ReportPanel's peer tree in a JTree and keeps the selection in step both ways. Each
 * change the panel reports rebuilds the whole model from the report peer. It then selects every
 * node whose peer is among the panel's selected peers. Choosing a node in the tree replaces the
 * panel's selection with that node's peer. The updating flag keeps the rebuild's own selection
 * changes from being sent back to the panel.
 */
package com.alsatec.designer;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The outline of the report in the side panel: report, sections and components. It follows the
 * panel's selection, and choosing a node selects its component.
 */
public class DesignTree2 extends JTree implements ChangeListener, TreeSelectionListener {

	private ReportPanel panel;

	private boolean updating;

	public DesignTree2() {
		super(new DefaultTreeModel(null));
		setCellRenderer(new ComponentTreeCellRenderer());
		addTreeSelectionListener(this);
	}

	public void setReportPanel(ReportPanel panel) {
		// Detaching from the old panel stops its changes from rebuilding a tree that no longer
		// shows it.
		if (this.panel != null)
			this.panel.removePeerListener(this);
		this.panel = panel;
		panel.addPeerListener(this);
		stateChanged(null);
	}

	/**
	 * Rebuilds the outline and selects the nodes of the selected peers.
	 */
	public void stateChanged(ChangeEvent e) {
		// Set before setRoot and addSelectionPath, since each can fire valueChanged. The finally
		// block clears it even if the rebuild throws.
		updating = true;
		try {
			ZReportPeer root = panel.getReportPeer();
			IconTreeNode top = root == null ? null : createNode(root);
			((DefaultTreeModel) getModel()).setRoot(top);
			if (top != null) {
				Object[] selected = panel.getPeers();
				for (Enumeration en = top.depthFirstEnumeration(); en.hasMoreElements();) {
					IconTreeNode node = (IconTreeNode) en.nextElement();
					for (int i = 0; i < selected.length; i++)
						if (((Item) node.getUserObject()).peer == selected[i])
							addSelectionPath(new TreePath(node.getPath()));
				}
				// Only the root's direct children are expanded here.
				for (int i = 0; i < top.getChildCount(); i++)
					expandPath(new TreePath(((IconTreeNode) top.getChildAt(i)).getPath()));
			}
		} finally {
			updating = false;
		}
	}

	static IconTreeNode createNode(ZComponentPeer peer) {
		IconTreeNode node = new IconTreeNode(new Item(peer), null);
		for (int i = 0; i < peer.getChildCount(); i++)
			node.add(createNode(peer.getChild(i)));
		return node;
	}

	/**
	 * A node's object: the peer, shown by its component's name or kind.
	 */
	static final class Item {
		final ZComponentPeer peer;

		Item(ZComponentPeer peer) {
			this.peer = peer;
		}

		public String toString() {
			String name = peer.getTarget().getName();
			// The greedy pattern strips everything through the last dot, so a class named
			// a.b.Label shows as Label.
			return name != null ? name : peer.getTargetClass().getName().replaceAll(".*\\.", "");
		}
	}

	public void valueChanged(TreeSelectionEvent e) {
		// getSelectionPath gives only the first selected path, so a multiple selection in the tree
		// selects one peer on the panel.
		TreePath path = getSelectionPath();
		if (updating || path == null)
			return;
		ZComponentPeer peer = ((Item) ((IconTreeNode) path.getLastPathComponent()).getUserObject()).peer;
		panel.clearPeers();
		panel.addToSelection(peer);
	}
}
