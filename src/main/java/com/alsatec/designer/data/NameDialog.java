/*
 * Modal dialog for entering a name that a caller-supplied Validator must accept. editName stores
 * the validator, prefills and selects the given text, and blocks in show(). OK passes the text to
 * validator.validate, which rejects it by throwing; the message is shown and focus returns to the
 * field, so the dialog stays open. An accepted text becomes the return value, Cancel returns null,
 * and closing the window returns the previous value.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.Validator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class NameDialog extends JDialog {

	private JTextField nameField;

	private Validator validator;

	/**
	 * The result of the last OK or Cancel, read by editName once show() returns.
	 */
	private String name;

	public NameDialog(Frame owner) {
		super(owner, ZMessages.getString("ZNameDialog.0"), true); //$NON-NLS-1$
		JPanel rp = new JPanel(new BorderLayout());
		rp.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));

		JPanel p1 = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(25, 10, 10, 10);
		p1.add(new JLabel(ZMessages.getString("ZNameDialog.1")), gc); //$NON-NLS-1$
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 100;

		nameField = new JTextField();
		p1.add(nameField, gc);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

		JButton ok = new JButton(ZMessages.getString("ZNameDialog.2")); //$NON-NLS-1$
		ok.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				NameDialog.onOk(NameDialog.this);
			}
		});
		buttons.add(ok);

		JButton cancel = new JButton(ZMessages.getString("ZNameDialog.3")); //$NON-NLS-1$
		cancel.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				NameDialog.setName(NameDialog.this, null);
				NameDialog.this.hide();
			}
		});

		buttons.add(cancel);

		rp.add(buttons, BorderLayout.SOUTH);
		rp.add(p1, BorderLayout.CENTER);

		this.getContentPane().add(rp);
		pack();
		this.setSize(new Dimension(330, 150));
		setLocationRelativeTo(owner);
	}

	private void confirm() {
		try {
			validator.validate(nameField.getText());
			// Assigned only after validate returns without throwing, so a rejected text never
			// reaches the caller.
			name = nameField.getText();

			hide();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getParent(), e.getMessage(), ZMessages.getString("ZNameDialog.4"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			nameField.requestFocus();
		}
	}

	public final String editName(Validator validator, String name) {
		this.validator = validator;
		// The name argument only prefills the field; the returned value comes from the name field,
		// which OK or Cancel sets.
		nameField.setText(name);
		nameField.selectAll();
		show();
		return this.name;
	}

	static void onOk(NameDialog dialog) {
		dialog.confirm();
	}

	/**
	 * Lets the anonymous Cancel listener clear the private result; it returns the value it stored.
	 */
	static String setName(NameDialog dialog, String name) {
		dialog.name = name;
		return name;
	}
}
