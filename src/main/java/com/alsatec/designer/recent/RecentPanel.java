/*
 * Panel listing recently used report files in a read-only two-column table of file name and parent
 * folder, taken from App.getRecentFiles and rebuilt whenever that list reports a change. A
 * double-click or the Open button loads the selected row as a ZReportDocument, keeps it for
 * getDocument and fires "done"; Cancel fires "cancel". A load failure prints the stack trace and
 * shows an error dialog, leaving the previous document in place.
 */
package com.alsatec.designer.recent;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.RecentItems;
import com.alsatec.swing.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

/**
 * 最近使用的文件列表
 */
@SuppressWarnings("serial")
public final class RecentPanel extends ActionPanel implements ChangeListener {

	final static String nameHeader = ZMessages.getString("ZRecentPanel.0"); //$NON-NLS-1$

	final static String pathHeader = ZMessages.getString("ZRecentPanel.1"); //$NON-NLS-1$

	/**
	 * Cells are never editable, so a double-click opens the file instead of starting an edit.
	 */
	DefaultTableModel tableModel = new DefaultTableModel() {
		@Override
		public final boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	private JTable fileTable;

	private ZReportDocument document;

	public RecentPanel() {
		App.getRecentFiles().addChangeListener(this);
		this.setLayout(new BorderLayout());

		tableModel.addColumn(nameHeader);
		tableModel.addColumn(pathHeader);
		fileTable = new JTable(tableModel);
		fileTable.setFocusable(false);

		JScrollPane scroll = new JScrollPane(fileTable);

		fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileTable.addMouseListener(new MouseAdapter() {
			@Override
			public final void mousePressed(MouseEvent event) {
				// Only the second and later presses of a multi-click open the selected row; a
				// single press just selects it.
				if (event.getClickCount() > 1) {
					openRow(RecentPanel.this);
				}
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		buttons.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));

		JButton open = new JButton(ZMessages.getString("ZRecentPanel.2")); //$NON-NLS-1$
		JButton cancel = new JButton(ZMessages.getString("ZRecentPanel.3")); //$NON-NLS-1$

		buttons.add(open);
		buttons.add(cancel);

		this.add(scroll, BorderLayout.CENTER);
		this.add(buttons, BorderLayout.SOUTH);

		open.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				openRow(RecentPanel.this);
			}
		});

		cancel.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				fireAction("cancel");
			}
		});

		refreshList(App.getRecentFiles());
	}

	private void openSelected() {
		int row = fileTable.getSelectedRow();

		// With no selected row nothing is loaded and no action is fired.
		if (row != -1) {
			try {
				// The file is rebuilt from the table's path column and name column, reversing how
				// refreshList split it.
				document = ZReportDocument.load(new File(fileTable.getValueAt(row, 1) + "",
						fileTable.getValueAt(row, 0) + ""));
				fireAction("done");
			} catch (Exception e) {
				e.printStackTrace();
				ErrorDialogs.showError(this, e.getMessage());
			}
		}
	}

	public final ZReportDocument getDocument() {
		return document;
	}

	public final void stateChanged(ChangeEvent e) {
		refreshList((RecentItems) e.getSource());
	}

	private void refreshList(RecentItems recent) {
		// Rows are removed from the front until the model is empty, then one row is added per
		// recent item in list order.
		while (tableModel.getRowCount() != 0) {
			tableModel.removeRow(0);
		}

		for (int i = 0; i < recent.getCount(); i++) {
			File f = new File(recent.getItem(i));
			tableModel.addRow(new Object[] { f.getName(), f.getParent() });
		}
	}

	static void openRow(RecentPanel panel) {
		panel.openSelected();
	}
}
