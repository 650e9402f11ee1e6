/*
 * Builds a Swing editor for a cross-tab layout. A tree lists the columns of a ZRowsReader, and
 * three SummaryTables hold the row groups, the column groups and the calculations. Selecting a
 * ColumnInfo node in the tree stores it in selectedData and enables the three add buttons, which
 * append that field to a table. The clear and move buttons act on each table's selected row. The
 * constructor builds the layout, then calls setRowsReader before loading any groups, because
 * setRowsReader empties all three tables when the reader changes. showDialog wraps the panel in a
 * modal dialog, and the getters and writeProperties turn the table rows back into ZCrossGroup and
 * ZGroupCalc vectors.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZCrossGroup;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rowset.ColumnInfo;
import com.alsatec.db.SqlTypes;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.SummaryItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class CrossTabPanel extends JPanel implements ChangeListener,
		ListSelectionListener {
	/**
	 * buttonSize sizes the three add buttons and the arrow-panel spacer; iconSize sizes the clear
	 * buttons, and the move buttons copy that size.
	 */
	Dimension buttonSize;
	Dimension iconSize;
	DesignTree categoryTree;
	SummaryTable calcTable;
	SummaryTable columnTable;
	SummaryTable rowTable;
	JButton columnClearButton;
	JButton rowClearButton;
	JButton calcClearButton;
	JButton addRowButton;
	JButton addColumnButton;
	JButton addCalcButton;
	/**
	 * rowsReader feeds the tree and is reloaded by editOrder to collect the distinct values of a
	 * group field.
	 */
	private ZRowsReader rowsReader;
	/**
	 * selectedData is only updated when a ColumnInfo node is selected; the add buttons are
	 * disabled otherwise, so their handlers always see the last column picked.
	 */
	private ColumnInfo selectedData;
	/**
	 * confirmed is reset by showDialog, set by the OK and cancel handlers, and returned once the
	 * modal dialog closes.
	 */
	boolean confirmed;
	JDialog dialog;
	JButton rowMoveDownButton;
	JButton rowMoveUpButton;
	JButton columnMoveDownButton;
	JButton columnMoveUpButton;
	private JCheckBox flowLayoutBox;
	private JCheckBox topSummaryBox;
	private JCheckBox leftSummaryBox;

	public CrossTabPanel() {
		this(null, null, null, null, false, false);
	}

	public CrossTabPanel(ZRowsReader rowsReader, Vector columns, Vector rows, Vector calcs, boolean leftSummary, boolean topSummary) {
		new Dimension(200, 103);
		buttonSize = new Dimension(25, 25);
		iconSize = new Dimension(20, 20);
		confirmed = false;
		JPanel treeAndRowsPanel = new JPanel(new GridLayout(2, 1));

		JPanel treePanel;
		(treePanel = new JPanel(new BorderLayout())).setBorder(new EmptyBorder(20, 20,
				20, 3));

		treePanel.add(new JLabel(ZMessages.getString("ZCrossTabPanel.0"), SwingConstants.LEFT), BorderLayout.NORTH);

		categoryTree = new DesignTree(null);
		categoryTree.addChangeListener(this);
		treePanel.add(new JScrollPane(categoryTree));
		treeAndRowsPanel.add(treePanel);

		JPanel rowPanel;
		(rowPanel = new JPanel(new BorderLayout())).setBorder(new EmptyBorder(20, 20,
				0, 3));
		JPanel rowHeader;
		(rowHeader = new JPanel(new BorderLayout())).add(new JLabel(
				ZMessages.getString("ZCrossTabPanel.1"), SwingConstants.LEFT),
				BorderLayout.WEST);
		rowClearButton = createRowClearButton();
		JPanel rowButtons;
		rowButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 2));
		rowHeader.add(rowButtons, BorderLayout.EAST);
		rowPanel.add(rowHeader, BorderLayout.NORTH);

		rowTable = createRowTable();
		rowPanel.add(new JScrollPane(rowTable));
		treeAndRowsPanel.add(rowPanel);

		rowMoveUpButton = new JButton(
				ZUtil.getIcon("/com/alsatec/icons/moveup.gif"));
		rowMoveDownButton = new JButton(
				ZUtil.getIcon("/com/alsatec/icons/movedown.gif"));
		rowButtons.add(rowMoveUpButton);
		rowButtons.add(rowMoveDownButton);

		// The move buttons copy rowClearButton's preferred size, which createRowClearButton set to
		// iconSize, so all header buttons match.
		rowMoveUpButton.setPreferredSize(rowClearButton.getPreferredSize());
		rowMoveDownButton.setPreferredSize(rowClearButton.getPreferredSize());

		rowButtons.add(rowClearButton);

		rowMoveUpButton.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				rowTable.moveUp();
			}

		});
		rowMoveDownButton.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				rowTable.moveDown();
			}
		});// end addActionListener
		// Any selection change in the row table (and in the column table below) recomputes the
		// move buttons of both tables through valueChanged.
		rowTable.getSelectionModel().addListSelectionListener(this);

		JPanel columnAndCalcPanel = new JPanel(new GridLayout(2, 1));
		JPanel columnPanel;
		(columnPanel = new JPanel(new BorderLayout()))
				.setBorder(new EmptyBorder(20, 3, 20, 20));
		JPanel columnHeader;
		(columnHeader = new JPanel(new BorderLayout())).add(new JLabel(
				ZMessages.getString("ZCrossTabPanel.2"), SwingConstants.LEFT),
				BorderLayout.WEST);
		columnClearButton = createColumnClearButton();
		columnPanel.add(columnHeader, BorderLayout.NORTH);

		columnTable = createColumnTable();
		columnPanel.add(new JScrollPane(columnTable));

		columnAndCalcPanel.add(columnPanel);
		JPanel columnButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 2));
		columnHeader.add(columnButtons, BorderLayout.EAST);
		columnMoveUpButton = new JButton(
				ZUtil.getIcon("/com/alsatec/icons/moveup.gif"));
		columnMoveDownButton = new JButton(
				ZUtil.getIcon("/com/alsatec/icons/movedown.gif"));
		columnButtons.add(columnMoveUpButton);
		columnButtons.add(columnMoveDownButton);
		columnMoveUpButton.setPreferredSize(rowClearButton.getPreferredSize());
		columnMoveDownButton.setPreferredSize(rowClearButton
				.getPreferredSize());
		columnButtons.add(columnClearButton);

		columnMoveUpButton.addActionListener(new ActionListener() {
			// 将选择的元素向上移。换位
			public final void actionPerformed(final ActionEvent e) {
				columnTable.moveUp();
			}

		});

		columnMoveDownButton.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				columnTable.moveDown();
			}
		});

		columnTable.getSelectionModel().addListSelectionListener(this);
		JPanel calcPanel;
		(calcPanel = new JPanel(new BorderLayout())).setBorder(new EmptyBorder(20, 3,
				0, 20));

		JPanel calcHeader;
		(calcHeader = new JPanel(new BorderLayout())).add(new JLabel(
				ZMessages.getString("ZCrossTabPanel.3"), SwingConstants.LEFT),
				BorderLayout.WEST);
		calcClearButton = createCalcClearButton();
		calcHeader.add(calcClearButton, BorderLayout.EAST);
		calcPanel.add(calcHeader, BorderLayout.NORTH);
		calcTable = createCalcTable();
		calcPanel.add(new JScrollPane(calcTable));
		columnAndCalcPanel.add(calcPanel);

		// The arrow panel is a two-row grid: a spacer and then the column button on the first row
		// (REMAINDER ends the row), and the row and calc buttons on the second row.
		JPanel arrowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints axis;
		(axis = new GridBagConstraints()).insets = new Insets(0, 0, 0, 0);
		axis.gridwidth = 1;

		JLabel spacer;
		(spacer = new JLabel()).setPreferredSize(buttonSize);
		arrowPanel.add(spacer, axis);

		axis.gridwidth = GridBagConstraints.REMAINDER;
		addColumnButton = createAddColumnButton();
		arrowPanel.add(addColumnButton, axis);

		axis.gridwidth = 1;
		addRowButton = createAddRowButton();
		arrowPanel.add(addRowButton, axis);

		axis.gridwidth = GridBagConstraints.REMAINDER;
		addCalcButton = createAddCalcButton();
		arrowPanel.add(addCalcButton, axis);

		JPanel mainPanel;
		GridBagConstraints fill;
		(fill = new GridBagConstraints()).fill = GridBagConstraints.BOTH;

		fill.weightx = 1.0D;
		fill.weighty = 1.0D;

		(mainPanel = new JPanel(new GridBagLayout())).add(treeAndRowsPanel, fill);

		// A weightx of 0 keeps the arrow panel at its button width, while the two side panels
		// share any extra width equally.
		fill.weightx = 0;

		mainPanel.add(arrowPanel, fill);

		fill.weightx = 1;

		mainPanel.add(columnAndCalcPanel, fill);

		this.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);

		flowLayoutBox = new JCheckBox(ZMessages.getString("ZCrossTabPanel.21"));
		// The flow-layout box stays disabled until the calculation table holds more than one row,
		// as the calc table's model listener sets.
		flowLayoutBox.setEnabled(false);

		topSummaryBox = new JCheckBox("行合计居上");
		topSummaryBox.setSelected(topSummary);

		leftSummaryBox = new JCheckBox("列合计居左");
		leftSummaryBox.setSelected(leftSummary);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(flowLayoutBox);
		bottomPanel.add(topSummaryBox);
		bottomPanel.add(leftSummaryBox);
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));

		add(bottomPanel, BorderLayout.SOUTH);

		// The reader must be set before groups are loaded: this.rowsReader starts null, so a
		// non-null reader counts as a change and clears the tables.
		if (rowsReader != null) {
			setRowsReader(rowsReader);
		}

		if (rows != null) {
			loadRows(rows);

		}

		if (columns != null) {
			loadColumns(columns);

		}

		if (calcs != null) {
			loadCalcs(calcs);
		}

	}

	/**
	 * Replaces the calculation rows. Each ZGroupCalc becomes a row of its name, its calc field and
	 * its summary type from SummaryItem.
	 */
	private void loadCalcs(Vector calcs) {
		if (calcs != null) {
			calcTable.clearRows();
			for (Iterator iterator = calcs.iterator(); iterator.hasNext();) {
				ZGroupCalc calc = (ZGroupCalc) iterator.next();
				calcTable.addRow2(new Object[] { calc.getName(),
						calc.getCalcField(),
						SummaryItem.getSummaryType(calc) });
			}

		}
	}

	public final boolean isFlowLayout() {
		return flowLayoutBox.isSelected();
	}

	/**
	 * Replaces the column-group rows. Each ZCrossGroup fills two cells: its group-by field name in
	 * column 0, and the object itself in the order column 1.
	 */
	private void loadColumns(Vector v) {
		if (v != null) {
			columnTable.clearRows();
			for (Iterator iterator = v.iterator(); iterator.hasNext();) {
				ZCrossGroup columnGroup = (ZCrossGroup) iterator.next();
				columnTable.addRow2(new Object[] { columnGroup.getGroupBy(),
						columnGroup });
			}

		}
	}

	private void loadRows(Vector v) {
		if (v != null) {
			rowTable.clearRows();
			for (Iterator iterator = v.iterator(); iterator.hasNext();) {
				ZCrossGroup rowGroup = (ZCrossGroup) iterator.next();
				rowTable.addRow2(new Object[] { rowGroup.getGroupBy(), rowGroup });
			}

		}
	}

	/**
	 * Assigns the field and returns it. The handler removes the selected row only when the table
	 * is non-empty, and the button starts disabled until the model listener sees rows.
	 */
	private JButton createRowClearButton() {
		Icon icon = ZUtil.getIcon("/com/alsatec/icons/cross.gif");
		rowClearButton = new JButton(icon);
		rowClearButton.setPreferredSize(iconSize);
		rowClearButton.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				if (rowTable.getRowCount() > 0) {
					rowTable.removeRow(rowTable.getSelectedRow(), true);
				}
			}

		});
		rowClearButton.setEnabled(false);
		return rowClearButton;
	}

	/**
	 * The local rowTable shadows the field. The listeners capture this local, which is the same
	 * object the constructor later stores in the field.
	 */
	private SummaryTable createRowTable() {
		SummaryTable rowTable;

		// 行分组编辑表格
		(rowTable = new SummaryTable(new String[] {ZMessages.getString("ZCrossTabPanel.5"),
				"排序" })).getModel().addTableModelListener(
				new TableModelListener() {
					public final void tableChanged(final TableModelEvent e) {
						rowClearButton.setEnabled(rowTable.getRowCount() > 0);
					}					
				});

		rowTable.setBackground(Color.white);
		JComboBox ord;
		(ord = new JComboBox(new ZCrossGroup[] {
				new ZCrossGroup(ZCrossGroup.ASC), new ZCrossGroup(ZCrossGroup.DESC), new ZCrossGroup(ZCrossGroup.CUSTOM) }))
				.addActionListener(new ActionListener() {
					public final void actionPerformed(final ActionEvent e) {
						JComboBox ord = (JComboBox)e.getSource();
						if (ord.getSelectedIndex() == 2)
							editOrder(rowTable);
					}
					
				});

		rowTable.getColumn("排序").setCellEditor(createOrderEditor(ord));
		// Makes column 1, the order column, editable.
		rowTable.setEditable(1, true);
		return rowTable;
	}

	/**
	 * getRowGroups and getColumnGroups write the field name into the cell's ZCrossGroup, so each
	 * cell gets its own object rather than the combo box's shared ascending or descending item.
	 */
	private static DefaultCellEditor createOrderEditor(JComboBox ord) {
		// For ascending or descending the editor returns a fresh ZCrossGroup. Custom falls back to
		// the combo's own selected item, which editOrder then replaces in the cell.
		return new DefaultCellEditor(ord) {
			public Object getCellEditorValue() {
				int index = ((JComboBox) getComponent()).getSelectedIndex();
				if (index == 0)
					return new ZCrossGroup(ZCrossGroup.ASC);
				if (index == 1)
					return new ZCrossGroup(ZCrossGroup.DESC);
				return super.getCellEditorValue();
			}
		};
	}

	/**
	 * Builds the value list for a custom order. It loads the whole row set, finds the group column
	 * and its SQL type, and groups by that column to get the distinct values. If the cell's
	 * existing group holds the same set, its saved order is kept. Otherwise, if it had a custom
	 * order, a warning says the old order is void. On confirm, a new ZCrossGroup with the chosen
	 * order replaces the cell; on cancel, editingValue is restored. Any exception is printed and
	 * leaves the cell unchanged.
	 */
	protected final void editOrder(SummaryTable table) {
		// 编辑顺序
		try {
			int currentRow = table.getSelectedRow();
			String groupName = (String) table.getValueAt(currentRow, 0);
			ZCrossGroup crossGroup = (ZCrossGroup) table.getValueAt(
					currentRow, 1);
			ZRowSet rowSet = ZRowSet.load(this.rowsReader, null, false);
			// The column type name is turned into a type code so the new ZCrossGroup records the
			// field's SQL type.
			int index = rowSet.indexOfColumn(groupName);
			int sqlType = SqlTypes.toTypeCode(rowSet.getColumns().getColumnTypeName(index));
			rowSet = rowSet.groupBy(new int[] { index });

			Object[] values = rowSet.getColumnValues(0,
					rowSet.getRowCount() - 1, groupName);

			String msg = null;

			if (crossGroup.equalSet(values))
				values = crossGroup.getValues();
			else if (crossGroup.getStringValue() != null) {
				msg = "可选项已经有变化,原设置顺序作废!";
			}

			// The cast requires the panel to sit in a JDialog, as showDialog arranges. Otherwise a
			// ClassCastException is raised and swallowed by the catch below.
			SortOrderDialog sortOrderDialog = new SortOrderDialog(
					(JDialog) (getTopLevelAncestor()), values, msg);
			sortOrderDialog.show();

			if (sortOrderDialog.confirmed) {
				Object[] newValues = sortOrderDialog.getItems();
				table.setValueAt(new ZCrossGroup(groupName, sqlType,
						newValues), currentRow, 1);
				return;
			}
			table.setValueAt(table.editingValue, currentRow, 1);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	// 列分组清除按钮
	private JButton createColumnClearButton() {
		Icon icon = ZUtil.getIcon("/com/alsatec/icons/cross.gif");
		columnClearButton = new JButton(icon);
		columnClearButton.setEnabled(false);
		columnClearButton.setPreferredSize(iconSize);
		columnClearButton.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				if (columnTable.getRowCount() > 0) {
					columnTable.removeRow(columnTable.getSelectedRow(), true);
				}
			}

		});
		return columnClearButton;
	}

	// 列分组表
	private SummaryTable createColumnTable() {
		SummaryTable columnTable;
		(columnTable = new SummaryTable(new String[] {ZMessages.getString("ZCrossTabPanel.7"), "排序" }))
				.getModel().addTableModelListener(new TableModelListener() {
					public final void tableChanged(final TableModelEvent e) {
						columnClearButton.setEnabled(columnTable.getRowCount() > 0);
					}
		    });
		
		columnTable.setBackground(Color.white);
		JComboBox ord;
		(ord = new JComboBox(new ZCrossGroup[] {
				new ZCrossGroup(ZCrossGroup.ASC),
			    new ZCrossGroup(ZCrossGroup.DESC),
			    new ZCrossGroup(ZCrossGroup.CUSTOM) }))
				.addActionListener(new ActionListener() {
					public final void actionPerformed(final ActionEvent e) {
						JComboBox ord = (JComboBox)e.getSource();
						if (ord.getSelectedIndex() == 2)
							editOrder(columnTable);
					}
					
				});
		columnTable.getColumn("排序").setCellEditor(createOrderEditor(ord));
		columnTable.setEditable(1, true);
		return columnTable;
	}

	// 统计清除按钮
	private JButton createCalcClearButton() {
		Icon icon = ZUtil.getIcon("/com/alsatec/icons/cross.gif");
		calcClearButton = new JButton(icon);
		calcClearButton.setEnabled(false);
		calcClearButton.setPreferredSize(iconSize);
		calcClearButton.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				if (calcTable.getRowCount() > 0) {
					calcTable.removeRow(calcTable.getSelectedRow(), true);
				}
			}

		});

		return calcClearButton;
	}

	/**
	 * Only selections in categoryTree matter, and a cleared selection leaves the buttons
	 * unchanged. Each tree node is expected to be an IconTreeNode.
	 */
	public final void stateChanged(final ChangeEvent e) {
		if (e.getSource() == categoryTree) {
			TreePath treePath;
			if ((treePath = categoryTree.getSelectionPath()) != null) {
				boolean isData = ((IconTreeNode) treePath
						.getLastPathComponent()).getUserObject() instanceof ColumnInfo;
				addRowButton.setEnabled(isData);
				addColumnButton.setEnabled(isData);
				addCalcButton.setEnabled(isData);
				if (isData) {
					selectedData = (ColumnInfo) ((IconTreeNode) categoryTree
							.getSelectionPath().getLastPathComponent())
							.getUserObject();
				}
			}
		}
	}

	/**
	 * The model listener reads the fields calcTable and flowLayoutBox, not the local. This works
	 * because the constructor changes no table rows until after both fields are assigned.
	 */
	private SummaryTable createCalcTable() {
		SummaryTable summaryTable;
		// 统计列表
		(summaryTable = new SummaryTable(new String[] {ZMessages.getString("ZCrossTabPanel.9"),
				ZMessages.getString("ZCrossTabPanel.22"), ZMessages.getString("ZCrossTabPanel.10") }))
				.getModel().addTableModelListener(new TableModelListener() {
					public final void tableChanged(final TableModelEvent e) {
						// The clear button needs at least one row, and the flow-layout option
						// needs at least two.
						calcClearButton.setEnabled(calcTable.getRowCount() > 0);
						flowLayoutBox.setEnabled(calcTable.getRowCount() > 1);
					}
				});

		summaryTable.setBackground(Color.white);
		JComboBox summaryBox;
		// Summary types come from SummaryItem.TYPES, and new calculation rows start with TYPES[0].
		summaryBox = new JComboBox(SummaryItem.TYPES);
		summaryTable.getColumn(ZMessages.getString("ZCrossTabPanel.11"))
				.setCellEditor(new DefaultCellEditor(summaryBox));
		summaryTable.setEditable(2, true);
		summaryTable.setEditable(0, true);
		// Only the name column 0 and column 2 can be edited.
		return summaryTable;
	}

	private JButton createAddColumnButton() {
		final Icon icon;
		icon = ZUtil.getIcon("/com/alsatec/icons/toeast.gif");
		addColumnButton = new JButton(icon);
		addColumnButton.setEnabled(false);
		addColumnButton.setPreferredSize(buttonSize);
		addColumnButton.addActionListener(new ActionListener() {
			// Appends the selected field with a default ZCrossGroup. Nothing stops the same field
			// from being added more than once.
			public final void actionPerformed(final ActionEvent e) {
				// 向列分组表添加选定字段
				columnTable.addRow2(new Object[] { selectedData.getName(),
						new ZCrossGroup() });
			}
		});
		return addColumnButton;
	}

	private JButton createAddRowButton() {
		final Icon icon;
		icon = ZUtil.getIcon("/com/alsatec/icons/tosouth.gif");
		addRowButton = new JButton(icon);
		addRowButton.setEnabled(false);
		addRowButton.setPreferredSize(buttonSize);
		addRowButton.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				// 向行分组表添加选定字段
				rowTable.addRow2(new Object[] { selectedData.getName(),
						new ZCrossGroup() });
			}
		});
		return addRowButton;
	}

	private JButton createAddCalcButton() {
		final Icon icon;
		icon = ZUtil.getIcon("/com/alsatec/icons/tosoutheast.gif");
		addCalcButton = new JButton(icon);
		addCalcButton.setEnabled(false);
		addCalcButton.setPreferredSize(buttonSize);
		addCalcButton.addActionListener(new ActionListener() {
			// 添加统计列 
			public final void actionPerformed(final ActionEvent e) {
				// Picks the first name of the form s<n> not yet in column 0. For example, with
				// rows s0 and s2 the loop rejects s0, accepts s1, and stops. It always ends
				// because the table has finitely many rows.
				String newField;
				int n = 0;
				while (true) {
					// 先生成一个名字 如s0,s1
					newField = "s" + n++;
					// 判断名字是否重名
					boolean i = true;
					for (int j = 0; j < calcTable.getRowCount(); ++j) {
						if (newField.equals(calcTable.getValueAt(j, 0))) {
							i = false;
							break;
						}
					}
					if (i) {
						break;
					}
				}

				calcTable.addRow2(new Object[] { newField,
						selectedData.getName(), SummaryItem.TYPES[0] });
			}
		});
		return addCalcButton;
	}

	/**
	 * Reads each row by position: the name from column 0, and columns 1 and 2 passed into a
	 * SummaryItem converted by toGroupCalc. With no rows it returns an empty vector rather than
	 * null.
	 */
	public final Vector getGroupCalcs() {
		Vector calcs = new Vector();
		for (int n = 0; n < calcTable.getRowCount(); ++n) {
			String calcName = (String) calcTable.getValueAt(n, 0);
			String sumType = (String) calcTable.getValueAt(n, 1);
			String calcField = (String) calcTable.getValueAt(n, 2);
			final SummaryItem summary;
			ZGroupCalc calc;
			(calc = SummaryItem.toGroupCalc(summary = new SummaryItem(null, null, sumType,
					calcField, null))).setName(calcName);
			calcs.add(calc);
		}
		return calcs;
	}

	/**
	 * Writes the field name from column 0 into each row's stored ZCrossGroup, changing the cell
	 * objects themselves, and returns them in table order. It returns null when the table is
	 * empty.
	 */
	public final Vector getColumnGroups() {
		if (columnTable.getRowCount() > 0) {
			Vector columnGroups = new Vector();
			for (int i = 0; i < columnTable.getRowCount(); ++i) {
				ZCrossGroup columnGroup;
				(columnGroup = (ZCrossGroup) columnTable.getValueAt(i, 1)).setGroupBy((String) columnTable.getValueAt(i, 0));
				columnGroups.add(columnGroup);
			}
			return columnGroups;
		}
		return null;
	}

	/**
	 * A different reader, compared by reference, clears all three tables and replaces the tree
	 * model, using an empty root when the reader is null. Passing the same reader keeps the
	 * tables.
	 */
	public final void setRowsReader(final ZRowsReader rowsReader) {
		if (this.rowsReader != rowsReader) {
			calcTable.clearRows();
			columnTable.clearRows();
			rowTable.clearRows();
			DesignTree categoryTree;
			DefaultTreeModel treeModel;
			if (rowsReader == null) {
				categoryTree = this.categoryTree;
				treeModel = new DefaultTreeModel(null);
			} else {
				categoryTree = this.categoryTree;
				treeModel = new DefaultTreeModel(DataTreeFactory.createReaderTreeNode(rowsReader));
			}
			categoryTree.setModel(treeModel);
		}
		this.rowsReader = rowsReader;
	}

	public final Vector getRowGroups() {
		if (rowTable.getRowCount() > 0) {
			Vector rowGroups = new Vector();
			for (int i = 0; i < rowTable.getRowCount(); ++i) {
				ZCrossGroup rowGroup;
				(rowGroup = (ZCrossGroup) rowTable.getValueAt(i, 1)).setGroupBy((String) rowTable.getValueAt(i, 0));
				rowGroups.add(rowGroup);
			}
			return rowGroups;
		}
		return null;
	}

	/**
	 * The group entries may be null when their tables are empty. The three flags are written only
	 * when checked, so an unchecked box leaves any earlier value in properties untouched.
	 */
	public final void writeProperties(final ReportProperties properties) {
		properties.setProperty("column.header.field", getColumnGroups());
		properties.setProperty("row.header.field", getRowGroups());
		properties.setProperty("group.calc", getGroupCalcs());
		if (flowLayoutBox.isSelected()) {
			properties.setProperty("flowlayout", "flowlayout");
		}
		if (topSummaryBox.isSelected()) {
			properties.setProperty("topSummary", "topSummary");
		}
		if (leftSummaryBox.isSelected()) {
			properties.setProperty("leftSummary", "leftSummary");
		}
	}

	public static boolean isMultiSelect() {
		return false;
	}

	public static boolean isCollapsed() {
		return false;
	}

	public final boolean isTopSummary() {
		return topSummaryBox.isSelected();
	}

	/**
	 * Each call builds a new modal dialog around this panel. show blocks until a button hides the
	 * dialog, and closing the window leaves confirmed false.
	 */
	public final boolean showDialog(Frame frame) {
		confirmed = false;
		dialog = new JDialog(frame, ZMessages.getString("ZCrossTabPanel.15"),
				true);
		JComponent buttonPanel = createButtonPanel();
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		dialog.setSize(535, 400);
		dialog.setLocationRelativeTo(frame);
		dialog.show();
		dialog.dispose();
		return confirmed;
	}

	private JComponent createButtonPanel() {
		final JButton actionBtn;
		actionBtn = new JButton(ZMessages.getString("ZCrossTabPanel.16"));
		actionBtn.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				// Hiding the dialog ends the blocking show call in showDialog, which then disposes
				// it.
				confirmed = true;
				dialog.hide();
			}
		});
		final JButton cancelBtn;
		cancelBtn = new JButton(ZMessages.getString("ZCrossTabPanel.17"));
		// 对话框的取消按钮事件
		cancelBtn.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				confirmed = false;
				dialog.hide();
			}
		});
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(actionBtn);
		panel.add(cancelBtn);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 17));
		return panel;
	}// end createButtonPanel

	// 更新行和列分组的上下
	private void updateButtons() {
		rowMoveUpButton.setEnabled(rowTable.canMoveUp());
		rowMoveDownButton.setEnabled(rowTable.canMoveDown());
		columnMoveUpButton.setEnabled(columnTable.canMoveUp());
		columnMoveDownButton.setEnabled(columnTable.canMoveDown());
	}

	public final void valueChanged(final ListSelectionEvent e) {
		updateButtons();
	}

	public final boolean isLeftSummary() {
		// 列合计居左
		return leftSummaryBox.isSelected();
	}
}
