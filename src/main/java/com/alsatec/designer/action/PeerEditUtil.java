/*
 * Removes peers from their parents while collecting undoable edits into a compound edit the caller
 * owns. deletePeers handles a batch and, when the first peer's parent is a table peer, brackets
 * the removals with property edits of the table and can refill emptied cells; deletePeer removes
 * one peer by itself.
 */
package com.alsatec.designer.action;

import com.alsatec.core.table.ZTable;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.TableEmptyCells;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZTablePeer;
import com.alsatec.designer.edit.PropertyEdit;
import com.alsatec.designer.edit.RemovePeerEdit;

import javax.swing.undo.CompoundEdit;

/**
 * 公共peer操作相关方法.
 */
public final class PeerEditUtil {
	/**
	 * 删除指定节点.
	 * @param owner
	 * @param effects
	 * @param ce
	 * @param adjust
	 * @return true if delete successfully
	 */
	public static boolean deletePeers(ReportPanel owner, ZComponentPeer[] effects, CompoundEdit ce, boolean adjust) {
		// An empty array returns false so callers skip applying the edit.
		if (effects.length == 0)
			return false;
		// The table handling below depends only on the first peer's parent.
		ZComponentPeer parentPeer = effects[0].getParent();

		if (parentPeer instanceof ZTablePeer) {
			ce.addEdit(new PropertyEdit(parentPeer));
		}

		// remove components
		for (int i = 0; i < effects.length; i++) {
			ZComponentPeer peer = effects[i];
			if (owner.isSelected(peer.getTarget()))
				owner.deselectComponent(peer.getTarget());
			// The index is read before removal so undo can reinsert the peer at the same place.
			int pos = peer.getParent().indexOf(peer);
			// A peer its parent refuses to remove is selected again and adds no edit.
			if (peer.getParent().remove(peer))
				ce.addEdit(new RemovePeerEdit(peer, pos));
			else
				owner.selectComponent(peer.getTarget());
		}

		if (parentPeer instanceof ZTablePeer) {
			if (adjust) {
				// Empty cell peers added here record their edits into the same compound edit.
				TableEmptyCells.addEmptyCellPeers((ZTablePeer) parentPeer, ce);
			}
			ce.addEdit(new PropertyEdit(parentPeer));
			ZTablePeer tablePeer = (ZTablePeer) parentPeer;
			ZTable table = (ZTable) tablePeer.getTarget();
			tablePeer.setSelection(table.getSelection(), false);
		}

		return true;
	}

	/**
	 * 删除指定结点.
	 * @param peer
	 * @param ce will collect edit for undo/redo.
	 */
	public static void deletePeer(ZComponentPeer peer, CompoundEdit ce) {
		ReportPanel owner = peer.getOwner();
		if (owner.isSelected(peer.getTarget()))
			owner.deselectComponent(peer.getTarget());

		int index = peer.getParent().indexOf(peer);
		if (peer.getParent().remove(peer)) {
			ce.addEdit(new RemovePeerEdit(peer, index));
		} else
			owner.selectComponent(peer.getTarget());
	}
}
