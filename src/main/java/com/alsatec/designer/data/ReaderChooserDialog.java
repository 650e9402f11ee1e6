/*
 * A modal dialog that lists the configuration's data tree, with an extra "new reader" node
 * appended to the root's first group, and lets the user pick, preview or create a reader.
 * Selection changes reach stateChanged, which enables Edit and OK only for reader nodes. Double
 * clicks reach actionPerformed, which either confirms a reader or hands the new-reader node to
 * addNewReader. addNewReader collects a name, type and description, using this dialog as the name
 * validator, then builds the reader through the chosen ReaderEditor and inserts its node into the
 * tree. After the blocking show returns, getSelectedReader reads the outcome from confirmed.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ReportException;
import com.alsatec.core.Validator;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.designer.DataTreeFactory;
import com.alsatec.designer.DesignTree;
import com.alsatec.designer.IconTreeNode;
import com.alsatec.designer.ZDesignerConfiguration;
import com.alsatec.swing.ErrorDialogs;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class ReaderChooserDialog extends JDialog implements
		ActionListener, ChangeListener, Validator {

	/**
	 * Shared by every handler below; each one reads its current selection path rather than keeping
	 * its own copy.
	 */
	DesignTree readerTree;

	ZDesignerConfiguration configuration;

	/**
	 * Set true by OK or by a double click on a reader, and false by Cancel; getSelectedReader
	 * returns nothing unless it is true.
	 */
	protected boolean confirmed;

	private JButton editButton;

	private JButton okButton;

	public ReaderChooserDialog(Frame frame,
			ZDesignerConfiguration configuration) {
		// The dialog is modal, so a caller's show() blocks until one of the handlers calls hide().
		super(frame, ZMessages.getString("ZReaderChooser.0"), true);
		this.configuration = configuration;
		this.readerTree = new DesignTree(DataTreeFactory
				.createRootNode(configuration));
		// Node of type 999 stands for "create a new reader"
		IconTreeNode newReaderNode = DesignTree.createNode(ZMessages
				.getString("ZReaderChooser.a"), 999);
		// Requires the root to have at least one child, since the new-reader node goes at the end
		// of child 0.
		IconTreeNode group;
		group = (IconTreeNode) ((IconTreeNode) this.readerTree
				.getModel().getRoot()).getChildAt(0);
		((DefaultTreeModel) this.readerTree.getModel()).insertNodeInto(
				newReaderNode, group, group.getChildCount());
		// actionPerformed only reacts to events whose source is readerTree itself.
		this.readerTree.setDoubleClickListener(this);
		this.readerTree.addChangeListener(this);
		this.getContentPane().add(new JScrollPane(this.readerTree), "Center");
		this.editButton = new JButton(ZMessages.getString("ZReaderChooser.1"));
		this.editButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent e) {
				editSelectedReader(ReaderChooserDialog.this);
			}
		});
		this.okButton = new JButton(ZMessages.getString("ZReaderChooser.2"));
		this.okButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent e) {
				confirmed = true;
				hide();
			}
		});
		JButton cancelButton;
		(cancelButton = new JButton(ZMessages.getString("ZReaderChooser.3")))
				.addActionListener(new ActionListener() {

					public final void actionPerformed(ActionEvent e) {
						confirmed = false;
						hide();
					}
				});
		JPanel buttonPanel;
		(buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT))).add(this.editButton);
		buttonPanel.add(this.okButton);
		buttonPanel.add(cancelButton);
		DesignTree designtree;
		int row;
		// Row 0 is expanded so that row 1 is the first entry under it, and that entry is selected.
		// An empty tree falls back to row 0.
		if (this.readerTree.getRowCount() > 0) {
			this.readerTree.expandRow(0);
			designtree = this.readerTree;
			row = 1;
		} else {
			designtree = this.readerTree;
			row = 0;
		}
		designtree.setSelectionRow(row);
		this.getContentPane().add(buttonPanel, "South");
		((JPanel) this.getContentPane()).setBorder(BorderFactory
				.createEmptyBorder(20, 20, 20, 20));
		this.pack();
		// Replaces the packed size with a fixed 400 by 400.
		this.setSize(400, 400);
		this.setLocationRelativeTo(frame);
	}

	/**
	 * Null or blank input is rejected. Otherwise value must be a String. The trimmed name is
	 * compared exactly against every data set proxy name in the configuration.
	 */
	public final void validate(Object value) throws ReportException {
		if (value == null || value.toString().trim().equals(""))
			throw new ReportException(ZMessages
					.getString("ZRowSetManager.15"));
		String name = ((String) value).trim();
		// With no configuration, any non-blank name passes.
		if (this.configuration != null) {
			int count = this.configuration.getDataSetProxyCount();
			// Uses exact, case-sensitive equals against the stored names, which are not trimmed
			// here.
			for (int i = 0; i < count; i++)
				if (name.equals(this.configuration.getDataSetProxy(i).getName()))
					throw new ReportException(ZMessages
							.getString("ZRowSetManager.16"));

		}
	}

	/**
	 * Group nodes and the new-reader node hold no ZRowsReader, so selecting them disables Edit and
	 * OK.
	 */
	public final void stateChanged(ChangeEvent e) {
		if (e.getSource() == this.readerTree) {
			TreePath path = this.readerTree.getSelectionPath();
			IconTreeNode node = (IconTreeNode) path
					.getLastPathComponent();
			boolean isReader = node.getUserObject() instanceof ZRowsReader;
			this.editButton.setEnabled(isReader);
			this.okButton.setEnabled(isReader);
		}
	}

	/**
	 * A double click on a reader confirms it, like OK. On any other node it goes to addNewReader,
	 * which acts only on the marker node.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.readerTree) {
			TreePath path = this.readerTree.getSelectionPath();
			IconTreeNode node = (IconTreeNode) path
					.getLastPathComponent();
			boolean isReader = node.getUserObject() instanceof ZRowsReader;
			if (isReader) {
				this.confirmed = true;
				this.hide();
				return;
			}
			this.addNewReader();
		}
	}

	private void addNewReader() {
		TreePath path = this.readerTree.getSelectionPath();
		IconTreeNode node = (IconTreeNode) path
				.getLastPathComponent();
		// Level 999 is the marker node built in the constructor.
		if (node.getNodeLevel() == 999) {
			String typeNames[] = RowSetHelper.getTypeNames();
			// Opens with an empty name and description, the SQL reader type preselected, and this
			// dialog validating the name against existing proxy names.
			RowSetPropertyDialog dialog;
			(dialog = new RowSetPropertyDialog(
					(Frame) this.getOwner(), "", "", ZSqlReader.TYPE, typeNames))
					.setValidator(this);
			dialog.setLocationRelativeTo(this);
			dialog.show();
			// Cancelling here, having no handler for the chosen type, or the editor returning no
			// reader all leave the tree and the configuration unchanged.
			if (!dialog.isConfirmed())
				return;
			ReaderEditor editor;
			if ((editor = RowSetHelper
					.getHandler(dialog.getChoice())) == null)
				return;
			ZRowsReader reader;
			if ((reader = editor.createReader((JComponent) this
					.getContentPane())) == null)
				return;
			reader.setName(dialog.getName());
			reader.setDescription(dialog.getValue());
			// Without a configuration, the reader only joins the tree.
			if (this.configuration != null)
				this.configuration.add(reader);
			// Treats row 0 as the root's first child, so row r maps to child index r - 1. Example:
			// readers at rows 1–2 and the new-reader node at row 3 put the reader at index 2. Row
			// 3 then shows it, so it is selected.
			int row = this.readerTree.getSelectionRows()[0];
			node = DataTreeFactory.createReaderNode(reader);
			IconTreeNode group;
			group = (IconTreeNode) ((IconTreeNode) this.readerTree
					.getModel().getRoot()).getChildAt(0);
			((DefaultTreeModel) this.readerTree.getModel()).insertNodeInto(
					node, group, row - 1);
			// The row number is unchanged, but it now shows the inserted reader.
			this.readerTree.setSelectionRow(row);
			return;
		}
	}

	/**
	 * Any failure, such as a non-reader user object or an error from the preview dialog, is
	 * reported in an error dialog rather than thrown. The title is a message prefix followed by
	 * the reader's description.
	 */
	private void showEditDialog() {
		try {
			TreePath path = this.readerTree.getSelectionPath();
			IconTreeNode node = (IconTreeNode) path
					.getLastPathComponent();
			ZRowsReader reader = (ZRowsReader) node
					.getUserObject();
			RowSetPreviewDialog dialog;
			(dialog = new RowSetPreviewDialog(
					null, (new StringBuffer())
							.append(
									ZMessages
											.getString("ZReaderChooser.4"))
							.append(reader.getDescription())
							.toString())).setLocationRelativeTo(this);
			dialog.setReader(reader);
			dialog.show();
			return;
		} catch (Exception e) {
			ErrorDialogs.showError(this, e
					.getMessage());
		}
	}

	/**
	 * Returns null after Cancel or a window close, because confirmed stays false in those cases.
	 */
	public final ZRowsReader getSelectedReader() {
		if (this.confirmed) {
			TreePath path = this.readerTree.getSelectionPath();
			IconTreeNode node = (IconTreeNode) path
					.getLastPathComponent();
			return (ZRowsReader) node.getUserObject();
		} else {
			return null;
		}
	}

	/**
	 * Static bridge used by the Edit button's anonymous listener.
	 */
	static void editSelectedReader(ReaderChooserDialog dialog) {
		dialog.showEditDialog();
	}

}
