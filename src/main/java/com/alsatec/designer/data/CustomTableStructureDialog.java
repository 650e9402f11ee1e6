/*
 * Modal dialog for editing a list of field definitions, each a name and an SQL type, shown as two
 * table columns. The constructor turns the incoming type class names into type names for display,
 * and getTypes turns them back, so callers exchange class names while the table edits type names
 * through a combo box. Every button is routed to one actionPerformed that compares the action
 * command with localized strings to append a row, validate and close, remove the last row, or
 * close. confirmed becomes true only when validateRows accepts every row; after the dialog hides,
 * callers read getNames and getTypes from the table.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ReportException;
import com.alsatec.core.ZMessages;
import com.alsatec.data.ValueComboBox;
import com.alsatec.db.SqlTypes;
import com.alsatec.swing.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public final class CustomTableStructureDialog extends JDialog implements
		ActionListener {
	JTable table = null;

	boolean confirmed = false;

	public CustomTableStructureDialog(Frame owner, String[] names,
			String[] types) {
		super(owner, ZMessages.getString("ZCustomTableStructureDialog.0"), true); //$NON-NLS-1$

		// types must be at least as long as names, since it is indexed with the same counter.
		String[][] datas = new String[names.length][2];
		for (int i = 0; i < datas.length; i++) {
			datas[i][0] = names[i];
			// types are class names; column 1 shows the type name, and getTypes converts it back
			// with toClassName.
			datas[i][1] = SqlTypes.toTypeName(types[i]);
		}

		String columnNames[] = {
				ZMessages.getString("ZCustomTableStructureDialog.1"), //$NON-NLS-1$
				ZMessages.getString("ZCustomTableStructureDialog.2") }; //$NON-NLS-1$

		table = new JTable(new DefaultTableModel(datas, columnNames));

		// Type cells are edited through a combo box built from SqlTypes.COL_NAME.
		ValueComboBox typeComboBoxModel = new ValueComboBox(
				SqlTypes.COL_NAME);
		table.getColumnModel().getColumn(1).setCellEditor(
				new DefaultCellEditor(typeComboBoxModel));

		table.setPreferredScrollableViewportSize(new Dimension(400, 80));

		JScrollPane scrollPane = new JScrollPane(table);

		// panel2
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		{
			JButton button;
			button = new JButton(ZMessages
					.getString("ZCustomTableStructureDialog.3")); //$NON-NLS-1$
			panel2.add(button);

			button.addActionListener(this);

			button = new JButton(ZMessages
					.getString("ZCustomTableStructureDialog.4")); //$NON-NLS-1$
			panel2.add(button);
			button.addActionListener(this);

			button = new JButton(ZMessages
					.getString("ZCustomTableStructureDialog.5")); //$NON-NLS-1$
			panel2.add(button);
			button.addActionListener(this);

			button = new JButton(ZMessages
					.getString("ZCustomTableStructureDialog.6")); //$NON-NLS-1$
			panel2.add(button);
			button.addActionListener(this);
		}

		Container contentPane = getContentPane();

		contentPane.add(panel2, BorderLayout.SOUTH);
		contentPane.add(scrollPane, BorderLayout.CENTER);

		pack();

		setSize(new Dimension(380, 300));
		setLocationRelativeTo(owner);
	}

	/**
	 * Each branch tests the command against a different message key; the closing revalidate
	 * refreshes the table after rows are added or removed.
	 */
	public final void actionPerformed(ActionEvent e) {
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();

		if (e.getActionCommand().equals(
				ZMessages.getString("ZCustomTableStructureDialog.7"))) { //$NON-NLS-1$
			// An empty Vector adds a row whose cells are null, which validateRows rejects until
			// both cells are filled.
			tableModel.addRow(new Vector());

			table.getSelectionModel().setSelectionInterval(
					tableModel.getRowCount() - 1,
					tableModel.getRowCount() - 1);
		}

		if (e.getActionCommand().equals(
				ZMessages.getString("ZCustomTableStructureDialog.8"))) { //$NON-NLS-1$
			// An open cell editor holds its value outside the model until stopped, so it is
			// committed first or validation would read the previous value.
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
			validateRows();
		}

		if (e.getActionCommand().equals(
				ZMessages.getString("ZCustomTableStructureDialog.9"))) { //$NON-NLS-1$
			// Removes the last row, not the selected one; on an empty table lastRow is -1 and
			// nothing happens.
			int lastRow = tableModel.getRowCount() - 1;
			if (lastRow >= 0) {
				tableModel.removeRow(lastRow);
				tableModel.setRowCount(lastRow);
			}
		}

		if (e.getActionCommand().equals(
				ZMessages.getString("ZCustomTableStructureDialog.10"))) { //$NON-NLS-1$
			// Closing this way leaves confirmed as it was.
			hide();
		}

		table.revalidate();
	}

	/**
	 * Reads column 0 for every row; cells of newly added rows may be null.
	 */
	public final String[] getNames() {
		String[] names = new String[table.getRowCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = (String) table.getValueAt(i, 0);
		}
		return names;
	}

	/**
	 * Converts each displayed type name back to a class name through SqlTypes.toClassName.
	 */
	public final String[] getTypes() {
		String[] types = new String[table.getRowCount()];

		for (int i = 0; i < types.length; i++) {
			Object type = table.getValueAt(i, 1);
			types[i] = SqlTypes.toClassName(type);
		}

		return types;
	}

	/**
	 * Rejects an empty table, then checks rows top to bottom and stops at the first bad one,
	 * selecting it and showing its message; only when all rows pass does it confirm and hide.
	 */
	private void validateRows() {
		int count = table.getRowCount();
		if (count == 0) {
			ErrorDialogs.showError(this, ZMessages
					.getString("ZCustomTableStructureDialog.11")); //$NON-NLS-1$
			return;
		}

		for (int i = 0; i < count; i++) {
			String name = (String) table.getValueAt(i, 0);

			try {
				validateName(name);

				String type = (String) table.getValueAt(i, 1);
				if (type == null) {
					throw new ReportException(ZMessages
							.getString("ZCustomTableStructureDialog.12")); //$NON-NLS-1$
				}
			} catch (ReportException e) {
				ErrorDialogs.showError(this, e.getMessage());

				table.getSelectionModel().setSelectionInterval(i, i);

				return;
			}
		}

		confirmed = true;
		hide();
	}

	/**
	 * Throws a ReportException carrying a message when the name is empty, does not match the
	 * identifier pattern, or appears in more than one row of column 0.
	 */
	private void validateName(String name) throws ReportException {
		// validate Name
		String msg = null;

		if ((name == null) || (name.equals(""))) { //$NON-NLS-1$
			msg = "字段名不应为空."; //$NON-NLS-1$
		} else if (!(name instanceof String)) {
			msg = (ZMessages.getString("ZVariableManager.4")) + name.getClass().getName(); //$NON-NLS-1$
		} else {
			// check
			Pattern pattern = Pattern.compile("^[_a-zA-Z]{1}[_a-zA-Z0-9]*$"); //$NON-NLS-1$

			Matcher matcher = pattern.matcher(name);

			if (matcher.find()) {
				int count = 0;

				// The scan includes the row being checked, so count is at least 1 and a repeated
				// name makes it 2 or more.
				for (int i = 0; i < table.getRowCount(); i++) {
					String other = (String) table.getValueAt(i, 0);

					if (name.equals(other)) {
						count++;
					}
				}

				if (count > 1) {
					msg = (ZMessages
							.getString("ZCustomTableStructureDialog.13")) + name + (ZMessages.getString("ZCustomTableStructureDialog.14")); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				msg = "非法的字段名,字段名必须以 _a-zA-Z 其中之一符号开始,后续 _a-zA-Z0-9 符号组合."; //$NON-NLS-1$
			}

		}

		if (msg != null) {
			throw new ReportException(msg);
		}
	}
}
