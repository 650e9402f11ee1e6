/*
 * Lets the user add or remove report sections of types 0, 1, 5, 6, 7 and 8, one checkbox each, in
 * a modal dialog. Construction ticks the boxes for sections the report already has and remembers
 * their peers, plus the body section of type 3. After the dialog closes, the caller checks
 * isConfirmed and calls applyChanges. That method creates or reuses peers for newly ticked types,
 * removes unticked ones and records each step in an optional CompoundEdit. When the body section
 * carries constraints, the background table's rows and each section's row constraints are then
 * adjusted to match.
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
import com.alsatec.designer.edit.RemovePeerEdit;
import com.alsatec.designer.edit.PropertyEdit;
import com.alsatec.designer.interaction.TableLayout;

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

/**
 * 自定义Section面板
 */
public class SectionVisibilityDialog extends JDialog {
	/**
	 * Peers of sections present when the dialog opened; null means the type was absent, which
	 * applyChanges reads as create-if-ticked.
	 */
	ZComponentPeer headerPeer;
	ZComponentPeer footerPeer;
	ZComponentPeer case5Peer;
	ZComponentPeer case6Peer;

	private JCheckBox headerCheck;
	private JCheckBox footerCheck;
	private JCheckBox case5Check;
	private JCheckBox case6Check;

	/**
	 * Only the OK button sets this; Cancel or closing the window leaves it false.
	 */
	protected boolean confirmed;

	private JCheckBox columnHeaderCheck;
	private JCheckBox columnFooterCheck;
	private ZComponentPeer columnHeaderPeer;
	private ZComponentPeer columnFooterPeer;

	/**
	 * Set only when the report has a type-3 section; createSectionPeer and the end of applyChanges
	 * dereference it, so such a section is needed whenever anything changes.
	 */
	private ZSection bodySection;

