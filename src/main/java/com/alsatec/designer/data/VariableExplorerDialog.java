/*
 * Lets the user pick a bound variable from a tree or type its name, and reports the outcome
 * through the public result code. Selecting a tree node copies its name into the text field
 * through stateChanged. A double click or OK sets 1, the clear button 2 and Cancel 0, each by way
 * of close, which hides the modal dialog and returns control to the caller of show.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZVariableManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modal dialog choosing the variable a component is bound to. After show, result is 0 when
 * cancelled, 2 when the binding was cleared, 1 when getValue holds the chosen name.
 */
public final class VariableExplorerDialog extends JDialog implements ChangeListener {

	/**
	 * Closing the window from its frame sets no code, so the value from the previous use remains,
	 * 0 on the first.
	 */
	public int result;

	VariableTreeMenu variables = new VariableTreeMenu();

	JTextField nameField = new JTextField();

	public VariableExplorerDialog(Frame owner, String title) {
		super(owner, title, true);
		variables.setPopupEnabled(false);
		variables.addChangeListener(this);
		variables.setDoubleClickListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				close(1);
			}
		});

		JPanel namePanel = new JPanel(new BorderLayout(5, 0));
		namePanel.add(new JLabel(ZMessages.getString("ZVariableSelector.0")), BorderLayout.WEST); //$NON-NLS-1$
		namePanel.add(nameField, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		buttons.add(button("ZNameDialog.2", 1)); //$NON-NLS-1$
		buttons.add(button("ZVariableExplorerDialog.0", 2)); //$NON-NLS-1$
		buttons.add(button("ZNameDialog.3", 0)); //$NON-NLS-1$

		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		content.add(namePanel, BorderLayout.NORTH);
		content.add(variables, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(content);
		setSize(320, 420);
		setLocationRelativeTo(owner);
	}

	/**
	 * code is final so the anonymous listener can capture it.
	 */
	private JButton button(String key, final int code) {
		JButton b = new JButton(ZMessages.getString(key));
		b.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				close(code);
			}
		});
		return b;
	}

	void close(int code) {
		result = code;
		hide();
	}

	public final void setVariableManager(ZVariableManager manager) {
		variables.bindVariableManager(manager, 767, true);
	}

	/** The current binding, shown and selected when the dialog opens. */
	public final void setDataSource(String name) {
		// The text is set before the tree selection, so a name the tree does not hold still shows
		// in the field.
		nameField.setText(name);
		variables.selectVariable(name);
	}

	/** A selected variable replaces the typed name. */
	public final void stateChanged(ChangeEvent e) {
		String name = variables.getSelectedVariableName();
		// When no variable name is selected, the typed text is kept.
		if (name != null) {
			nameField.setText(name);
		}
	}

	/**
	 * Returns the field text whatever result is, so callers read it only when result is 1.
	 */
	public final String getValue() {
		return nameField.getText();
	}
}
