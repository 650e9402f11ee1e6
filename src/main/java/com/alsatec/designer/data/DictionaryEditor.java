/*
 * Builds a modal form for choosing a data set, its key and description columns and an expression,
 * and returns them as a new ZDataDictionary. The data-set box is filled once from the variable
 * manager, and each change of its selection calls loadFields, which refills both column boxes from
 * the chosen reader. edit preloads an existing dictionary and blocks in show until OK or Cancel
 * hides the dialog. It reads the boxes only when the OK handler has set confirmed.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZVariableManager;
import com.alsatec.data.ZDataDictionary;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZCachedReader;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog defining a dictionary: the value of an expression is looked up in the key field of
 * a data set, and the description field of the matching row is the result.
 */
public final class DictionaryEditor extends JDialog {

	/**
	 * Holds the data-set objects themselves; loadFields and edit cast the selection to
	 * ZRowsReader, so each item added here must be one.
	 */
	private JComboBox readerBox = new JComboBox();

	private JComboBox keyBox = new JComboBox();

	private JComboBox descriptionBox = new JComboBox();

	private JTextField expressionField = new JTextField(15);

	private boolean confirmed;

	public DictionaryEditor(Frame owner, ZVariableManager manager) {
		super(owner, ZMessages.getString("ZDataTreeUtil.01"), true); //$NON-NLS-1$
		// the master and the other data sets of the report
		Object master = manager.getVariable("$$master_dataset"); //$NON-NLS-1$
		if (master != null) {
			readerBox.addItem(master);
		}
		// 64 is the group mask passed to getVariables; the master, when present, is added first
		// and so is the item the box selects at the start.
		for (Iterator it = manager.getVariables(64); it.hasNext();) {
			readerBox.addItem(it.next());
		}
		readerBox.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				loadFields();
			}
		});
		// The listener was attached after the items were added, so this call fills the column
		// boxes for the initially selected data set.
		loadFields();

		JPanel fields = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 10, 5, 10);
		ParameterDialog.addRow(fields, gc, "ZBindingDatasetDialog.11", readerBox); //$NON-NLS-1$
		ParameterDialog.addRow(fields, gc, "ZDictionaryEditor.0", keyBox); //$NON-NLS-1$
		ParameterDialog.addRow(fields, gc, "ZDictionaryEditor.1", descriptionBox); //$NON-NLS-1$
		ParameterDialog.addRow(fields, gc, "ZDictionaryEditor.2", expressionField); //$NON-NLS-1$

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		JButton ok = new JButton(ZMessages.getString("ZNameDialog.2")); //$NON-NLS-1$
		ok.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// With no data set to choose, OK acts like Cancel and edit returns null.
				confirmed = readerBox.getSelectedItem() != null;
				hide();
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

	/** Lists the chosen data set's columns in the two field boxes. */
	private void loadFields() {
		keyBox.removeAllItems();
		descriptionBox.removeAllItems();
		// Null when readerBox is empty, which leaves both column boxes empty.
		ZRowsReader reader = (ZRowsReader) readerBox.getSelectedItem();
		String[] columns = reader == null ? null : ZRowSet.getColumnNames(reader);
		for (int i = 0; columns != null && i < columns.length; i++) {
			keyBox.addItem(columns[i]);
			descriptionBox.addItem(columns[i]);
		}
	}

	/**
	 * Blocks until closed. Returns a new dictionary from the entries, or null on cancel.
	 */
	public final ZDataDictionary edit(ZDataDictionary dictionary) {
		if (dictionary != null) {
			if (dictionary.getCachedReader() != null) {
				// setSelectedItem fires readerBox's action event, so loadFields refills the column
				// boxes here; the key and description must be selected after this or they would be
				// wiped.
				readerBox.setSelectedItem(dictionary.getCachedReader().getReader());
			}
			keyBox.setSelectedItem(dictionary.getKeyField());
			descriptionBox.setSelectedItem(dictionary.getDescriptionField());
			expressionField.setText(dictionary.getExpression());
		}
		// Reset on each call, since the same dialog may be shown again after an earlier OK.
		confirmed = false;
		show();
		if (!confirmed) {
			return null;
		}
		// The constructor takes the expression before the description field; key or description is
		// null when the chosen data set has no columns.
		return new ZDataDictionary(new ZCachedReader((ZRowsReader) readerBox.getSelectedItem()),
				(String) keyBox.getSelectedItem(), expressionField.getText(),
				(String) descriptionBox.getSelectedItem());
	}
}
