/*
 * Redefines a cross-tab's column fields, row fields and group calculations through a dialog, then
 * rebuilds its inner components and records every change as one compound undo step. apply removes
 * the old child peers before the rebuild and recreates peers for the new children after it, via
 * addChildPeers.
 */
package com.alsatec.designer.interaction;

import com.alsatec.component.ZComponent;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.data.rs.crosstab.CrossTabRefresher;
import com.alsatec.designer.CrossTabDialog;
import com.alsatec.designer.PeerFactory;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.actions.PeerRemover;
import com.alsatec.designer.edit.AddRemoveEdit;
import com.alsatec.designer.edit.PropertyEditAction;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.undo.CompoundEdit;

/**
 * 根据交叉表的数据源自动填充交叉表的内容
 */
public class CrossTabAutoFill implements PeerAction {

	public boolean apply(ZComponentPeer peer) {
		// A peer whose parent holds the cross-tab, such as one of its cells, is redirected to the
		// cross-tab peer; only one level is climbed.
		if (peer.getParent().getTarget() instanceof ZCrossTab)
			peer = peer.getParent();

		ReportPanel designer = peer.getOwner();
		ZCrossTab crosstab = (ZCrossTab) peer.getTarget();
		ZRowsReader reader = (ZRowsReader) peer.getOwner().getDocument().getVariable(crosstab.getReaderVariable());// 变量数据读取器

		CrossTabDialog dialog = new CrossTabDialog(reader, 
				crosstab.getVerticalGroups(), crosstab.getGroups(), crosstab.getGroupCalcs(),
				crosstab.isVerticalGroupFirst(), crosstab.isGroupFirst());

		// A cancelled dialog changes nothing and returns false.
		if (dialog.showDialog((Frame) designer.getTopLevelAncestor())) {
			CompoundEdit edit = new CompoundEdit(); // 联系属性的编辑

			// 列字段等交叉表属性的修改
			Vector oldValue = crosstab.getVerticalGroups();
			Vector newValue = dialog.getColumnFields();
			crosstab.setColumnFields(newValue);
			edit.addEdit(new PropertyEditAction(peer, "ColumnFields", oldValue, newValue)); //$NON-NLS-1$

			oldValue = crosstab.getGroups();
			newValue = dialog.getRowFields();
			crosstab.setRowFields(newValue);
			edit.addEdit(new PropertyEditAction(peer, "RowFields", oldValue, newValue)); //$NON-NLS-1$

			oldValue = crosstab.getGroupCalcs();
			newValue = dialog.getGroupCalcs();
			crosstab.setGroupCalcs(newValue);
			edit.addEdit(new PropertyEditAction(peer, "GroupCalcs", oldValue, newValue)); //$NON-NLS-1$

			// 首先从交叉表Peer的当前状态，获得所有的下属Peer

			ZComponentPeer[] children = new ZComponentPeer[peer.getChildCount()];
			// Children are copied into an array first because removing them changes the peer's
			// child count and indices.
			for (int i = 0; i < children.length; i++) {
				children[i] = peer.getChild(i);
			}

			// 移除这些下属Peer
			PeerRemover.removePeers(designer, children, edit, false);

			// Widths and heights are taken before the rebuild, which replaces them; newIntValue
			// holds the old row heights.
			int[] oldIntValue = crosstab.getColumnWidths();
			int[] newIntValue = crosstab.getRowHeights();

			crosstab.setTopSummary(dialog.getTopSummary());
			crosstab.setLeftSummary(dialog.getLeftSummary());
			crosstab.setMergeColumnHeaderCells(dialog.getMergeColumnHeaderCells());
			crosstab.setMergeRowHeaderCells(dialog.getMergeRowHeaderCells());
			// 重建内部组件
			CrossTabRefresher.rebuild(crosstab, dialog.getSettings());

			edit.addEdit(new PropertyEditAction(peer, "ColumnWidths", oldIntValue, crosstab.getColumnWidths())); //$NON-NLS-1$
			edit.addEdit(new PropertyEditAction(peer, "RowHeights", newIntValue, crosstab.getRowHeights())); //$NON-NLS-1$

			// 添加新的下属Peer
			addChildPeers(peer, edit);

			designer.undoEdit(edit);

			// Revalidates the whole tree from the root so the new peers are laid out.
			designer.getRootPeer().validate(true);

			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Depth first, creates a peer for each child component, attaches it and recurses into it; with
	 * a null edit, peers are added without undo records.
	 */
	public static void addChildPeers(ZComponentPeer parentPeer, CompoundEdit edit) {
		ZComponent parent = parentPeer.getTarget();
		for (int i = 0; i < parent.getChildCount(); i++) {
			ZComponent component = parent.getChild(i);
			ZComponentPeer child = PeerFactory.createPeer(parentPeer.getOwner(), component);

			parentPeer.add(child);

			if (edit != null) {
				edit.addEdit(new AddRemoveEdit(child, true));// add
			}

			addChildPeers(child, edit);
		}
	}

}
