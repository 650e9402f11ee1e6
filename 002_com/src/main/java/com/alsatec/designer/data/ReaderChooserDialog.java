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

/**
 * Modal dialog for picking a ZRowsReader from the configuration tree. It also validates the names
 * of newly created readers.
 */
public final class ReaderChooserDialog extends JDialog implements
		ActionListener, ChangeListener, Validator {

	DesignTree readerTree;

	ZDesignerConfiguration configuration;

	protected boolean confirmed;

	private JButton editButton;

	private JButton okButton;

	public ReaderChooserDialog(Frame frame,
			ZDesignerConfiguration zdesignconfiguration) {
		super(frame, ZMessages.getString("ZReaderChooser.0"), true);
		this.configuration = zdesignconfiguration;
		this.readerTree = new DesignTree(DataTreeFactory
				.createRootNode(zdesignconfiguration));
		// Node of type 999 stands for "create a new reader"
		IconTreeNode icontreenode = DesignTree.createNode(ZMessages
				.getString("ZReaderChooser.a"), 999);
		IconTreeNode icontreenode1;
		// The new-reader node becomes the last child of the root's first child, which must exist.
		icontreenode1 = (IconTreeNode) ((IconTreeNode) this.readerTree
				.getModel().getRoot()).getChildAt(0);
		((DefaultTreeModel) this.readerTree.getModel()).insertNodeInto(
				icontreenode, icontreenode1, icontreenode1.getChildCount());
		this.readerTree.setDoubleClickListener(this);
		this.readerTree.addChangeListener(this);
		JScrollPane jscrollpane = new JScrollPane(this.readerTree);
		this.getContentPane().add(jscrollpane, "Center");
		this.editButton = new JButton(ZMessages.getString("ZReaderChooser.1"));
		this.editButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent actionevent) {
				editSelectedReader(ReaderChooserDialog.this);
			}
		});
		this.okButton = new JButton(ZMessages.getString("ZReaderChooser.2"));
		this.okButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent actionevent) {
				confirmed = true;
				hide();
			}
		});
		JButton jbutton;
		(jbutton = new JButton(ZMessages.getString("ZReaderChooser.3")))
				.addActionListener(new ActionListener() {

					public final void actionPerformed(ActionEvent actionevent) {
						confirmed = false;
						hide();
					}
				});
		JPanel jpanel;
		(jpanel = new JPanel(new FlowLayout(2))).add(this.editButton);
		jpanel.add(this.okButton);
		jpanel.add(jbutton);
		DesignTree designtree;
		int i;
		// Expands the first row and selects row 1, the first entry under it. An empty tree selects
		// row 0 instead.
		if (this.readerTree.getRowCount() > 0) {
			this.readerTree.expandRow(0);
			designtree = this.readerTree;
			i = 1;
		} else {
			designtree = this.readerTree;
			i = 0;
		}
		designtree.setSelectionRow(i);
		this.getContentPane().add(jpanel, "South");
		((JPanel) this.getContentPane()).setBorder(BorderFactory
				.createEmptyBorder(20, 20, 20, 20));
		this.pack();
		this.setSize(400, 400);
		this.setLocationRelativeTo(frame);
	}

	/**
	 * Null or blank input is rejected. Otherwise obj must be a String. The trimmed name is
	 * compared exactly against every data set proxy name in the configuration.
	 */
	public final void validate(Object obj) throws ReportException {
		if (obj == null || obj.toString().trim().equals(""))
			throw new ReportException(ZMessages
					.getString("ZRowSetManager.15"));
		String s = ((String) obj).trim();
		if (this.configuration != null) {
			int l = this.configuration.getDataSetProxyCount();
			for (int j = 0; j < l; j++)
				if (s.equals(this.configuration.getDataSetProxy(j).getName()))
					throw new ReportException(ZMessages
							.getString("ZRowSetManager.16"));

		}
	}

	public final void stateChanged(ChangeEvent changeevent) {
		if (changeevent.getSource() == this.readerTree) {
			// Assumes a selection exists. Only reader nodes enable Edit and OK.
			TreePath treepath = this.readerTree.getSelectionPath();
			IconTreeNode icontreenode = (IconTreeNode) treepath
					.getLastPathComponent();
			boolean flag = icontreenode.getUserObject() instanceof ZRowsReader;
			this.editButton.setEnabled(flag);
			this.okButton.setEnabled(flag);
		}
	}

	public final void actionPerformed(ActionEvent actionevent) {
		if (actionevent.getSource() == this.readerTree) {
			TreePath treepath = this.readerTree.getSelectionPath();
			IconTreeNode icontreenode = (IconTreeNode) treepath
					.getLastPathComponent();
			boolean flag = icontreenode.getUserObject() instanceof ZRowsReader;
			// Double-clicking a reader accepts it and closes. Any other node goes to addNewReader,
			// which acts only on the type 999 node.
			if (flag) {
				this.confirmed = true;
				this.hide();
				return;
			}
			this.addNewReader();
		}
	}

	private void addNewReader() {
		TreePath treepath = this.readerTree.getSelectionPath();
		IconTreeNode icontreenode = (IconTreeNode) treepath
				.getLastPathComponent();
		if (icontreenode.getNodeLevel() == 999) {
			String s[] = RowSetHelper.getTypeNames();
			RowSetPropertyDialog rowsetpropertydialog;
			(rowsetpropertydialog = new RowSetPropertyDialog(
					(Frame) this.getOwner(), "", "", ZSqlReader.TYPE, s))
					.setValidator(this);
			rowsetpropertydialog.setLocationRelativeTo(this);
			rowsetpropertydialog.show();
			// Cancelling, an unknown choice or a null reader leaves both the configuration and the
			// tree unchanged.
			if (!rowsetpropertydialog.isConfirmed())
				return;
			ReaderEditor readereditor;
			if ((readereditor = RowSetHelper
					.getHandler(rowsetpropertydialog.getChoice())) == null)
				return;
			ZRowsReader reader;
			if ((reader = readereditor.createReader((JComponent) this
					.getContentPane())) == null)
				return;
			reader.setName(rowsetpropertydialog.getName());
			reader.setDescription(rowsetpropertydialog.getValue());
			if (this.configuration != null)
				this.configuration.add(reader);
			// Treats row 0 as the root's first child, so row j maps to child index j - 1. Example:
			// readers at rows 1–2 and the new-reader node at row 3 put the reader at index 2. Row
			// 3 then shows it, so it is selected.
			int j = this.readerTree.getSelectionRows()[0];
			icontreenode = DataTreeFactory.createReaderNode(reader);
			IconTreeNode icontreenode1;
			icontreenode1 = (IconTreeNode) ((IconTreeNode) this.readerTree
					.getModel().getRoot()).getChildAt(0);
			((DefaultTreeModel) this.readerTree.getModel()).insertNodeInto(
					icontreenode, icontreenode1, j - 1);
			this.readerTree.setSelectionRow(j);
			return;
		}
	}

	/**
	 * Previews the selected reader. The title is the message text followed by the reader's
	 * description, and any failure is shown as an error message.
	 */
	private void showEditDialog() {
		try {
			TreePath treepath = this.readerTree.getSelectionPath();
			IconTreeNode icontreenode = (IconTreeNode) treepath
					.getLastPathComponent();
			ZRowsReader reader = (ZRowsReader) icontreenode
					.getUserObject();
			RowSetPreviewDialog rowsetpreviewdialog;
			(rowsetpreviewdialog = new RowSetPreviewDialog(
					null, (new StringBuffer())
							.append(
									ZMessages
											.getString("ZReaderChooser.4"))
							.append(reader.getDescription())
							.toString())).setLocationRelativeTo(this);
			rowsetpreviewdialog.setReader(reader);
			rowsetpreviewdialog.show();
			return;
		} catch (Exception exception) {
			ErrorDialogs.showError(this, exception
					.getMessage());
		}
	}

	/**
	 * Returns null unless OK or a double-click confirmed. OK is only enabled on reader nodes.
	 */
	public final ZRowsReader getSelectedReader() {
		if (this.confirmed) {
			TreePath treepath = this.readerTree.getSelectionPath();
			IconTreeNode icontreenode = (IconTreeNode) treepath
					.getLastPathComponent();
			return (ZRowsReader) icontreenode.getUserObject();
		} else {
			return null;
		}
	}

	static void editSelectedReader(ReaderChooserDialog readerchooserdialog) {
		readerchooserdialog.showEditDialog();
	}

}
