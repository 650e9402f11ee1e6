/*
 * Titled panel that lists ZParameter objects in a read-only table beside add, delete and edit
 * buttons. The table model reads straight from the parameters Vector, showing a 1-based row
 * number, the parameter itself, its type, default value and prompt. Adding and editing open a
 * ParameterDialog together with a new ZVariableManager that declares every current parameter by
 * name, and keep the returned parameter only when it is non-null. setParameters installs the
 * caller's Vector and getParameters returns that same Vector, so edits made here act on the
 * caller's list.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ReportException;
import com.alsatec.core.Validator;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.ZVariableManager;
import com.alsatec.data.ZParameter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * 参数表格面板
 */
public final class ParameterTablePane extends JPanel implements Validator {
	static String[] COLUMN_NAMES = { ZMessages
			.getString("ZParameterTablePane.0"), //$NON-NLS-1$
			ZMessages.getString("ZParameterTablePane.1"), //$NON-NLS-1$
			ZMessages.getString("ZParameterTablePane.2"), //$NON-NLS-1$
			ZMessages.getString("ZParameterTablePane.3"), //$NON-NLS-1$
			ZMessages.getString("ZParameterTablePane.4") }; //$NON-NLS-1$

	JTable table;

	AbstractTableModel tableModel;

	/**
	 * Backing list for the model; row i shows element i.
	 */
	Vector parameters = new Vector();

	public ParameterTablePane() {
		buildUi();
	}

	private void buildUi() {
		setLayout(new BorderLayout());

		setBorder(BorderFactory.createTitledBorder(ZMessages
				.getString("ZParameterTablePane.5"))); //$NON-NLS-1$

		// create table model
		tableModel = (AbstractTableModel) createTableModel();

		// create table
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(20);

		// add double-click listener
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The second press of a double click has a click count above 1, which opens the
				// editor for the selected row.
				if (e.getClickCount() > 1) {
					editParameter();
				}
			}
		});

		add(new JScrollPane(table), BorderLayout.CENTER);

		// create buttonPanel
		JButton addButton = new JButton(ZMessages
				.getString("ZParameterTablePane.6")); //$NON-NLS-1$
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addParameter();
				// A structure-changed event makes the table rebuild its columns and re-read the
				// row count after the Vector grew or shrank.
				tableModel.fireTableStructureChanged();
			}
		});

		JButton deleteButton = new JButton(ZMessages
				.getString("ZParameterTablePane.7")); //$NON-NLS-1$
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeParameter();
				tableModel.fireTableStructureChanged();
			}
		});
		
		JButton editButton = new JButton(ZMessages
				.getString("ZParameterTablePane.8")); //$NON-NLS-1$
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editParameter();
				tableModel.fireTableDataChanged();
			}
		});

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();

		c2.gridwidth = GridBagConstraints.REMAINDER;
		c2.fill = GridBagConstraints.BOTH;
		c2.insets = new Insets(2, 5, 2, 5);

		buttonPanel.add(addButton, c2);
		buttonPanel.add(deleteButton, c2);
		buttonPanel.add(editButton, c2);

		JPanel tt = new JPanel(new FlowLayout());

		tt.add(buttonPanel);

		add(tt, BorderLayout.EAST);
	}

	private TableModel createTableModel() {
		return new AbstractTableModel() {
			// Column 0 is derived from the index, so row 0 shows "1"; column 1 returns the
			// ZParameter object, which the default renderer shows through toString.
			public Object getValueAt(int rowIndex, int columnIndex) {
				Object value = null;
				ZParameter parameter = (ZParameter) parameters.get(rowIndex);

				switch (columnIndex) {
				case 0:
					value = (rowIndex + 1) + ""; //$NON-NLS-1$
					break;
				case 1:
					value = parameter;
					break;
				case 2:
					value = parameter.getType1();
					break;
				case 3:
					value = parameter.getDefaultValue();
					break;
				case 4:
					value = parameter.getPrompt();
					break;
				}

				return value;
			}

			public int getRowCount() {
				return parameters.size();
			}

			public int getColumnCount() {
				return COLUMN_NAMES.length;
			}

			public String getColumnName(int column) {
				return COLUMN_NAMES[column];
			}
		};
	}

	/**
	 * The starting name comes from a variable manager holding the current parameters; when the
	 * dialog returns null nothing is added.
	 */
	private void addParameter() {
		ZVariableManager vm = createVariableManager();

		ParameterDialog dialog = new ParameterDialog(ZUtil.getCDF(this));

		ZParameter parameter = new ZParameter();
		parameter.setName(vm.newName("$parameter")); //$NON-NLS-1$

		ZParameter added = dialog.showDialog(parameter, vm);

		if (added != null) {
			parameters.add(added);

			table.repaint();
		}
	}

	/**
	 * Does nothing without a selection. The dialog owner is taken from the enclosing top-level
	 * window, so editing expects this pane inside a JDialog whose owner is a Frame.
	 */
	private void editParameter() {
		int i = table.getSelectedRow();
		if (i < 0) {
			return;
		}

		// get parameter
		ZParameter parameter = (ZParameter) parameters.get(i);
		if (parameter == null) {
			return;
		}

		JDialog ownerDialog = (JDialog) getTopLevelAncestor();
		ParameterDialog dialog = new ParameterDialog((Frame) ownerDialog.getOwner());

		ZVariableManager vm = createVariableManager();

		ZParameter edited = dialog.showDialog(parameter, vm);

		if (edited != null) {
			// The returned parameter replaces the old one at the same index, keeping its row
			// position.
			parameters.set(i, edited);

			table.repaint();
		}
	}

	/**
	 * Built anew on each call, so it holds the list as it is at that moment, including a parameter
	 * that is about to be edited.
	 */
	private ZVariableManager createVariableManager() {
		ZVariableManager vm = new ZVariableManager(1023);

		Iterator i = parameters.iterator();
		while (i.hasNext()) {
			ZParameter parameter = (ZParameter) i.next();

			vm.declareVariable(parameter.getName(), parameter);
		}
		return vm;
	}

	/**
	 * Removes the parameter of the selected row; with no selection it does nothing.
	 */
	private void removeParameter() {
		int i = table.getSelectedRow();
		if (i >= 0) {
			parameters.remove(i);
		}
	}

	/**
	 * Returns the live Vector, not a copy.
	 */
	public final Vector getParameters() {
		return parameters;
	}

	/**
	 * Keeps the given Vector itself and fires no table event, so the table shows it on its next
	 * repaint or model event.
	 */
	public final void setParameters(Vector parameters) {
		this.parameters = parameters;
	}

	public void validate(Object currentValue) throws ReportException {

	}
}
