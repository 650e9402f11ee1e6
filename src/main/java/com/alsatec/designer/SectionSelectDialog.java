/*
 * Modal dialog that lets the user switch optional report sections on or off: report header, page
 * header, page footer, report footer, column header and column footer. The constructor reads the
 * report peer's current sections into the check boxes and remembers their peers. After the dialog
 * is hidden, the caller checks isConfirmed and calls applyChanges. That method adds a section for
 * each newly ticked box, removes the peer for each cleared one and records undo edits. When
 * anything changed and the detail section has cell constraints, the background table gains or
 * loses rows and the section row constraints are renumbered.
 */
package com.alsatec.designer;

import com.alsatec.component.ZColumnFooterSection;
import com.alsatec.component.ZColumnHeaderSection;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.edit.AddPeerEdit;
import com.alsatec.designer.edit.PropertyEdit;
import com.alsatec.designer.edit.RemovePeerEdit;
import com.alsatec.designer.layer.LayerOps;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.undo.CompoundEdit;

public final class SectionSelectDialog extends JDialog {
	private JCheckBox reportHeaderCheck;

	private JCheckBox pageHeaderCheck;

	private JCheckBox pageFooterCheck;

	private JCheckBox reportFooterCheck;

	/**
	 * Set only by the OK button. Cancel or closing the window leaves it false.
	 */
	protected boolean confirmed;

	/**
	 * Existing section peers found by syncCheckBoxes, or null when that section is absent.
	 * applyChanges treats a ticked box with a null peer as an add and a cleared box with a peer as
	 * a remove.
	 */
	ZComponentPeer reportHeaderPeer;

	ZComponentPeer pageHeaderPeer;

	ZComponentPeer pageFooterPeer;

	ZComponentPeer reportFooterPeer;

	private JCheckBox columnHeaderCheck;

	private JCheckBox columnFooterCheck;

	private ZComponentPeer columnHeaderPeer;

	private ZComponentPeer columnFooterPeer;

	/**
	 * The detail section, used as the pattern for new sections and as the switch for row
	 * adjustment in applyChanges. It is null when the report has no detail section.
	 */
	private ZSection templateSection;

