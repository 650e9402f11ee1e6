/*
 * Builds a panel with a six-column table of option rows, where column 0 holds a Boolean check flag
 * and columns 1–5 hold text values, plus a toolbar that moves the selected row up or down. Rows
 * are added and edited through modal dialogs built in local classes; each dialog requires its
 * first three fields to be non-blank and reports back through an accepted flag read after show()
 * returns. Add, edit and delete are ActionListeners created once in the constructor and exposed
 * through getters, so the table they act on is shared state. Delete also keeps at least one row
 * checked whenever rows remain.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public final class OptionTablePanel extends JPanel {
	JButton moveUpButton = new JButton(OptionDialog.moveUpIcon);
	JButton moveDownButton = new JButton(OptionDialog.moveDownIcon);
	/**
	 * Created in the constructor over a CheckedTableModel; every listener below reads and changes
	 * rows through this table and casts its model to DefaultTableModel.
	 */
	JTable table;
	/**
	 * These three listeners are assigned only in the constructor; the panel's toolbar holds just
	 * the move buttons, so add, edit and delete are reached only through the getters.
	 */
	private ActionListener addListener;
	private ActionListener editListener;
	private ActionListener deleteListener;
	JPanel toolbar = new JPanel();

	/**
	 * Wires the model, table, toolbar buttons and the three action listeners, then places the
	 * toolbar above a scrollable table.
	 */
	OptionTablePanel() {
		super(new BorderLayout());
		String columnNames[] = { ZMessages.getString("ZOptionDialog.20"), //$NON-NLS-1$
				ZMessages.getString("ZOptionDialog.21"), //$NON-NLS-1$
				ZMessages.getString("ZOptionDialog.22"), //$NON-NLS-1$
				ZMessages.getString("ZOptionDialog.23"), //$NON-NLS-1$
				ZMessages.getString("ZOptionDialog.24"), //$NON-NLS-1$
				ZMessages.getString("ZOptionDialog.25") };
		// Starts with no rows; the boolean array has one entry per column and is true only for
		// column 0, which is the column later filled with Boolean values.
		CheckedTableModel model = new CheckedTableModel(null, columnNames, new boolean[] { true, false, false, false, false, false });
		model.setCheckColumn(0);
		toolbar.setLayout(new FlowLayout(FlowLayout.RIGHT));
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);

		table = new JTable(model);
		// A click count above 1 (double-click) edits whatever row is currently selected;
		// editSelectedRow does nothing if none is.
		table.addMouseListener(new MouseAdapter() {
			public final void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1) {
					editSelectedRow();
				}
			}
		});

		// Opens a blank modal RowDialog and, only if it was accepted, appends a new unchecked row
		// (Boolean.FALSE in column 0) with the five field values in columns 1–5.
		addListener = new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				// Local dialog class; its instance initializer below runs after the field
				// initializers, so all buttons and text fields exist before the layout uses them.
				class RowDialog extends JDialog {
					RowDialog() {
						super((Frame) null, ZMessages.getString("ZOptionDialog.46"), true); //$NON-NLS-1$
					}
					// 按钮面板
					JPanel buttonPanel = new JPanel();
					// 确定
					JButton okButton = new JButton(ZMessages.getString("ZOptionDialog.70")); //$NON-NLS-1$
					// 取消
					JButton cancelButton = new JButton(ZMessages.getString("ZOptionDialog.71")); //$NON-NLS-1$
					// 是否确定
					boolean accepted;
					/**
					 * The five fields map in order to table columns 1–5; the fifth is a
					 * JPasswordField, so its text is masked while typing.
					 */
					JTextField firstField = new JTextField();
					JTextField secondField = new JTextField();
					JTextField thirdField = new JTextField();
					JTextField fourthField = new JTextField();
					JTextField fifthField = new JPasswordField();
					{
						Container container = this.getContentPane();
						container.setLayout(new BorderLayout());
						// 按钮
						buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
						buttonPanel.add(okButton);
						buttonPanel.add(cancelButton);
						// 主面板
						container.add(buildFormPanel(), BorderLayout.CENTER);
						// 按钮面板
						container.add(buttonPanel, BorderLayout.SOUTH);

						((JComponent) container).setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

						// Listeners are bound once, when the dialog is built; OK goes through
						// validation while Cancel disposes without setting accepted, so
						// isAccepted() stays false.
						bindActions();

						// Setting null text leaves each field empty, so the add dialog always
						// opens blank.
						firstField.setText(null);
						secondField.setText(null);
						thirdField.setText(null);
						fourthField.setText(null);
						fifthField.setText(null);

						// Fixed 400x220 size; with a null argument setLocationRelativeTo centers
						// the dialog on the screen.
						setSize(new Dimension(400, 220));
						setLocationRelativeTo((Frame) null);
					}

					public String getFirstValue() {
						return firstField.getText();
					}

					public String getSecondValue() {
						return secondField.getText();
					}

					public String getThirdValue() {
						return thirdField.getText();
					}

					public String getFourthValue() {
						return fourthField.getText();
					}

					public String getFifthValue() {
						return fifthField.getText();
					}

					public boolean isAccepted() {
						return accepted;
					}

					/**
					 * 绑定动作事件
					 */
					private void bindActions() {
						okButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								confirm();
							}
						});
						cancelButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								dispose();
							}
						});
					}

					/**
					 * 前台校验
					 */
					protected void confirm() {
						// accepted is set before dispose() because dispose() returns control to the
						// blocked show() call, which reads it at once.
						if (validateInput()) {
							accepted = true;
							dispose();
						}
					}

					/**
					 * 验证输入内容
					 */
					private boolean validateInput() {
						// Checks the first three fields in order and stops at the first blank one
						// (empty or whitespace only, e.g. "  "), showing its warning and focusing
						// it; the fourth and fifth fields are never checked and may stay empty.
						String fieldValue = null;
						fieldValue = firstField.getText();
						if (fieldValue == null || fieldValue.trim().equals("")) { //$NON-NLS-1$
							JOptionPane.showMessageDialog(this, ZMessages.getString("ZOptionDialog.73"), ZMessages.getString("ZOptionDialog.74"), //$NON-NLS-1$ //$NON-NLS-2$
									JOptionPane.WARNING_MESSAGE);
							firstField.requestFocus();
							return false;
						} else {
							fieldValue = secondField.getText();
							if (fieldValue == null || fieldValue.trim().equals("")) { //$NON-NLS-1$
								JOptionPane.showMessageDialog(this, ZMessages.getString("ZOptionDialog.76"), ZMessages.getString("ZOptionDialog.77"), //$NON-NLS-1$ //$NON-NLS-2$
										JOptionPane.WARNING_MESSAGE);
								secondField.requestFocus();
								return false;
							} else {
								fieldValue = thirdField.getText();
								if (fieldValue == null || fieldValue.trim().equals("")) { //$NON-NLS-1$
									JOptionPane.showMessageDialog(this, ZMessages.getString("ZOptionDialog.79"), ZMessages.getString("ZOptionDialog.80"), //$NON-NLS-1$ //$NON-NLS-2$
											JOptionPane.WARNING_MESSAGE);
									thirdField.requestFocus();
									return false;
								} else
									return true;
							}
						}
					}

					/**
					 * Lays out five label/field rows: each label takes one cell and each field
					 * uses REMAINDER to end its row, so the labels form one column and the fields
					 * a second.
					 */
					private JPanel buildFormPanel() {
						JPanel mainPanel = new JPanel(new GridBagLayout());
						GridBagConstraints gridBagConstraints = new GridBagConstraints();
						gridBagConstraints.fill = GridBagConstraints.BOTH;
						gridBagConstraints.insets = new Insets(0, 5, 0, 5);
						gridBagConstraints.gridwidth = 1;
						mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.81")), gridBagConstraints); //$NON-NLS-1$
						// Only the first field carries weightx, but all fields share its column,
						// so that column takes the extra width and fill BOTH stretches every field
						// while labels keep their preferred width.
						gridBagConstraints.weightx = 100;
						gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
						mainPanel.add(firstField, gridBagConstraints);
						gridBagConstraints.weightx = 0;
						gridBagConstraints.gridwidth = 1;
						mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.82")), gridBagConstraints); //$NON-NLS-1$
						gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
						mainPanel.add(secondField, gridBagConstraints);
						gridBagConstraints.gridwidth = 1;
						mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.83")), gridBagConstraints); //$NON-NLS-1$
						gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
						mainPanel.add(thirdField, gridBagConstraints);
						gridBagConstraints.gridwidth = 1;
						mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.84")), gridBagConstraints); //$NON-NLS-1$
						gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
						mainPanel.add(fourthField, gridBagConstraints);
						gridBagConstraints.gridwidth = 1;
						mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.85")), gridBagConstraints); //$NON-NLS-1$
						gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
						mainPanel.add(fifthField, gridBagConstraints);
						return mainPanel;
					}
				}
				RowDialog dialog = new RowDialog();
				// The dialog is modal, so show() blocks until OK or Cancel disposes it.
				// Only after that are the field values read.
				dialog.show();
				// A dialog closed by Cancel or the window close button leaves accepted false, so
				// nothing is added.
				if (dialog.isAccepted()) {
					String svr = dialog.getFirstValue();
					String desc = dialog.getSecondValue();
					String usr = dialog.getThirdValue();
					String pwd = dialog.getFourthValue();
					String port = dialog.getFifthValue();
					((DefaultTableModel) table.getModel()).addRow(new Object[] { Boolean.FALSE, svr, desc, usr, pwd, port });
				}
			}
		};

		editListener = (new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				editSelectedRow();
			}
		});
		deleteListener = (new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Three cases: an empty table and a missing selection (-1) each show their own
				// warning and remove nothing; otherwise the selected row is removed.
				int selectRow = table.getSelectedRow();
				if (table.getRowCount() == 0) {
					JOptionPane.showMessageDialog(OptionTablePanel.this, ZMessages.getString("ZOptionDialog.47"), //$NON-NLS-1$
							ZMessages.getString("ZOptionDialog.48"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				} else if (selectRow < 0) {
					JOptionPane.showMessageDialog(OptionTablePanel.this, ZMessages.getString("ZOptionDialog.49"), //$NON-NLS-1$
							ZMessages.getString("ZOptionDialog.50"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				} else {
					((DefaultTableModel) table.getModel()).removeRow(selectRow);
				}
				// Runs after every delete attempt, even after a warning. Example: checks [false,
				// true, false] and row 1 removed leaves [false, false], so row 0 is set checked
				// below.
				boolean anyChecked = false;
				for (int j = 0; j < table.getRowCount(); j++) {
					if (table.getValueAt(j, 0).equals(Boolean.TRUE)) {
						anyChecked = true;
					}
				}
				// 保证至少有一行被选中
				if (!anyChecked && table.getRowCount() > 0) {
					table.setValueAt(Boolean.TRUE, 0, 0);
				}
			}
		});
		// Moves the one selected row up and keeps it selected. Example: row 2 selected, moveRow(2,
		// 2, 1) puts it at index 1 and selection follows to 1; row 0 or no selection (-1) is
		// ignored.
		moveUpButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				int selectRow = table.getSelectedRow();
				DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
				if (selectRow > 0) {
					tableModel.moveRow(selectRow, selectRow, selectRow - 1);
					table.setRowSelectionInterval(selectRow - 1, selectRow - 1);
				}
			}
		});

		// Moves the selected row down. Example: with 3 rows, row 1 moves to index 2 and stays
		// selected, while the last row (2 = count - 1) or no selection is ignored.
		moveDownButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				int selectRow = table.getSelectedRow();
				DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
				if (selectRow >= 0 && selectRow < tableModel.getRowCount() - 1) {
					tableModel.moveRow(selectRow, selectRow, selectRow + 1);
					table.setRowSelectionInterval(selectRow + 1, selectRow + 1);
				}
			}
		});

		// The toolbar sits on top; the JScrollPane around the table also shows the column headers.
		this.add(toolbar, BorderLayout.NORTH);
		this.add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * 编辑选择的行
	 */
	protected final void editSelectedRow() {
		// Returns at once when no row is selected; otherwise the row index captured here is the
		// one written back after the dialog closes.
		int selectedRow = table.getSelectedRow();
		if (selectedRow > -1) {
			// The casts expect columns 1–5 to hold Strings or null, which is what the add listener
			// stores from the field texts.
			String firstValue = (String) table.getValueAt(selectedRow, 1);
			String secondValue = (String) table.getValueAt(selectedRow, 2);
			String thirdValue = (String) table.getValueAt(selectedRow, 3);
			String fourthValue = (String) table.getValueAt(selectedRow, 4);
			String fifthValue = (String) table.getValueAt(selectedRow, 5);
			// Same form, validation and accepted flag as the add dialog, but with its own title
			// and fields filled from the selected row.
			class RowDialog extends JDialog {
				RowDialog() {
					super((Frame) null, ZMessages.getString("ZOptionDialog.29"), true); //$NON-NLS-1$
				}
				// 按钮面板
				JPanel buttonPanel = new JPanel();
				// 确定
				JButton okButton = new JButton(ZMessages.getString("ZOptionDialog.70")); //$NON-NLS-1$
				// 取消
				JButton cancelButton = new JButton(ZMessages.getString("ZOptionDialog.71")); //$NON-NLS-1$
				// 是否确定
				boolean accepted;
				JTextField firstField = new JTextField();
				JTextField secondField = new JTextField();
				JTextField thirdField = new JTextField();
				JTextField fourthField = new JTextField();
				//字段5
				JTextField fifthField = new JPasswordField();
				{
					Container container = this.getContentPane();
					container.setLayout(new BorderLayout());
					// 按钮
					buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
					buttonPanel.add(okButton);
					buttonPanel.add(cancelButton);
					// 主面板
					container.add(buildFormPanel(), BorderLayout.CENTER);
					// 按钮面板
					container.add(buttonPanel, BorderLayout.SOUTH);

					((JComponent) container).setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

					bindActions();

					// The captured cell values prefill the form so that OK with no changes writes
					// the same values back.
					firstField.setText(firstValue);
					secondField.setText(secondValue);
					thirdField.setText(thirdValue);
					fourthField.setText(fourthValue);
					fifthField.setText(fifthValue);

					setSize(new Dimension(400, 220));
					setLocationRelativeTo((Frame) null);
				}

				public String getFirstValue() {
					return firstField.getText();
				}

				public String getSecondValue() {
					return secondField.getText();
				}

				public String getThirdValue() {
					return thirdField.getText();
				}

				public String getFourthValue() {
					return fourthField.getText();
				}

				public String getFifthValue() {
					return fifthField.getText();
				}

				public boolean isAccepted() {
					return accepted;
				}

				/**
				 * 绑定动作事件
				 */
				private void bindActions() {
					okButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							confirm();
						}
					});
					cancelButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							dispose();
						}
					});
				}

				/**
				 * 前台校验
				 */
				protected void confirm() {
					// Follows the add dialog's confirm: the row is updated only when the first
					// three fields pass validation.
					if (validateInput()) {
						accepted = true;
						dispose();
					}
				}

				/**
				 * 验证输入内容
				 */
				private boolean validateInput() {
					// Same first-blank-field-wins check as in the add dialog; the fourth and fifth
					// fields may be cleared to empty text.
					String fieldValue = null;
					fieldValue = firstField.getText();
					if (fieldValue == null || fieldValue.trim().equals("")) { //$NON-NLS-1$
						JOptionPane.showMessageDialog(this, ZMessages.getString("ZOptionDialog.73"), ZMessages.getString("ZOptionDialog.74"), //$NON-NLS-1$ //$NON-NLS-2$
								JOptionPane.WARNING_MESSAGE);
						firstField.requestFocus();
						return false;
					} else {
						fieldValue = secondField.getText();
						if (fieldValue == null || fieldValue.trim().equals("")) { //$NON-NLS-1$
							JOptionPane.showMessageDialog(this, ZMessages.getString("ZOptionDialog.76"), ZMessages.getString("ZOptionDialog.77"), //$NON-NLS-1$ //$NON-NLS-2$
									JOptionPane.WARNING_MESSAGE);
							secondField.requestFocus();
							return false;
						} else {
							fieldValue = thirdField.getText();
							if (fieldValue == null || fieldValue.trim().equals("")) { //$NON-NLS-1$
								JOptionPane.showMessageDialog(this, ZMessages.getString("ZOptionDialog.79"), ZMessages.getString("ZOptionDialog.80"), //$NON-NLS-1$ //$NON-NLS-2$
										JOptionPane.WARNING_MESSAGE);
								thirdField.requestFocus();
								return false;
							} else
								return true;
						}
					}
				}

				private JPanel buildFormPanel() {
					JPanel mainPanel = new JPanel(new GridBagLayout());
					GridBagConstraints gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.fill = GridBagConstraints.BOTH;
					gridBagConstraints.insets = new Insets(0, 5, 0, 5);
					gridBagConstraints.gridwidth = 1;
					mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.81")), gridBagConstraints); //$NON-NLS-1$
					gridBagConstraints.weightx = 100;
					gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
					mainPanel.add(firstField, gridBagConstraints);
					gridBagConstraints.weightx = 0;
					gridBagConstraints.gridwidth = 1;
					mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.82")), gridBagConstraints); //$NON-NLS-1$
					gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
					mainPanel.add(secondField, gridBagConstraints);
					gridBagConstraints.gridwidth = 1;
					mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.83")), gridBagConstraints); //$NON-NLS-1$
					gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
					mainPanel.add(thirdField, gridBagConstraints);
					gridBagConstraints.gridwidth = 1;
					mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.84")), gridBagConstraints); //$NON-NLS-1$
					gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
					mainPanel.add(fourthField, gridBagConstraints);
					gridBagConstraints.gridwidth = 1;
					mainPanel.add(new JLabel(ZMessages.getString("ZOptionDialog.85")), gridBagConstraints); //$NON-NLS-1$
					gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
					mainPanel.add(fifthField, gridBagConstraints);
					return mainPanel;
				}
			}
			// Modal, so the code below runs only after OK or Cancel has disposed the dialog.
			RowDialog dialog = new RowDialog();
			dialog.show();
			if (dialog.isAccepted()) {
				String svr = dialog.getFirstValue();
				String desc = dialog.getSecondValue();
				String usr = dialog.getThirdValue();
				String pwd = dialog.getFourthValue();
				String port = dialog.getFifthValue();
				// Writes columns 1–5 in place and leaves the check flag in column 0 unchanged.
				table.setValueAt(svr, selectedRow, 1);
				table.setValueAt(desc, selectedRow, 2);
				table.setValueAt(usr, selectedRow, 3);
				table.setValueAt(pwd, selectedRow, 4);
				table.setValueAt(port, selectedRow, 5);
			}
		}
	}

	/**
	 * Returns the same listener instance on each call, so attaching it to several sources shares
	 * one add behaviour over this table.
	 */
	public final ActionListener getAddListener() {
		return addListener;
	}

	public final ActionListener getDeleteListener() {
		return deleteListener;
	}

	public final ActionListener getEditListener() {
		return editListener;
	}

}
