/*
 * Shows a modal dialog that binds a report table to a rows reader and sets two fill options, then
 * applies what was chosen. The static entry points editBinding and createTable each show the
 * dialog and block until confirm or cancel hides it. They then read its fields directly: reader,
 * the loop-rows check box and spinner, the header check box and the confirmed flag. editBinding
 * changes an existing ZDbTable and records each change in one CompoundEdit applied through the
 * peer's owner. createTable builds a new two-row table from the reader's column names and declares
 * the reader as a document variable.
 */
package com.alsatec.designer;

import com.alsatec.component.ZLabel;
import com.alsatec.component.ZText;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.table.ZDbTable;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.data.ReaderChooserDialog;
import com.alsatec.designer.data.ReaderTable;
import com.alsatec.designer.edit.PropertyEdit;
import com.alsatec.swing.ErrorDialogs;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.undo.CompoundEdit;

/**
 * 数据交互，设置对话框
 * 
 */
public final class BindingDatasetDialog extends JDialog {

	/**
	 * Reader currently shown in the dialog. It starts as the one passed in and is replaced only by
	 * a non-null pick from the chooser, so callers read the final choice from here after the
	 * dialog closes.
	 */
	ZRowsReader reader;

	JTextField readerField = new JTextField();

	private ReaderTable readerList;
	private JScrollPane readerScrollPane;

	JCheckBox loopRowsCheck = new JCheckBox(
			ZMessages.getString("ZBindingDatasetDialog.0"));

	/**
	 * Created by createOptionsPanel, so it is null until the constructor has built the options
	 * tab.
	 */
	NumberSpinner loopRowsSpinner;
	JCheckBox headerAlwaysCheck = new JCheckBox(
			ZMessages.getString("ZBindingDatasetDialog.1")); 

	/**
	 * Set to true only by confirm; cancelling or closing the window leaves it false, which callers
	 * treat as a cancel.
	 */
	boolean confirmed;

	private JLabel hintLabel = new JLabel(
			ZMessages.getString("ZBindingDatasetDialog.2"));

	private BindingDatasetDialog(Frame owner, ZDbTable table, ZRowsReader reader) {
		super(owner, ZMessages.getString("ZBindingDatasetDialog.3"), true);

		// The tabs are built before loadTable and setReader run because those calls use
		// loopRowsSpinner and readerList, which only the panel builders create.
		JTabbedPane tabs = new JTabbedPane();
		tabs.add(ZMessages.getString("ZBindingDatasetDialog.4"),
				createDataPanel());
		tabs.add(ZMessages.getString("ZBindingDatasetDialog.5"),
				createOptionsPanel());

		this.getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

		setSize(new Dimension(430, 350));

		// A null table leaves the defaults from createOptionsPanel: both boxes unchecked and the
		// spinner disabled.
		loadTable(table);
		setReader(reader);
		setLocationRelativeTo(owner);
	}

	private void setReader(ZRowsReader reader) {
		// A null reader is ignored, so the field, the list and the reader field keep their
		// previous content.
		if (reader != null) {
			this.readerField.setText(reader.getName());
			this.readerList.load(reader);
			this.reader = reader;
		}
	}

	private void loadTable(ZDbTable table) {
		if (table != null) {
			headerAlwaysCheck.setSelected(table.isHeaderAlways());

			// A loop-row count of 0 stands for the unchecked option. Any other value, e.g. 5,
			// checks the box and puts 5 in the spinner, while 0 leaves the spinner at its current
			// value.
			int rows = table.getLoopRows();
			loopRowsCheck.setSelected(rows != 0);
			if (rows != 0) {
				loopRowsSpinner.setIntValue(rows);
			}

			updateEnabledState();
		}
	}