	public SectionSelectDialog(Frame owner, ZReportPeer reportPeer) {
		super(owner, ZMessages.getString("ZCustomSectionDialog.22"), true);
		// Seven rows: the four main section boxes, a blank label as spacer, then the two column
		// boxes.
		JPanel panel = new JPanel(new GridLayout(7, 1));
		this.reportHeaderCheck = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.0"));
		this.pageHeaderCheck = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.1"));
		this.pageFooterCheck = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.2"));
		this.reportFooterCheck = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.3"));
		this.columnHeaderCheck = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.g"));
		this.columnFooterCheck = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.f"));//$NON-NLS-1$
		panel.add(this.reportHeaderCheck);
		panel.add(this.pageHeaderCheck);
		panel.add(this.pageFooterCheck);
		panel.add(this.reportFooterCheck);
		panel.add(new JLabel());
		panel.add(this.columnHeaderCheck);
		panel.add(this.columnFooterCheck);
		this.getContentPane().add(panel, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		JPanel buttonPanelDatasetSelector;
		(buttonPanelDatasetSelector = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ZMessages.getString("ZCustomGroupDialog.15"));//$NON-NLS-1$
		buttonPanelDatasetSelector.add(okButton);
		JButton cancelButton = new JButton(ZMessages.getString("ZCustomGroupDialog.16"));//$NON-NLS-1$
		buttonPanelDatasetSelector.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// The dialog is modal, so the caller's show call returns only after one of these
				// hide calls.
				SectionSelectDialog.this.confirmed = true;
				SectionSelectDialog.this.hide();
			}

		});
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				SectionSelectDialog.this.hide();
			}

		});
		// The boxes are synced before pack so they start out matching the report. setSize then
		// overrides the packed size with a fixed 300 by 270.
		this.syncCheckBoxes(reportPeer);
		this.getContentPane().add(buttonPanelDatasetSelector, BorderLayout.SOUTH);
		this.pack();
		this.setSize(300, 270);
		this.setLocationRelativeTo(owner);
	}

	/**
	 * 根据已有的section同步选择框
	 * 
	 * @param reportPeer
	 */
	private void syncCheckBoxes(ZReportPeer reportPeer) {
		// Only ZSectionPeer children are inspected, and when a type appears twice the later child
		// wins. Section types without a case here are ignored.
		int childCount = reportPeer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ZComponentPeer p;
			if (((p = reportPeer.getChild(i)) instanceof ZSectionPeer)) {
				switch (((ZSection) p.getTarget()).getType()) {
				case ZSection.REPORT_HEADER_SECTION:
					this.reportHeaderCheck.setSelected(true);
					this.reportHeaderPeer = p;
					break;
				case ZSection.PAGE_HEADER:
					this.pageHeaderCheck.setSelected(true);
					this.pageHeaderPeer = p;
					break;
				case ZSection.DETAIL:
					/* 作为新建section的模板 */
					this.templateSection = (ZSection) p.getTarget();
					break;
				case ZSection.PAGE_FOOTER:
					this.pageFooterCheck.setSelected(true);
					this.pageFooterPeer = p;
					break;
				case ZSection.REPORT_FOOTER:
					this.reportFooterCheck.setSelected(true);
					this.reportFooterPeer = p;
					break;
				case ZSection.COLUMN_HEADER:
					this.columnHeaderCheck.setSelected(true);
					this.columnHeaderPeer = p;
					break;
				case ZSection.COLUMN_FOOTER:
					this.columnFooterCheck.setSelected(true);
					this.columnFooterPeer = p;
					break;
				}
			}
		}
		// Both column boxes are usable only when the document has more than one column. Disabling
		// a box does not clear its tick, and applyChanges reads only isSelected.
		this.columnHeaderCheck.setEnabled(((ZReport) reportPeer.getTarget()).getDocument().getColumnCount() > 1);
		this.columnFooterCheck.setEnabled(this.columnHeaderCheck.isEnabled());
	}

	public final boolean isConfirmed() {
		return this.confirmed;
	}

	/**
	 * 创建别的section peer. 如果已存在,则直接返回.
	 * 
	 * @param panel
	 * @param sectionType
	 */
	private ZComponentPeer createSectionPeer(ReportPanel panel, int sectionType) {
		ZSectionPeer cached;
		// A section the report peer still caches for this type is reused as is, which skips the
		// template handling below.
		if ((cached = panel.getReportPeer().getCachedSection(sectionType)) != null) {
			return cached;
		}
		ZComponentPeer peer;
		ZSection section;
		(section = sectionType == ZSection.COLUMN_HEADER ? new ZColumnHeaderSection(40)
				: (sectionType == ZSection.COLUMN_FOOTER ? new ZColumnFooterSection(40) : new ZSection(40))).setType(sectionType);
		/* 同步是否单子组件 */
		if (this.templateSection != null && this.templateSection.isSingleChild()) {
			ZTable source = (ZTable) this.templateSection.getChild(0);
			ZTable t;
			(t = new ZTable()).setX(0);
			t.setY(0);
			t.setRowCount(1);
			t.setColumnsManagerVariable(source.getColumnsManagerVariable());
			section.add(t);
			section.setSingleChild(true);
			(peer = PeerFactory.createPeer(panel, section)).add(PeerFactory.createPeer(panel, t));
		} else
			peer = PeerFactory.createPeer(panel, section);
		return peer;
	}

	public final boolean applyChanges(ZReportPeer reportPeer, CompoundEdit cm) {
		boolean applied = false;
		// Slot order in both arrays: 0 report header, 1 page header, 2 column header, 3 column
		// footer, 4 report footer, 5 page footer. A slot holds 1 with the added peer, -1 with the
		// removed peer, or 0 when unchanged. adjustTableRows relies on the first three slots being
		// header-side.
		int changedRowCount[] = new int[6];
		ZComponentPeer changedPeers[] = new ZComponentPeer[6];
		if (this.reportHeaderCheck.isSelected() && this.reportHeaderPeer == null) {
			ZComponentPeer p = this.createSectionPeer(reportPeer.getOwner(), ZSection.REPORT_HEADER_SECTION);
			reportPeer.add(p);
			if (cm != null) {
				// cm may be null. The structural change is made either way, and only the undo
				// record is skipped.
				cm.addEdit(new AddPeerEdit(p, true));
			}
			applied = true;
			changedRowCount[0] = 1;
			changedPeers[0] = p;
		} else if (!this.reportHeaderCheck.isSelected() && this.reportHeaderPeer != null) {
			// The index is read before removal, so RemovePeerEdit receives the position the peer
			// had in its parent. The removed peer is also deselected in the panel.
			int index = this.reportHeaderPeer.getParent().indexOf(this.reportHeaderPeer);
			reportPeer.remove(this.reportHeaderPeer, true);
			reportPeer.getOwner().deselectPeer(this.reportHeaderPeer);
			if (cm != null) {
				cm.addEdit(new RemovePeerEdit(this.reportHeaderPeer, index));
			}
			applied = true;
			changedRowCount[0] = -1;
			changedPeers[0] = this.reportHeaderPeer;
		}
		if (this.pageHeaderCheck.isSelected() && this.pageHeaderPeer == null) {
			ZComponentPeer p = this.createSectionPeer(reportPeer.getOwner(), ZSection.PAGE_HEADER);
			reportPeer.add(p);
			if (cm != null) {
				cm.addEdit(new AddPeerEdit(p, true));
			}
			applied = true;
			changedRowCount[1] = 1;
			changedPeers[1] = p;
		} else if (!this.pageHeaderCheck.isSelected() && this.pageHeaderPeer != null) {
			int index = this.pageHeaderPeer.getParent().indexOf(this.pageHeaderPeer);
			reportPeer.remove(this.pageHeaderPeer, true);
			reportPeer.getOwner().deselectPeer(this.pageHeaderPeer);
			if (cm != null) {
				cm.addEdit(new RemovePeerEdit(this.pageHeaderPeer, index));
			}
			applied = true;
			changedRowCount[1] = -1;
			changedPeers[1] = this.pageHeaderPeer;
		}
		if (this.columnHeaderCheck.isSelected() && this.columnHeaderPeer == null) {
			ZComponentPeer p = this.createSectionPeer(reportPeer.getOwner(), ZSection.COLUMN_HEADER);
			reportPeer.add(p);
			if (cm != null) {
				cm.addEdit(new AddPeerEdit(p, true));
			}
			applied = true;
			changedRowCount[2] = 1;
			changedPeers[2] = p;
		} else if (!this.columnHeaderCheck.isSelected() && this.columnHeaderPeer != null) {
			int index = this.columnHeaderPeer.getParent().indexOf(this.columnHeaderPeer);
			reportPeer.remove(this.columnHeaderPeer, true);
			reportPeer.getOwner().deselectPeer(this.columnHeaderPeer);
			if (cm != null) {
				cm.addEdit(new RemovePeerEdit(this.columnHeaderPeer, index));
			}
			applied = true;
			changedRowCount[2] = -1;
			changedPeers[2] = this.columnHeaderPeer;
		}
		if (this.columnFooterCheck.isSelected() && this.columnFooterPeer == null) {
			ZComponentPeer p = this.createSectionPeer(reportPeer.getOwner(), ZSection.COLUMN_FOOTER);
			reportPeer.add(p);
			if (cm != null) {
				cm.addEdit(new AddPeerEdit(p, true));
			}
			applied = true;
			changedRowCount[3] = 1;
			changedPeers[3] = p;
		} else if (!this.columnFooterCheck.isSelected() && this.columnFooterPeer != null) {
			int index = this.columnFooterPeer.getParent().indexOf(this.columnFooterPeer);
			reportPeer.remove(this.columnFooterPeer, true);
			reportPeer.getOwner().deselectPeer(this.columnFooterPeer);
			if (cm != null) {
				cm.addEdit(new RemovePeerEdit(this.columnFooterPeer, index));
			}
			applied = true;
			changedRowCount[3] = -1;
			changedPeers[3] = this.columnFooterPeer;
		}
		if (this.reportFooterCheck.isSelected() && this.reportFooterPeer == null) {
			ZComponentPeer p = this.createSectionPeer(reportPeer.getOwner(), ZSection.REPORT_FOOTER);
			reportPeer.add(p);
			if (cm != null) {
				cm.addEdit(new AddPeerEdit(p, true));
			}
			applied = true;
			changedRowCount[4] = 1;
			changedPeers[4] = p;
		} else if (!this.reportFooterCheck.isSelected() && this.reportFooterPeer != null) {
			int index = this.reportFooterPeer.getParent().indexOf(this.reportFooterPeer);
			reportPeer.remove(this.reportFooterPeer, true);
			reportPeer.getOwner().deselectPeer(this.reportFooterPeer);
			if (cm != null) {
				cm.addEdit(new RemovePeerEdit(this.reportFooterPeer, index));
			}
			applied = true;
			changedRowCount[4] = -1;
			changedPeers[4] = this.reportFooterPeer;
		}
		if (this.pageFooterCheck.isSelected() && this.pageFooterPeer == null) {
			ZComponentPeer p = this.createSectionPeer(reportPeer.getOwner(), ZSection.PAGE_FOOTER);
			reportPeer.add(p);
			if (cm != null) {
				cm.addEdit(new AddPeerEdit(p, true));
			}
			applied = true;
			changedRowCount[5] = 1;
			changedPeers[5] = p;
		} else if (!this.pageFooterCheck.isSelected() && this.pageFooterPeer != null) {
			int index = this.pageFooterPeer.getParent().indexOf(this.pageFooterPeer);
			reportPeer.remove(this.pageFooterPeer, true);
			reportPeer.getOwner().deselectPeer(this.pageFooterPeer);
			if (cm != null) {
				cm.addEdit(new RemovePeerEdit(this.pageFooterPeer, index));
			}
			applied = true;
			changedRowCount[5] = -1;
			changedPeers[5] = this.pageFooterPeer;
		}
		// Row work runs only if something changed and the detail section has constraints. Without
		// a caller edit, a throwaway CompoundEdit collects the row and constraint edits so the
		// helpers always have a target.
		if (applied && this.templateSection != null && this.templateSection.getConstraints() != null) {
			CompoundEdit rows = cm != null ? cm : new CompoundEdit();
			adjustTableRows(reportPeer, changedRowCount, changedPeers, rows);
			// Constraints are rebuilt after the rows are adjusted, because adjustTableRows first
			// gives added sections a cell when they had none.
			updateConstraints(reportPeer.getSectionPeers(), rows);
		}
		return applied;
	}

	/**
	 * 重置所有section的行列约束
	 * 
	 * @param peers
	 * @param cm
	 */
	private static void updateConstraints(ZSectionPeer[] peers, CompoundEdit cm) {
		/* 根据具体的更改过的section重新设定行列约束 */
		int a = 0;
		// Assigns consecutive start rows in the order getSectionPeers returns, keeping each span.
		// Example: spans 1, 2 and 1 give start rows 0, 1 and 3. The two middle ZCell arguments are
		// 0 for every section.
		for (int i = 0; i < peers.length; i++) {
			ZCell cellConstraintsOld;
			/* update constraints */
			cellConstraintsOld = (ZCell) peers[i].getTarget().getConstraints();
			ZCell cellNew;
			peers[i].getTarget().setConstraints(cellNew = new ZCell(a, 0, 0, cellConstraintsOld.rowSpan));
			// Each change is recorded as a property edit named Constraints, holding the old and
			// new cell.
			cm.addEdit(new PropertyEdit(peers[i], "Constraints", cellConstraintsOld,
					cellNew));
			a += cellConstraintsOld.rowSpan;
		}
	}

	/**
	 * 删除或添加必要的行
	 * 
	 * @param reportPeer
	 * @param changedRowCount
	 * @param changedPeers
	 * @param cm
	 */
	private static void adjustTableRows(ZReportPeer reportPeer, int changedRowCount[], ZComponentPeer changedPeers[],
			CompoundEdit cm) {
		ZTablePeer background;
		background = reportPeer.getBackgroundTable();
		/* 先删除 */
		for (int i = changedRowCount.length - 1; i >= 0; i--) {
			if (changedRowCount[i] == -1) {
				ZCell constraints = (ZCell) changedPeers[i].getTarget().getConstraints();
				LayerOps.removeRows(background, constraints.row, constraints.rowSpan, cm);
			}
		}
		/* 在顶部插入前三个的行 */
		for (int i = 2; i >= 0; i--) {
			if (changedRowCount[i] == 1) {
				ZCell constraints;
				if ((constraints = (ZCell) changedPeers[i].getTarget().getConstraints()) == null) {
					// A new section without constraints gets ZCell(0, 0), and its span then
					// decides how many rows are inserted.
					changedPeers[i].getTarget().setConstraints(constraints = new ZCell(0, 0));
				}
				for (int a = 0; a < constraints.rowSpan; a++) {
					LayerOps.insertRow(background, 0, 20, cm, true);
				}
			}
		}
		/* 再在末尾添加 */
		for (int i = 3; i < changedPeers.length; i++) {
			if (changedRowCount[i] == 1) {
				ZCell constraints;
				if ((constraints = (ZCell) changedPeers[i].getTarget().getConstraints()) == null) {
					changedPeers[i].getTarget().setConstraints(constraints = new ZCell(0, 0));
				}
				for (int a = 0; a < constraints.rowSpan; a++) {
					LayerOps.insertRow(background, background.getRowCount(), 20, cm, false);
				}
			}
		}
	}
}