	public SectionVisibilityDialog(Frame owner, ZReportPeer root) {
		super(owner, "显示/隐藏表板", true);

		// Seven rows: six checkboxes, with an empty label separating the column header and footer
		// boxes from the rest.
		JPanel panel = new JPanel(new GridLayout(7, 1));

		headerCheck = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.0"));
		footerCheck = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.1"));

		case5Check = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.2"));
		case6Check = new JCheckBox(ZMessages.getString("ZCustomSectionDialog.3"));

		columnHeaderCheck = new JCheckBox(ZMessages
				.getString("ZCustomSectionDialog.g"));
		columnFooterCheck = new JCheckBox(ZMessages
				.getString("ZCustomSectionDialog.f"));

		panel.add(headerCheck);
		panel.add(footerCheck);
		panel.add(case5Check);
		panel.add(case6Check);
		panel.add(new JLabel());
		panel.add(columnHeaderCheck);
		panel.add(columnFooterCheck);

		this.getContentPane().add(panel, BorderLayout.CENTER);

		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		// Create the buttons

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ZMessages
				.getString("ZCustomGroupDialog.15"));
		buttonPanel.add(okButton);
		JButton cancelButton = new JButton(ZMessages
				.getString("ZCustomGroupDialog.16"));
		buttonPanel.add(cancelButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SectionVisibilityDialog.this.confirmed = true;

				// Hiding the modal dialog lets the caller's show return, after which the caller
				// reads isConfirmed.
				SectionVisibilityDialog.this.hide();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SectionVisibilityDialog.this.hide();
			}
		});

		initCheckBoxes(root);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		this.pack();
		// The fixed size replaces the size just computed by pack.
		this.setSize(300, 270);

		this.setLocationRelativeTo(owner);
	}

	private void initCheckBoxes(ZReportPeer root) {
		int count = root.getChildCount();

		// Only ZSectionPeer children count; if two sections share a type, the later child's peer
		// is kept.
		for (int i = 0; i < count; i++) {
			ZComponentPeer child = root.getChild(i);

			if (child instanceof ZSectionPeer) {
				switch (((ZSection) (child.getTarget())).getType()) {
				case 0:
					headerCheck.setSelected(true);
					headerPeer = child;
					break;
				case 1:
					footerCheck.setSelected(true);
					footerPeer = child;
					break;
				case 3:
					bodySection = (ZSection) child.getTarget();
					break;
				case 5:
					case5Check.setSelected(true);
					case5Peer = child;
					break;
				case 6:
					case6Check.setSelected(true);
					case6Peer = child;
					break;
				case 7:
					columnHeaderCheck.setSelected(true);
					columnHeaderPeer = child;
					break;
				case 8:
					columnFooterCheck.setSelected(true);
					columnFooterPeer = child;
					break;
				default:
					break;
				}
			}
		}

		// Column sections can only be toggled when the document has more than one column, e.g. a
		// 1-column document disables both boxes; the footer box copies the header box's state.
		this.columnHeaderCheck.setEnabled(((ZReport) root.getTarget())
				.getDocument().getColumnCount() > 1);
		this.columnFooterCheck.setEnabled(this.columnHeaderCheck.isEnabled());
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Returns the root's cached peer for the type when there is one; otherwise it builds a new
	 * section, a ZColumnHeaderSection for 7, a ZColumnFooterSection for 8 and a plain ZSection for
	 * the rest.
	 */
	ZComponentPeer createSectionPeer(ReportEditor owner, int type) {
		ZComponentPeer peer = owner.getRootPeer().getCachedSection(type);

		if (peer != null)
			return peer;

		peer = null;

		ZSection section = null;

		if (type == 7) {
			section = new ZColumnHeaderSection(40);
		} else if (type == 8) {
			section = new ZColumnFooterSection(40);
		} else {
			section = new ZSection(40);
		}

		section.setType(type);

		// A single-child body section must hold a ZTable as child 0, or the cast throws; the peer
		// tree mirrors the model, with the table's peer added under the section's peer.
		if (bodySection.isSingleChild()) {
			// the new section gets a one-row table sharing the body table's columns
			ZTable bodyTable = (ZTable) bodySection.getChild(0);
			ZTable table = new ZTable();

			table.setX(0);
			table.setY(0);

			table.setRowCount(1);
			table.setColumnsManagerVariable(bodyTable
					.getColumnsManagerVariable());

			section.add(table);
			section.setSingleChild(true);

			peer = PeerFactory.createPeer(owner, section);
			peer.add(PeerFactory.createPeer(owner, table));
		} else {
			peer = PeerFactory.createPeer(owner, section);
		}

		return peer;
	}

	/**
	 * Each checkbox is compared with whether its peer existed: ticked but absent adds a section
	 * and an AddPeerEdit, unticked but present removes it and adds a RemovePeerEdit. Results go
	 * into fixed slots, 0 header, 1 footer, 2 column header, 3 column footer, 4 type 6, 5 type 5.
	 * In insertCount, 1 means added, -1 removed and 0 unchanged. updateTableRows treats slots 0 to
	 * 2 as the header side. Returns whether anything changed.
	 */
	public boolean applyChanges(ZReportPeer root, CompoundEdit compoundEdit) {
		boolean changed = false;
		int[] insertCount = new int[6];
		ZComponentPeer[] sectionPeers = new ZComponentPeer[6];

		if (headerCheck.isSelected() && headerPeer == null) {
			ZComponentPeer sectionPeer = createSectionPeer(root.getOwner(), 0);
			root.add(sectionPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new AddPeerEdit(sectionPeer, true));

			sectionPeers[0] = sectionPeer;
			insertCount[0] = 1;

			changed = true;
		} else if (!headerCheck.isSelected() && headerPeer != null) {

			// The index is taken before removal, since RemovePeerEdit needs the position the peer
			// held.
			int index = headerPeer.getParent().indexOf(headerPeer);			
			
			root.remove(headerPeer, true);
			root.getOwner().deselectPeer(headerPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new RemovePeerEdit(headerPeer, index));

			// The removed peer stays in its slot so updateTableRows can read the row constraints
			// it still carries.
			sectionPeers[0] = headerPeer;
			insertCount[0] = -1;

			changed = true;
		}

		if (footerCheck.isSelected() && footerPeer == null) {
			ZComponentPeer sectionPeer = createSectionPeer(root.getOwner(), 1);
			root.add(sectionPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new AddPeerEdit(sectionPeer, true));

			sectionPeers[1] = sectionPeer;
			insertCount[1] = 1;

			changed = true;
		} else if (!footerCheck.isSelected() && footerPeer != null) {

			int index = footerPeer.getParent().indexOf(footerPeer);			
			
			root.remove(footerPeer, true);
			root.getOwner().deselectPeer(footerPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new RemovePeerEdit(footerPeer, index));

			sectionPeers[1] = footerPeer;
			insertCount[1] = -1;

			changed = true;
		}

		if (columnHeaderCheck.isSelected() && columnHeaderPeer == null) {
			ZComponentPeer sectionPeer = createSectionPeer(root.getOwner(), 7);
			root.add(sectionPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new AddPeerEdit(sectionPeer, true));

			sectionPeers[2] = sectionPeer;
			insertCount[2] = 1;

			changed = true;
		} else if (!columnHeaderCheck.isSelected() && columnHeaderPeer != null) {

			int index = columnHeaderPeer.getParent().indexOf(columnHeaderPeer);			
			
			root.remove(columnHeaderPeer, true);
			root.getOwner().deselectPeer(columnHeaderPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new RemovePeerEdit(columnHeaderPeer, index));

			sectionPeers[2] = columnHeaderPeer;
			insertCount[2] = -1;

			changed = true;
		}

		if (columnFooterCheck.isSelected() && columnFooterPeer == null) {
			ZComponentPeer sectionPeer = createSectionPeer(root.getOwner(), 8);
			root.add(sectionPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new AddPeerEdit(sectionPeer, true));

			sectionPeers[3] = sectionPeer;
			insertCount[3] = 1;

			changed = true;
		} else if (!columnFooterCheck.isSelected() && columnFooterPeer != null) {

			int index = columnFooterPeer.getParent().indexOf(columnFooterPeer);			
			
			root.remove(columnFooterPeer, true);
			root.getOwner().deselectPeer(columnFooterPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new RemovePeerEdit(columnFooterPeer, index));

			sectionPeers[3] = columnFooterPeer;
			insertCount[3] = -1;

			changed = true;
		}

		if (case6Check.isSelected() && case6Peer == null) {
			ZComponentPeer sectionPeer = createSectionPeer(root.getOwner(), 6);

			root.add(sectionPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new AddPeerEdit(sectionPeer, true));

			sectionPeers[4] = sectionPeer;
			insertCount[4] = 1;

			changed = true;
		} else if (!case6Check.isSelected() && case6Peer != null) {
			int index = case6Peer.getParent().indexOf(case6Peer);			
			
			root.remove(case6Peer, true);
			root.getOwner().deselectPeer(case6Peer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new RemovePeerEdit(case6Peer, index));

			sectionPeers[4] = case6Peer;
			insertCount[4] = -1;

			changed = true;
		}

		if (case5Check.isSelected() && case5Peer == null) {
			ZComponentPeer sectionPeer = createSectionPeer(root.getOwner(), 5);
			root.add(sectionPeer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new AddPeerEdit(sectionPeer, true));

			sectionPeers[5] = sectionPeer;
			insertCount[5] = 1;

			changed = true;
		} else if (!case5Check.isSelected() && case5Peer != null) {

			int index = case5Peer.getParent().indexOf(case5Peer);
			
			root.remove(case5Peer, true);
			root.getOwner().deselectPeer(case5Peer);

			if (compoundEdit != null)
				compoundEdit.addEdit(new RemovePeerEdit(case5Peer, index));

			sectionPeers[5] = case5Peer;
			insertCount[5] = -1;

			changed = true;
		}

		// Only reports whose body section has constraints get table rows and row numbers adjusted.
		// updateTableRows must run first: it gives a new section without constraints a ZCell,
		// which updateRowConstraints then reads.
		if (changed && bodySection.getConstraints() != null) {
			updateTableRows(root, insertCount, sectionPeers, compoundEdit);
			updateRowConstraints(root.getSectionPeers(), compoundEdit);
		}

		return changed;
	}

	/**
	 * Renumbers rows top to bottom in current section order, keeping each span. For example, spans
	 * 1, 2, 1 give rows 0, 1, 3. Every section needs ZCell constraints, and edit may be null.
	 */
	private void updateRowConstraints(ZSectionPeer[] sectionPeers,
			CompoundEdit edit) {
		int currentRow = 0;

		for (int i = 0; i < sectionPeers.length; i++) {
			ZCell original = (ZCell) sectionPeers[i].getTarget()
					.getConstraints();
			// A fresh ZCell is built rather than changing the original, so the PropertyEdit can
			// hold both the old and the new value.
			ZCell constraints = new ZCell(currentRow, 0, 0, original.rowSpan);

			sectionPeers[i].getTarget().setConstraints(constraints);
			if (edit != null)
				edit.addEdit(new PropertyEdit(sectionPeers[i], "Constraints",
						original, constraints));

			currentRow += original.rowSpan;
		}
	}

	/**
	 * Removals run first, visiting slots from last to first and dropping each removed section's
	 * rows at the row and span it held before renumbering. Then each added section gets rowSpan
	 * new rows: header-side sections at index 0, footer-side sections after the last row.
	 */
	private void updateTableRows(ZReportPeer root, int[] insertCount,
			ZComponentPeer[] sectionPeers, CompoundEdit edit) {
		ZTablePeer bodyTable = root.getBackgroundTable();

		for (int i = sectionPeers.length - 1; i >= 0; i--) {
			if (insertCount[i] == -1) {
				ZCell constraints = (ZCell) sectionPeers[i].getTarget()
						.getConstraints();

				TableLayout.removeRows(bodyTable,
						constraints.row, constraints.rowSpan, edit);
			}
		}

		// header-side sections get rows at the top of the table
		for (int i = 2; i >= 0; i--) {
			if (insertCount[i] == 1) {
				ZCell constraints = (ZCell) sectionPeers[i].getTarget()
						.getConstraints();

				// A section without constraints gets a ZCell(0, 0) here, and that cell's rowSpan
				// decides how many rows are inserted for it.
				if (constraints == null) {
					sectionPeers[i].getTarget().setConstraints(
							constraints = new ZCell(0, 0));
				}

				for (int j = 0; j < constraints.rowSpan; j++) {
					TableLayout.insertRows(bodyTable, 0,
							20, edit, true);
				}
			}
		}

		// footer-side sections get rows at the bottom of the table
		for (int i = 3; i < sectionPeers.length; i++) {
			if (insertCount[i] == 1) {
				ZCell constraints = (ZCell) sectionPeers[i].getTarget()
						.getConstraints();

				if (constraints == null) {
					sectionPeers[i].getTarget().setConstraints(
							constraints = new ZCell(0, 0));
				}

				for (int j = 0; j < constraints.rowSpan; j++) {
					TableLayout.insertRows(bodyTable, bodyTable.getRowCount(),
							20, edit, false);
				}
			}
		}

	}
}
