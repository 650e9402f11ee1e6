/*
 * Modal dialog that asks for a row count and a column count through two NumberSpinners seeded with
 * the given defaults. OK sets confirmed to true and Cancel sets it to false, and both hide the
 * dialog. The caller then checks confirmed and reads getRows and getColumns.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.NumberSpinner;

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
 * 表格布局规格选择框
 */
public final class TableSpecDialog extends JDialog {
	/**
	 * Starts false, so closing the window without either button also reads as not confirmed.
	 */
	public boolean confirmed;

	NumberSpinner rowSpinner;

	NumberSpinner columnSpinner;

	/**
	 * 
	 * @param parent
	 *            the parent
	 * @param defaultRows
	 *            default row count.
	 * @param defaultCols
	 *            default column count.
	 */
	public TableSpecDialog(final Frame parent, int defaultRows, int defaultCols) {
		super(parent, ZMessages.getString("ZTableSpecChooser.0"), true); //$NON-NLS-1$
		rowSpinner = new NumberSpinner(new Integer(defaultRows), new Integer(1),
				new Integer(100), new Integer(1));
		columnSpinner = new NumberSpinner(new Integer(defaultCols), new Integer(
				1), new Integer(100), new Integer(1));
		rowSpinner.setPreferredSize(new Dimension(100, 23));
		// The column spinner reuses the row spinner's 100×23 size so the two line up.
		columnSpinner.setPreferredSize(rowSpinner.getPreferredSize());
		JPanel pan = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(5, 5, 5, 5);
		pan.add(new JLabel(ZMessages.getString("ZTableSpecChooser.1")), gc); //$NON-NLS-1$
		// REMAINDER ends the grid row after each spinner, and gridwidth 1 resets it for the next
		// label. This gives two label and spinner rows.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		pan.add(rowSpinner, gc);
		gc.gridwidth = 1;
		pan.add(new JLabel(ZMessages.getString("ZTableSpecChooser.2")), gc); //$NON-NLS-1$
		gc.gridwidth = GridBagConstraints.REMAINDER;
		pan.add(columnSpinner, gc);
		// buttons
		JButton okButton = new JButton(ZMessages.getString("ZReaderChooser.2")); //$NON-NLS-1$
		okButton.addActionListener(new ActionListener() {

			public final void actionPerformed(ActionEvent e) {
				confirmed = true;
				hide();
			}
		});
		JButton cancelButton = new JButton(ZMessages.getString("ZReaderChooser.3")); //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				confirmed = false;
				hide();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(pan, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		((JPanel) getContentPane()).setBorder(BorderFactory
				.createEmptyBorder(20, 20, 20, 20));
		pack();
		// Replaces the packed size with a fixed 200×200.
		setSize(200, 200);
		this.setLocationRelativeTo(parent);
	}

	public final int getRows() {
		// The cast requires the spinner's value to be an Integer.
		return ((Integer) rowSpinner.getValue()).intValue();
	}

	public final int getColumns() {
		return ((Integer) columnSpinner.getValue()).intValue();
	}
}
