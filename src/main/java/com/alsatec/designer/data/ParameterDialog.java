package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZVariableManager;
import com.alsatec.data.ValueComboBox;
import com.alsatec.data.ZParameter;
import com.alsatec.db.SqlTypes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog editing one query parameter: name, type, default value and prompt. A changed name
 * must pass the variable manager's validation.
 */
public final class ParameterDialog extends JDialog {

	private JTextField nameField = new JTextField(15);

	private JComboBox typeBox = new ValueComboBox(SqlTypes.COL_NAME);

	private JTextField defaultField = new JTextField(15);

	private JTextField promptField = new JTextField(15);

	private ZVariableManager manager;

	private String oldName;

	private ZParameter result;

	public ParameterDialog(Frame owner) {
		super(owner, ZMessages.getString("ZParameterTablePane.1"), true); //$NON-NLS-1$
		JPanel fields = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 10, 5, 10);
		addRow(fields, gc, "ZParameterTablePane.1", nameField); //$NON-NLS-1$
		addRow(fields, gc, "ZParameterTablePane.2", typeBox); //$NON-NLS-1$
		addRow(fields, gc, "ZParameterTablePane.3", defaultField); //$NON-NLS-1$
		addRow(fields, gc, "ZParameterTablePane.4", promptField); //$NON-NLS-1$

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		JButton ok = new JButton(ZMessages.getString("ZCustomParameterDialog.13")); //$NON-NLS-1$
		ok.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		buttons.add(ok);
		JButton cancel = new JButton(ZMessages.getString("ZNameDialog.3")); //$NON-NLS-1$
		cancel.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				hide();
			}
		});
		buttons.add(cancel);

		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(content);
		pack();
		setLocationRelativeTo(owner);
	}

	/** A label from the bundle key and its field, one row of a grid-bag form. */
	static void addRow(JPanel panel, GridBagConstraints gc, String key, java.awt.Component field) {
		gc.gridwidth = 1;
		gc.weightx = 0;
		panel.add(new JLabel(ZMessages.getString(key)), gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		panel.add(field, gc);
	}

	private void confirm() {
		String name = nameField.getText().trim();
		try {
			// the parameter's own name is taken in the manager already
			if (!name.equals(oldName)) {
				manager.validate(name);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			nameField.requestFocus();
			return;
		}
		result = new ZParameter(name, (String) typeBox.getSelectedItem(), promptField.getText(),
				defaultField.getText());
		hide();
	}

	/**
	 * Blocks until the dialog closes. Returns a new parameter holding the entries, or null on
	 * cancel; the given parameter is left as it was.
	 */
	public final ZParameter showDialog(ZParameter parameter, ZVariableManager manager) {
		this.manager = manager;
		this.oldName = parameter.getName();
		nameField.setText(parameter.getName());
		if (parameter.getType1() != null) {
			typeBox.setSelectedItem(parameter.getType1());
		}
		defaultField.setText(parameter.getDefaultValue());
		promptField.setText(parameter.getPrompt());
		result = null;
		show();
		return result;
	}
}
