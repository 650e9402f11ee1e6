/*
 * Edits a table's structure. For a cross-tab target it opens CrossTabPanel and, on confirm, swaps
 * in the chosen column groups, row groups and group calcs. It then deletes every child peer,
 * rebuilds the layout, re-adds the children and records all of it as one CompoundEdit, so a single
 * undo reverts everything. Any other table gets the dataset binding dialog instead.
 */
package com.alsatec.designer.layer;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.report.cross.CrossTabBuilder;
import com.alsatec.designer.BindingDatasetDialog;
import com.alsatec.designer.CrossTabPanel;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.action.PeerEditUtil;
import com.alsatec.designer.edit.PropertyEdit;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.undo.CompoundEdit;

final class CrossTabFieldsAction extends AbstractAction {
	private final LayerOps ops;

	public CrossTabFieldsAction(LayerOps ops) {
		super(ZMessages.getString("ZTableHandler.55"));
		this.ops = ops;
	}

	public final void actionPerformed(ActionEvent e) {
		if (ops.tablePeer.getTarget() instanceof ZCrossTab) {
			ReportPanel ownerpanel = ops.tablePeer.getOwner();
			ZCrossTab crossTab = (ZCrossTab) ops.tablePeer.getTarget();
			// The rows reader is looked up in the document by the cross tab's reader variable
			// name, so it reflects the current data binding.
			ZRowsReader rowsReader = (ZRowsReader) ops.tablePeer.getOwner().getDocument().getVariable(crossTab.getReaderVariable());
			CrossTabPanel panel = new CrossTabPanel(rowsReader, crossTab.getVerticalGroups(), crossTab.getGroups(), crossTab.getGroupCalcs(), crossTab
					.isVerticalGroupFirst(), crossTab.isGroupFirst());

			// Nothing changes unless the dialog is confirmed.
			if (panel.showDialog((Frame) ownerpanel.getTopLevelAncestor())) {
				// Each old value is read before its setter runs so the PropertyEdit holds a real
				// before and after pair for undo.
				Vector oldFields = crossTab.getVerticalGroups();
				// the panel gives null for an axis without groups
				Vector newFields = panel.getColumnGroups() != null ? panel.getColumnGroups() : new Vector();
				crossTab.setColumnFields(newFields);

				CompoundEdit changeRowsEdit = new CompoundEdit();
				changeRowsEdit.addEdit(new PropertyEdit(ops.tablePeer, "ColumnFields", oldFields, newFields));

				oldFields = crossTab.getGroups();
				newFields = panel.getRowGroups() != null ? panel.getRowGroups() : new Vector();
				crossTab.setRowFields(newFields);

				changeRowsEdit.addEdit(new PropertyEdit(ops.tablePeer, "RowFields", oldFields, newFields));

				oldFields = crossTab.getGroupCalcs();
				// Group calcs are passed on as returned, with no empty-Vector substitute as the
				// two axes get.
				newFields = panel.getGroupCalcs();
				crossTab.setGroupCalcs(newFields);
				changeRowsEdit.addEdit(new PropertyEdit(ops.tablePeer, "GroupCalcs", oldFields, newFields));

				// The children are first collected into an array so that deletePeers gets a fixed
				// list of every current child.
				ZComponentPeer[] oldChildren = new ZComponentPeer[ops.tablePeer.getChildCount()];
				for (int i = 0; i < oldChildren.length; i++) {
					oldChildren[i] = ops.tablePeer.getChild(i);
				}

				PeerEditUtil.deletePeers(ownerpanel, oldChildren, changeRowsEdit, false);

				// The sizes and sections are captured before buildCrossTab rewrites them, so the
				// edits below can restore the earlier layout.
				int[] preSizes = crossTab.getColumnWidths();
				int[] preHeights = crossTab.getRowHeights();
				int[] oldSections = crossTab.getSections();
				int[] olderrvSections = crossTab.getVerticalSections();

				crossTab.setGroupFirst(panel.isTopSummary());
				crossTab.setVerticalGroupFirst(panel.isLeftSummary());

				// The merge flags come from static CrossTabPanel methods, not from this dialog
				// instance.
				crossTab.setMergeColumnHeaderCells(CrossTabPanel.isMultiSelect());
				crossTab.setMergeRowHeaderCells(CrossTabPanel.isCollapsed());

				CrossTabBuilder.buildCrossTab(crossTab, panel.isFlowLayout());
				changeRowsEdit.addEdit(new PropertyEdit(ops.tablePeer, "ColumnWidths", preSizes, crossTab.getColumnWidths()));
				changeRowsEdit.addEdit(new PropertyEdit(ops.tablePeer, "RowHeights", preHeights, crossTab.getRowHeights()));
				changeRowsEdit.addEdit(new PropertyEdit(ops.tablePeer, ZComponentConstants.SECTIONS.getPropertyName(), oldSections, crossTab.getSections()));
				changeRowsEdit.addEdit(new PropertyEdit(ops.tablePeer, ZComponentConstants.VERTICAL_SECTIONS.getPropertyName(), olderrvSections, crossTab.getVerticalSections()));

				// New child peers are added into the same compound edit, after the build that
				// defines the cells they fill.
				CrossTabBuilder.addChildPeers(ops.tablePeer, changeRowsEdit);

				// The whole compound edit is applied once, as one undoable step.
				ownerpanel.applyEdit(changeRowsEdit);

				ownerpanel.getReportPeer().validate(true);

			}
		} else {
			BindingDatasetDialog.editBinding((Frame) ops.tablePeer.getOwner().getTopLevelAncestor(), ops.tablePeer, ops.tablePeer.getOwner().getDocument());
			ops.refresh();
		}
	}
}