	/**
	 * The reader is looked up in the document by the table's reader variable name. With no name or
	 * no such variable, the chooser is shown first; a cancelled pick ends the call silently and an
	 * invalid pick ends it with an error message.
	 */
	public static void editBinding(Frame frame, ZTablePeer cellPeer,
			final ZReportDocument doc) {
		ZDbTable dbTable = (ZDbTable) cellPeer.getTarget();

		ZRowsReader reader = null;
		String va = dbTable.getReaderVariable();
		if (va != null) {
			reader = (ZRowsReader) doc.getVariable(va);
		}

		if (reader == null) {
			// 首先显示数据源选择界面

			ReaderChooserDialog ds = new ReaderChooserDialog(frame, App.getConfiguration());

			ds.show();
			reader = ds.getSelectedReader();

			// 取消了
			if (reader == null)
				return;

			// 获取失败
			if (!reader.isValid()) {
				ErrorDialogs
						.showError(
								frame,
								ZMessages
										.getString("ZBindingDatasetDialog.6") + reader.getName() + ZMessages.getString("ZBindingDatasetDialog.7")); //$NON-NLS-1$ //$NON-NLS-2$ 
				return;
			}
		}

		// 显示 引用数据设置界面
		BindingDatasetDialog dialog = new BindingDatasetDialog(frame, dbTable,
				reader);
		dialog.show();

		// 取消了
		if (!dialog.confirmed)
			return;

		// This may differ from the reader passed in if another was picked with the "..." button.
		// An invalid one ends the call without any change or message.
		reader = dialog.reader;
		if (!reader.isValid())
			return;

		int rows = 0;
		if (dialog.loopRowsCheck.isSelected()) {
			rows = dialog.loopRowsSpinner.getIntValue();
		}

		boolean fillAll = dialog.headerAlwaysCheck.isSelected();

		// 模式同步
		CompoundEdit edit = new CompoundEdit();
		edit.addEdit(new PropertyEdit(cellPeer));
		ReaderSync.sync(cellPeer, reader, edit, false);

		// 修改填充方式
		int loopRows = dbTable.getLoopRows();
		boolean preFillAll = dbTable.isHeaderAlways();
		String oldReaderVar = dbTable.getReaderVariable();

		dbTable.setHeaderAlways(fillAll);
		dbTable.setLoopRows(rows);
		dbTable.setReaderVariable(reader.getName());

		edit.addEdit(new PropertyEdit(cellPeer, "HeaderAlways",//$NON-NLS-1$
				new Boolean(preFillAll), new Boolean(fillAll)));
		edit.addEdit(new PropertyEdit(cellPeer, "LoopRows", new Integer(//$NON-NLS-1$
				loopRows), new Integer(rows)));
		edit.addEdit(new PropertyEdit(cellPeer, "ReaderVariable", //$NON-NLS-1$
				oldReaderVar, dbTable.getReaderVariable()));

		TableEmptyCells.addEmptyCellPeers(cellPeer, edit);

		// A second single-argument PropertyEdit on the peer brackets the reader sync, property
		// changes and empty-cell additions with the one added first.
		edit.addEdit(new PropertyEdit(cellPeer));
		cellPeer.getOwner().applyEdit(edit);
		cellPeer.getOwner().getReportPeer().validate(true);
		cellPeer.getOwner().repaint();
	}

	/**
	 * 创建一个Table。 <br>
	 */
	public static ZDbTable createTable(final Frame frame, ZReportDocument doc) {
		// Returns null when the chooser is cancelled, the reader is invalid, the dialog is
		// cancelled or the reader yields no column names. The dialog gets a null table, so its
		// options start unchecked.
		ZRowsReader reader = null;
		ReaderChooserDialog ds = new ReaderChooserDialog(frame, App.getConfiguration());

		ds.show();
		reader = ds.getSelectedReader();

		// 取消了
		if (reader == null || !reader.isValid())
			return null;

		// 显示 引用数据设置界面
		BindingDatasetDialog dialog = new BindingDatasetDialog(frame, null,
				reader);
		dialog.show();

		// 取消了
		if (!dialog.confirmed)
			return null;

		reader = dialog.reader;

		int rows = 0;
		if (dialog.loopRowsCheck.isSelected()) {
			rows = dialog.loopRowsSpinner.getIntValue();
		}

		boolean fillAll = dialog.headerAlwaysCheck.isSelected();

		String[] cols = ZRowSet.getColumnNames(reader);

		if (cols == null)
			return null;

		ZDbTable dbTable = new ZDbTable();

		dbTable.setHeaderAlways(fillAll);
		dbTable.setLoopRows(rows);
		dbTable.setReaderVariable(reader.getName());

		// Row 0 gets one label per column and row 1 a text cell bound to reader.column. For
		// example, reader "orders" with columns id and total gives labels id and total above cells
		// with variables orders.id and orders.total.
		dbTable.setRowCount(2);
		dbTable.setColumnCount(cols.length);

		for (int i = 0; i < dbTable.getColumnCount(); i++) {
			ZText cell = new ZText();
			dbTable.add(cell, 1, i);
			cell.setVariable(reader.getName() + "." + cols[i]);//$NON-NLS-1$
		}

		for (int i = 0; i < dbTable.getColumnCount(); i++) {
			ZLabel cell = new ZLabel();
			dbTable.add(cell, 0, i);
			cell.setText(cols[i]);
		}

		// The reader is registered in the document under its own name, the same name the table's
		// reader variable and every cell variable start with.
		doc.declareVariable(reader.getName(), reader);
		return dbTable;
	}

