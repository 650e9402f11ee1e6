/*
 * A modal editor for a table reader's name, description, column structure and inline rows, which
 * are edited in a ReaderTable. The column structure is kept in two parallel arrays. editColumns
 * replaces them through CustomTableStructureDialog, and applyReader reloads the table from them.
 * buildReader packs the fields, the arrays and the table model, encoded by TableDataCodec, into a
 * new ZTableReader. As a ValueBinder, applyValue loads a reader, blocks in show, and returns
 * whether OK passed validation. getValue then yields the built reader. The reader-less constructor
 * builds the form without the name and description row.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ReportException;
import com.alsatec.core.Validator;
import com.alsatec.data.rs.table.TableDataCodec;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.swing.ErrorDialogs;
import com.alsatec.swing.ValueBinder;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public final class ReaderTableEditor extends JDialog implements ValueBinder {

	/**
	 * Exists even when it is not displayed; buildReader reads its text either way.
	 */
	JTextField nameField = new JTextField();

	/**
	 * buildUi replaces this instance when the name fields are shown, so it must run before
	 * loadReader.
	 */
	JTextField descriptionField = new JTextField();

	ReaderTable table = new ReaderTable();

	public boolean confirmed;

	Validator validator;

	/**
	 * Set only by loadReader; confirmChanges validates the name only when the edited text differs
	 * from it.
	 */
	String originalName;

	/**
	 * Holds one entry per column, index-aligned with columnClasses. Both arrays start empty, so
	 * confirmChanges refuses until columns are defined.
	 */
	private String columnNames[] = new String[0];

	private String columnClasses[] = new String[0];

	private JButton addRowButton;

	private JButton deleteRowButton;

	public ReaderTableEditor(Frame frame) {
		super(frame, ZMessages.getString("ZTableReaderEditor.01"), true);
		buildUi(false);
		pack();
		setSize(new Dimension(550, 450));
	}

	public ReaderTableEditor(ZTableReader reader, Frame frame) {
		super(frame, ZMessages.getString("ZTableReaderEditor.11"), true);
		buildUi(true);
		// Must follow buildUi, which recreates descriptionField; otherwise the loaded description
		// would land in a discarded field.
		loadReader(reader);
		pack();
		// Taller than the reader-less form to make room for the name and description row.
		setSize(new Dimension(550, 510));
	}

	public final void setValidator(Validator validator) {
		this.validator = validator;
	}

	private void buildUi(boolean showNameFields) {
		JPanel formPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints;
		(constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
		constraints.weightx = 100D;
		if (showNameFields) {
			// Labels get zero horizontal weight so that any extra width goes to the text fields.
			constraints.weightx = 0.0D;
			JLabel nameLabel;
			(nameLabel = new JLabel(ZMessages
					.getString("ZResultSetProxyEditor.3"))).setPreferredSize(new Dimension(
					56, 20));
			formPanel.add(nameLabel, constraints);
			constraints.weightx = 100D;
			// REMAINDER ends the grid row after the field, and the following gridwidth of 1 starts
			// the next label on a new row.
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			formPanel.add(nameField, constraints);
			constraints.weightx = 0.0D;
			constraints.gridwidth = 1;
			formPanel.add(
					new JLabel(ZMessages.getString("ZResultSetProxyEditor.4")),
					constraints);
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			descriptionField = new JTextField();
			formPanel.add(descriptionField, constraints);
		}
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// The table spans a full row and takes all extra vertical space.
		constraints.weighty = 100D;
		formPanel.add(new JScrollPane(table), constraints);
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton columnsButton;
		(columnsButton = new JButton(ZMessages.getString("ZTableReaderEditor.0")))
				.addActionListener(new ActionListener() {

					public final void actionPerformed(ActionEvent e) {
						editColumns();
					}
				});
		buttonPanel.add(columnsButton);
		addRowButton = new JButton(ZMessages.getString("ZTableReaderEditor.1"));
		addRowButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent e) {
				addRow();
			}
		});
		buttonPanel.add(addRowButton);
		deleteRowButton = new JButton(ZMessages
				.getString("ZTableReaderEditor.2"));
		deleteRowButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent e) {
				deleteRow();
			}
		});
		buttonPanel.add(deleteRowButton);
		JButton okButton;
		(okButton = new JButton(
				ZMessages.getString("ZResultSetProxyEditor.8")))
				.addActionListener(new ActionListener() {

					public final void actionPerformed(ActionEvent e) {
						confirmChanges();
					}
				});
		buttonPanel.add(okButton);
		JButton cancelButton;
		(cancelButton = new JButton(
				ZMessages.getString("ZResultSetProxyEditor.9")))
				.addActionListener(new ActionListener() {

					public final void actionPerformed(ActionEvent e) {
						discardAndHide();
					}
				});
		buttonPanel.add(cancelButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
		this.getContentPane().add(formPanel, "Center");
		this.getContentPane().add(buttonPanel, "South");
		((JPanel) getContentPane()).setBorder(BorderFactory
				.createEmptyBorder(20, 20, 0, 20));
		// Both model edits and selection changes re-evaluate the buttons, for example after addRow
		// or editColumns reloads the table.
		table.getModel().addTableModelListener(new TableModelListener() {

			public final void tableChanged(TableModelEvent e) {
				updateButtons();
			}
		});
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public final void valueChanged(ListSelectionEvent e) {
						updateButtons();
					}
				});
		// Starts with the first row selected when there is data, so Delete is enabled at once.
		if (this.table.getRowCount() > 0)
			this.table.getSelectionModel().setSelectionInterval(0, 0);
		this.updateButtons();
	}

	final void updateButtons() {
		// Delete needs a selected row, and Add needs at least one column.
		this.deleteRowButton.setEnabled(this.table.getSelectedRow() != -1);
		this.addRowButton.setEnabled(this.table.getColumnCount() > 0);
	}

	protected final void deleteRow() {
		int row;
		if ((row = this.table.getSelectedRow()) > -1)
			((DefaultTableModel) this.table.getModel())
					.removeRow(row);
	}

	protected final void addRow() {
		if (this.table.getColumnCount() > 0) {
			DefaultTableModel model = (DefaultTableModel) this.table
					.getModel();
			// Appends a row of nulls, one per column.
			model.addRow(new Object[this.table.getColumnCount()]);
		}
	}

	protected final void editColumns() {
		CustomTableStructureDialog dialog;
		(dialog = new CustomTableStructureDialog(
				(Frame) getOwner(), this.columnNames, this.columnClasses)).show();
		// On confirm, both arrays are replaced, and the table is reloaded from a reader built with
		// only the new names and classes, with its other arguments null.
		if (dialog.confirmed) {
			this.columnClasses = dialog.getTypes();
			this.columnNames = dialog.getNames();
			this.applyReader(new ZTableReader(null, null, this.columnNames,
					this.columnClasses, null));
		}
	}

	private void discardAndHide() {
		this.confirmed = false;
		this.hide();
	}

	public final ZTableReader buildReader() {
		// Builds a fresh reader on each call. The column arrays are copied into new Vectors, and
		// the cell data is encoded using the current column classes.
		ZTableReader reader;
		(reader = new ZTableReader()).setName(this.nameField.getText());
		reader.setDescription(this.descriptionField.getText());
		reader.setColumnNames(new Vector(Arrays.asList(this.columnNames)));
		reader.setColumnClasses(new Vector(Arrays
				.asList(this.columnClasses)));
		reader.setTableData(TableDataCodec
				.encodeTableData(this.table.getModel(), this.columnClasses));
		return reader;
	}

	public final boolean applyValue(JComponent component, Object value) {
		// Cleared first so that an earlier OK cannot carry over. show blocks because the dialog is
		// modal, so the return value reflects this session.
		this.confirmed = false;
		this.loadReader((ZTableReader) value);
		this.setLocationRelativeTo(component);
		this.table.getSelectionModel().setSelectionInterval(0, 0);
		this.show();
		return this.confirmed;
	}

	private void confirmChanges() {
		// Ending an active cell edit moves the typed value into the model before it is validated
		// and later encoded.
		if (this.table.isEditing())
			this.table.getCellEditor().stopCellEditing();
		// The name is validated only when a validator is set and the name differs from the loaded
		// one. The empty-column check always runs.
		try {
			if (this.validator != null
					&& !this.originalName.equals(this.nameField.getText()))
				this.validator.validate(this.nameField.getText());
			if (this.columnNames.length == 0)
				throw new ReportException(
						ZMessages.getString("ZTableReaderEditor.3"));
		} catch (ReportException e) {
			ErrorDialogs.showError(this, e
					.getMessage());
			// The name field gets focus for either error, including the empty-column one.
			this.nameField.selectAll();
			this.nameField.requestFocus();
			return;
		}
		this.confirmed = true;
		this.hide();
	}

	private void loadReader(ZTableReader reader) {
		if (reader != null) {
			this.nameField.setText(reader.getName());
			// Read back from the field so that it equals what getText returns later in
			// confirmChanges.
			this.originalName = this.nameField.getText();
			this.descriptionField.setText(reader.getDescription());
			this.applyReader(reader);
		} else {
			this.nameField.setText(null);
			this.originalName = this.nameField.getText();
			this.descriptionField.setText(null);
		}
	}

	private void applyReader(ZTableReader reader) {
		this.table.load(reader);
		// The arrays are taken from the reader's column vectors so that they stay aligned with
		// what the table just loaded.
		this.columnNames = (String[]) reader
				.getColumnNames().toArray(new String[0]);
		this.columnClasses = (String[]) reader
				.getColumnClasses().toArray(new String[0]);
	}

	public final Object getValue() {
		return this.buildReader();
	}

	/**
	 * Static bridges for callers outside the instance.
	 */
	static void confirmChanges(ReaderTableEditor editor) {
		editor.confirmChanges();
	}

	static void discardAndHide(ReaderTableEditor editor) {
		editor.discardAndHide();
	}
}
