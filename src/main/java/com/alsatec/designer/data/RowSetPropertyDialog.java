/*
 * Modal dialog that edits one row-set property as a name, a text value and a choice from a fixed
 * list, pre-filled from the constructor's arguments. The OK button runs validateInput, and only
 * when it passes does it set confirmed and hide the dialog; the other button hides it without
 * confirming. Callers show the dialog, then read isConfirmed and, if it is true, the three
 * getters, which read the widgets directly.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ReportException;
import com.alsatec.core.Validator;
import com.alsatec.swing.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class RowSetPropertyDialog extends JDialog {

	private JTextField nameField;

	private JTextField valueField;

	private JComboBox choiceBox;

	/**
	 * Set only by a successful OK; closing any other way leaves it false.
	 */
	private boolean confirmed = false;

	/**
	 * Optional; when null, the name passes without a check.
	 */
	private Validator validator;

	public RowSetPropertyDialog(final Frame frame, final String propertyName, final String propertyValue,
			final Object initial, final Object[] choices) {
		super(frame, ZMessages.getString("ZRowSetPropertyEditor.0")); //$NON-NLS-1$

		buildUi(propertyName, propertyValue, initial, choices);

		this.setModal(true);
		this.pack();
		this.setLocationRelativeTo(frame);
	}

	final void setValidator(final Validator validator) {
		this.validator = validator;
	}

	private void buildUi(final String name, final String value, final Object initial, final Object[] choices) {
		nameField = new JTextField(name);

		valueField = new JTextField(value);

		choiceBox = new JComboBox(choices);
		choiceBox.setSelectedItem(initial);
		GridBagConstraints grid = new GridBagConstraints();
		grid.fill = GridBagConstraints.BOTH;
		JPanel main = new JPanel(new GridBagLayout());
		main.add(new JLabel(ZMessages.getString("ZRowSetPropertyEditor.1")), grid); //$NON-NLS-1$
		// Each label is added with width 1 and each field with REMAINDER, which ends the grid row,
		// giving a two-column form; the weight of 70 lets the field column take the spare width.
		grid.gridwidth = GridBagConstraints.REMAINDER;
		grid.weightx = 70;
		main.add(nameField, grid);
		// The weight is reset so the labels that follow stay at their preferred width.
		grid.weightx = 0;
		grid.gridwidth = 1;
		main.add(new JLabel(ZMessages.getString("ZRowSetPropertyEditor.2")), grid); //$NON-NLS-1$

		grid.gridwidth = GridBagConstraints.REMAINDER;
		main.add(valueField, grid);

		grid.gridwidth = 1;
		main.add(new JLabel(ZMessages.getString("ZRowSetPropertyEditor.3")), grid); //$NON-NLS-1$

		grid.gridwidth = GridBagConstraints.REMAINDER;
		main.add(choiceBox, grid);

		choiceBox.setPreferredSize(new Dimension(200, 25));
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new JButton(ZMessages.getString("ZRowSetPropertyEditor.4")); //$NON-NLS-1$
		button.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (validateInput()) {
					confirmed = true;
					setVisible(false);
				}
			}
		});

		bottom.add(button);
		button = new JButton(ZMessages.getString("ZRowSetPropertyEditor.5")); //$NON-NLS-1$
		button.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				setVisible(false);
			}
		});

		bottom.add(button);

		main.setBorder(BorderFactory.createEmptyBorder(25, 25, 15, 25));
		bottom.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
	}

	/**
	 * Checks run in the order name, value, choice, and each later check runs only while no earlier
	 * one failed, so just the first problem is reported. A name rejected by the validator has its
	 * text selected, a value of only spaces counts as empty, and a choice index of -1 means
	 * nothing is selected. On failure the message is shown and focus moves to the offending
	 * widget.
	 */
	private boolean validateInput() {
		JComponent field = null;

		String message = null;

		String name = nameField.getText();

		try {
			if (validator != null) {
				validator.validate(name);
			}
		} catch (ReportException e) {
			field = nameField;
			nameField.selectAll();

			message = e.getMessage();
		}

		if (field == null && valueField.getText().trim().equals("")) //$NON-NLS-1$
		{
			field = valueField;
			message = ZMessages.getString("ZRowSetPropertyEditor.7"); //$NON-NLS-1$
		}

		if (field == null && choiceBox.getSelectedIndex() == -1) {
			field = choiceBox;
			message = ZMessages.getString("ZRowSetPropertyEditor.8"); //$NON-NLS-1$
		}

		if (message != null) {
			ErrorDialogs.showError(getContentPane(), message);
			field.requestFocus();

			return false;
		}

		return true;

	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Overrides Component.getName, so it returns the typed property name rather than the
	 * component's own name.
	 */
	public final String getName() {
		return nameField.getText();
	}

	public final String getValue() {
		return valueField.getText();
	}

	/**
	 * The cast requires the choices passed to the constructor to be Strings.
	 */
	public final String getChoice() {
		return (String) choiceBox.getSelectedItem();
	}

}
