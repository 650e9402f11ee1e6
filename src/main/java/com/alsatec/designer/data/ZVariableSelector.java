/*
 * A Swing panel pairing a text field with a variable list. When the list reports a change and the
 * selected variable's type shares a bit with `mask`, the selected value becomes the panel's value
 * and appears in the text field. `getText` returns that value as text, and `showFrame` opens the
 * panel in a window.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZVariableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 变量选择器
 */
public class ZVariableSelector extends JPanel implements ChangeListener {

	VariableList variableList;

	JTextField textField;

	Object value;

	/**
	 * Bit set of accepted variable types. Mask 6 accepts type 2 or 4 but not 1; mask 0 accepts
	 * nothing.
	 */
	int mask;

	public ZVariableSelector(ZVariableManager vm, int type, int mask) {
		this.setLayout(new BorderLayout());
		variableList = new VariableList(vm, type);
		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.add(new JLabel(ZMessages.getString("ZVariableSelector.0")), BorderLayout.WEST); //$NON-NLS-1$
		textField = new JTextField();
		textField.setPreferredSize(new Dimension(200, 24));

		labelPanel.add(textField, BorderLayout.CENTER);
		labelPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		add(labelPanel, BorderLayout.NORTH);
		add(variableList, BorderLayout.CENTER);
		variableList.addChangeListener(this);

		this.mask = mask;
	}

	public static void main(String[] args) {
		showFrame();
	}

	public static void showFrame() {
		try {
			JFrame frame = new JFrame();
			// The demo has no manager and mask 0, so it never accepts a selection.
			frame.setContentPane(new ZVariableSelector(null, 0, 0));
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stateChanged(ChangeEvent e) {
		// Ignores change events from any other source.
		if (e.getSource() == variableList) {
			if (accepts(variableList.getSelectedType())) {
				setValue(variableList.getSelectedValue());
			}
		}
	}

	/**
	 * A null value clears `value` but leaves the old text on screen. A hidden field is not
	 * updated.
	 */
	public void setValue(Object value) {
		this.value = value;

		if (textField != null && this.textField.isVisible()) {
			if (value != null) {
				textField.setText(this.value.toString());
			}
		}
	}

	boolean accepts(int type) {
		return (mask & type) != 0;
	}

	/**
	 * Null until a value has been accepted.
	 */
	public String getText() {
		return value != null ? value.toString() : null;
	}

}
