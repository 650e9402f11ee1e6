/*
 * Modal dialog that asks for a table's row and column counts, each held in a spin editor seeded
 * with the caller's value. OK sets confirmed to true and Cancel sets it to false, and both hide
 * the dialog. The caller reads confirmed, then getRows and getColumns, once showing the dialog
 * returns.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.ZSpinEditor;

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
import javax.swing.JPanel;

/**
 * 设置表格的行列数
 */
public class TableSizeDialog extends JDialog {
	/**
	 * Stays false until OK is pressed, and closing the window leaves it unchanged.
	 */
	public boolean confirmed;

	ZSpinEditor rowsSpinner;

	ZSpinEditor columnsSpinner;

	public TableSizeDialog(Frame frame, int rows, int columns) {
		super(frame, "表格行列数", true); //$NON-NLS-1$
		rowsSpinner = new ZSpinEditor(new Integer(rows), new Integer(1), new Integer(100), new Integer(1));
		columnsSpinner = new ZSpinEditor(new Integer(columns), new Integer(1), new Integer(100), new Integer(1));

		rowsSpinner.setPreferredSize(new Dimension(100, 23));
		// Both spinners share one preferred size, 100 by 23.
		columnsSpinner.setPreferredSize(rowsSpinner.getPreferredSize());

		JPanel editors = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.insets = new Insets(5, 5, 5, 5);
		editors.add(new JLabel("行数"), gbc); //$NON-NLS-1$

		// REMAINDER ends the grid row after each spinner, giving two rows of label and spinner;
		// gridwidth goes back to 1 for the next label.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		editors.add(rowsSpinner, gbc);

		gbc.gridwidth = 1;
		editors.add(new JLabel("列数"), gbc); //$NON-NLS-1$
		
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		editors.add(columnsSpinner, gbc);

		JButton okButton = new JButton(ZMessages.getString("ZReaderChooser.2")); //$NON-NLS-1$
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmed = true;
				TableSizeDialog.this.hide();
			}
		});

		JButton cancelButton = new JButton(ZMessages.getString("ZReaderChooser.3")); //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmed = false;
				TableSizeDialog.this.hide();
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().add(editors, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		pack();
		// The fixed 200 by 200 size replaces the size that pack computed.
		setSize(200, 200);

		setLocationRelativeTo(frame);
	}

	public int getRows() {
		// getValue is cast to Integer, so the spinner must hold an Integer.
		return ((Integer) rowsSpinner.getValue()).intValue();
	}

	public int getColumns() {
		return ((Integer) columnsSpinner.getValue()).intValue();
	}
}
