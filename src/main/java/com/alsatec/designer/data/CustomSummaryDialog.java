/*
 * Modal dialog that builds a ZGroupCalc from three choices: a group field, a field to calculate,
 * and a statistic. edit fills the combos, preselects values from an existing calc, and blocks in
 * show(). OK runs confirm, which calls buildCalc to validate each choice and convert a SummaryItem
 * into the result. A failed check shows an error and keeps the dialog open. Cancel only hides the
 * dialog, so edit returns whatever result already holds, which is null on first use.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.designer.styler.SummaryItem;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class CustomSummaryDialog extends JDialog {

	private JComboBox groupFieldCombo;

	private JComboBox calcFieldCombo;

	private JComboBox statisticCombo;

	/**
	 * Set only by a successful confirm, and returned by edit after the dialog closes.
	 */
	private ZGroupCalc result;

	public CustomSummaryDialog(Frame owner) {
		super(owner, ZMessages.getString("ZCustomSummaryDialog.0"), true); //$NON-NLS-1$
		groupFieldCombo = new JComboBox();
		calcFieldCombo = new JComboBox();
		statisticCombo = new JComboBox();

		calcFieldCombo.setEditable(false);
		groupFieldCombo.setEditable(false);
		statisticCombo.setEditable(false);

		JPanel rp;
		rp = new JPanel(new BorderLayout());
		rp.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));

		JPanel p1 = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(10, 10, 10, 10);
		p1.add(new JLabel(ZMessages.getString("ZCustomSummaryDialog.1")), gc); //$NON-NLS-1$
		// REMAINDER ends the grid row after the combo, so each label and its combo share one row,
		// and gridwidth is set back to 1 for the next label.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		p1.add(groupFieldCombo, gc);
		gc.gridwidth = 1;

		p1.add(new JLabel(ZMessages.getString("ZCustomSummaryDialog.01")), gc); //$NON-NLS-1$
		gc.gridwidth = GridBagConstraints.REMAINDER;
		calcFieldCombo = new JComboBox();
		p1.add(calcFieldCombo, gc);

		gc.gridwidth = 1;
		gc.weightx = 0;

		p1.add(new JLabel(ZMessages.getString("ZCustomSummaryDialog.3")), gc); //$NON-NLS-1$
		// Only the statistic combo gets horizontal weight, so it takes the extra width in its row.
		gc.weightx = 100;
		p1.add(statisticCombo, gc);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

		JButton ok = new JButton(ZMessages.getString("ZCustomSummaryDialog.4")); //$NON-NLS-1$
		ok.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				CustomSummaryDialog.onOk(CustomSummaryDialog.this);
			}
		});
		buttons.add(ok);

		JButton cancel = new JButton(ZMessages.getString("ZCustomSummaryDialog.5")); //$NON-NLS-1$
		cancel.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				CustomSummaryDialog.this.hide();
			}
		});

		buttons.add(cancel);

		rp.add(buttons, BorderLayout.SOUTH);
		rp.add(p1, BorderLayout.CENTER);

		this.getContentPane().add(rp);
		pack();
		this.setSize(new Dimension(330, 250));
		setLocationRelativeTo(owner);
	}

	private void confirm() {
		try {
			result = buildCalc();

			hide();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getParent(), e.getMessage(), ZMessages.getString("ZCustomSummaryDialog.6"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$

			e.printStackTrace();
		}
	}

	public final ZGroupCalc edit(ZGroupCalc calc, String[] groupFields, String[] calcFields,
			String[] statistics) {
		// Items are appended to whatever the combos already hold.
		for (int i = 0; i < groupFields.length; i++) {
			groupFieldCombo.addItem(groupFields[i]);
		}

		for (int i = 0; i < calcFields.length; i++) {
			calcFieldCombo.addItem(calcFields[i]);
		}

		for (int i = 0; i < statistics.length; i++) {
			statisticCombo.addItem(statistics[i]);
		}
		
		if (calc != null) {
			String groupField = calc.getGroupField();
			// A null group field maps to the first entry, which buildCalc turns back into null, so
			// the first group field stands for no grouping; this needs a non-empty groupFields
			// array, or JComboBox rejects index 0.
			if(groupField == null){
				groupFieldCombo.setSelectedIndex(0);
			}
			else{
				groupFieldCombo.setSelectedItem(groupField);
			}
			
			
			calcFieldCombo.setSelectedItem(calc.getCalcField());
			// These combos are not editable, so a value missing from the list leaves the current
			// selection unchanged.
			statisticCombo.setSelectedItem(SummaryItem.getSummaryType(calc));
		}

		show();
		return result;
	}

	private ZGroupCalc buildCalc() throws Exception {

		String groupField = (String) groupFieldCombo.getSelectedItem();

		// Each failed check moves focus to its combo and then throws; confirm shows the message
		// and leaves the dialog open.
		if (isEmptySelection(groupField)) {
			groupFieldCombo.requestFocus();

			throw new Exception(ZMessages.getString("ZCustomSummaryDialog.7")); //$NON-NLS-1$
		}
		
		// The placeholder check runs first, so a first entry equal to the placeholder text is
		// rejected instead of becoming null.
		if(groupFieldCombo.getSelectedIndex() == 0){
			groupField = null;
		}
		
		

		String calcField = (String) calcFieldCombo.getSelectedItem();

		if (isEmptySelection(calcField)) {
			calcFieldCombo.requestFocus();

			throw new Exception(ZMessages.getString("ZCustomSummaryDialog.8")); //$NON-NLS-1$
		}

		String statistic = (String) statisticCombo.getSelectedItem();

		if (isEmptySelection(statistic)) {
			statisticCombo.requestFocus();

			throw new Exception(ZMessages.getString("ZCustomSummaryDialog.9")); //$NON-NLS-1$
		}

		SummaryItem calc = new SummaryItem(null, groupField, calcField, statistic, null);
		
		return SummaryItem.toGroupCalc(calc);
	}

	/**
	 * A selection counts as empty when nothing is selected or when it equals the localized
	 * placeholder text.
	 */
	private static boolean isEmptySelection(String selection) {
		return selection == null || selection.equals(ZMessages.getString("ZCustomSummaryDialog.10")); //$NON-NLS-1$
	}

	static void onOk(CustomSummaryDialog dialog) {
		dialog.confirm();
	}

}