	/**
	 * 按钮 <br>
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton confirm = new JButton(ZMessages.getString("ZBindingDatasetDialog.9")); //$NON-NLS-1$
		JButton cancel = new JButton(ZMessages.getString("ZBindingDatasetDialog.10")); //$NON-NLS-1$

		confirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});

		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});

		buttonPanel.add(confirm);
		buttonPanel.add(cancel);

		return buttonPanel;
	}

	protected final void cancel() {
		hide();
	}

	/**
	 * confirmed is set before hiding, so the caller blocked in show() sees it as soon as show()
	 * returns.
	 */
	protected final void confirm() {
		this.confirmed = true;
		hide();
	}

	private JPanel createDataPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;// 水平垂直的方向
		panel.add(new JLabel(ZMessages.getString("ZBindingDatasetDialog.11")),//$NON-NLS-1$
				constraints);
		// The text field has the only non-zero weightx, so it takes all extra width. weightx goes
		// back to 0 so the 20x20 "..." button keeps its size.
		constraints.weightx = 100; // 这个重量就是页面有剩余空间，该部分拉伸，按照比例
		panel.add(readerField, constraints);

		constraints.weightx = 0;
		JButton choose = new JButton("..."); //$NON-NLS-1$
		choose.setPreferredSize(new Dimension(20, 20));
		choose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseReader();
			}
		});

		panel.add(choose, constraints);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(panel, BorderLayout.NORTH);

		readerList = new ReaderTable();
		readerScrollPane = new JScrollPane(readerList);
		mainPanel.add(readerScrollPane, BorderLayout.CENTER);

		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		return mainPanel;
	}

	/**
	 * A cancelled chooser returns null and keeps the current reader. A picked reader is not
	 * checked for validity here; editBinding checks it after the dialog closes.
	 */
	protected final void chooseReader() {
		ReaderChooserDialog ds = new ReaderChooserDialog((Frame) getOwner(),
				App.getConfiguration());

		ds.show();
		ZRowsReader reader = ds.getSelectedReader();
		if (reader != null) {
			setReader(reader);
		}
	}

	private JPanel createOptionsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 0, 2, 0);
		// REMAINDER puts each check box on its own row. The spinner row below uses gridwidth 1 and
		// a 25-pixel left inset to sit indented under them.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(headerAlwaysCheck, constraints);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(loopRowsCheck, constraints);

		loopRowsCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabledState();
			}
		});

		constraints.gridwidth = 1;
		constraints.insets = new Insets(3, 25, 0, 0);

		JPanel loopRowsPanel = new JPanel();
		loopRowsPanel.add(new JLabel(
				ZMessages.getString("ZBindingDatasetDialog.13"))); //$NON-NLS-1$

		loopRowsSpinner = new NumberSpinner(new Integer(1), new Integer(100));
		loopRowsPanel.add(loopRowsSpinner);
		panel.add(loopRowsPanel, constraints);

		loopRowsSpinner.setPreferredSize(new Dimension(80, 22));

		// Starts unchecked with the spinner disabled; loadTable later overrides this from an
		// existing table.
		loopRowsCheck.setSelected(false);
		updateEnabledState();

		return panel;
	}

	/**
	 * Must be called after any setSelected on loopRowsCheck made in code, because setSelected does
	 * not fire the action listener.
	 */
	private void updateEnabledState() {
		hintLabel.setEnabled(loopRowsCheck.isSelected());
		loopRowsSpinner.setEnabled(loopRowsCheck.isSelected());
	}
}
