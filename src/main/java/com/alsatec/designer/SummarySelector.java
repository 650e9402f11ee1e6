/*
 * Swing panel for choosing summary items. The user picks a grouping key from a combo box, picks a
 * column in a data tree, and adds it to a two-column table of column and function. Table rows are
 * remembered per key in savedSelections: switching keys stores the current rows under the old key
 * and loads any rows stored for the new one. setRows supplies the tree and setKeys supplies the
 * keys. exportItems flushes the current table and turns every stored row into a SummaryItem under
 * the "summary.items" property. The function editor rejects SUM and AVERAGE for columns whose type
 * is not a Number.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rowset.ColumnInfo;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.SummaryItem;
import com.alsatec.swing.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *
 * SummarySelector包含了选择总和字段的UI，即：选择字段条件字段、选择表达式、选择要统计的字段等。
 * 
 * 
 */

public final class SummarySelector extends JPanel implements ChangeListener, ListSelectionListener
{

    /**
     * First combo entry, meaning no grouping key; exportItems recognises it by identity and gives
     * such items a null group name.
     */
    public static final String emptyItem = ZMessages.getString("ZSummarySelector.a0"); //$NON-NLS-1$

    JScrollPane treeScroll;

    JScrollPane tableScroll;

    JLabel tableLabel;

    JLabel treeLabel;

    JButton selectButton;
    JButton unselectButton;
    JButton unselectAllButton;
    JButton moveDownButton;
    JButton moveUpButton;

    JPanel buttonPanel;
    JPanel tablePanel;
    JPanel treePanel;
    JPanel mainPanel;
    /**
     * Maps each combo key to the Vector of row Vectors returned by SummaryTable.getRows.
     */
    Map savedSelections = new HashMap();
    JComboBox keyCombo;
    SummaryTable summaryTable;
    DesignTree tree;

    /**
     * Starts at emptyItem so the first key switch stores the initial rows under it.
     */
    Object currentKey = emptyItem;
    /**
     * Last column picked in the tree. It is not cleared when a non-column node is picked, but the
     * select button is disabled then.
     */
    ColumnInfo selectedField;

    /**
     * Compared by identity in setRows to decide whether the tree must be rebuilt.
     */
    ZRowsReader rowsReader;

    /**
     * Lazily loaded java.lang.Number class used by the function editor's numeric check.
     */
    static Class numberClass;

    public SummarySelector()
    {
        // The tree must exist before initLayout, which wraps it in a scroll pane.
        tree = new DesignTree(null);
        tree.addChangeListener(this);

        initLayout();

        summaryTable = new SummaryTable(new String[] { ZMessages.getString("ZSummarySelector.1"), ZMessages.getString("ZSummarySelector.2") });//$NON-NLS-1$ //$NON-NLS-2$

        tableScroll.getViewport().setView(summaryTable);

        // Adds the chosen column with the first function as its default, then moves the tree
        // selection down one row so repeated clicks add consecutive columns.
        selectButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event)
            {
                if (selectedField != null)
                {
                    summaryTable.addRow2(new Object[] { selectedField,
                            SummaryItem.FUNCTIONS[0] });

                    selectNextRow();
                }
            }
        });

        unselectButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event)
            {
                int selectedRow = summaryTable.getSelectedRow();
                summaryTable.removeRow(selectedRow, true);
            }
        });

        unselectAllButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e)
            {
                summaryTable.clearRows();
            }
        });

        moveUpButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e)
            {
                summaryTable.moveUp();
            }
        });

        moveDownButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e)
            {
                summaryTable.moveDown();
            }
        });
        summaryTable.getSelectionModel().addListSelectionListener(this);
        // Both remove buttons are enabled only while the table has rows.
        summaryTable.getModel().addTableModelListener(
                new TableModelListener() {
                    public final void tableChanged(TableModelEvent e)
                    {
                        unselectButton.setEnabled(summaryTable.getRowCount() > 0);
                        unselectAllButton.setEnabled(unselectButton.isEnabled());
                    }
                });

        // Function editor model: before accepting a choice, it reads the column in column 0 of the
        // row being edited.
        DefaultComboBoxModel cbModel = new DefaultComboBoxModel(
                SummaryItem.FUNCTIONS)
        {
            public final void setSelectedItem(Object anObject)
            {
                ColumnInfo f = (ColumnInfo) summaryTable.getValueAt(
                        summaryTable.getSelectedRow(), 0);
                Class c = f.getType();

                boolean needNumber = anObject == SummaryItem.SUM
                        || anObject == SummaryItem.AVERAGE;

                // these functions only accept numeric columns
                if (needNumber
                        && c != null
                        && !(SummarySelector.numberClass == null ? (SummarySelector.numberClass = SummarySelector
                                .classForName("java.lang.Number"))
                                : SummarySelector.numberClass)
                                .isAssignableFrom(c))
                {
                    ErrorDialogs.showMessage(
                            SummarySelector.this,
                            ZMessages.getString("ZSummarySelector.4"));//$NON-NLS-1$
                    // Returning without calling super leaves the previous function selected.
                    return;
                }

                super.setSelectedItem(anObject);
            }
        };

        JComboBox renderer = new JComboBox(
                cbModel);

        TableColumn column = summaryTable
                .getColumn(ZMessages.getString("ZSummarySelector.3"));//$NON-NLS-1$
        column.setCellEditor(new DefaultCellEditor(renderer));

        // Only the function column can be edited; the column cell stays fixed.
        summaryTable.setEditable(1, true);

        // JComboBox raises item events on deselection as well as selection, so switchKey can run
        // twice per change; each run first saves the table under currentKey, so the second run
        // reloads the same rows.
        keyCombo.addItemListener(new ItemListener() {
            public final void itemStateChanged(ItemEvent event)
            {
                switchKey();
            }
        });

        // Starts with a combo holding only emptyItem.
        setKeys(new Object[0]);
    }

    /**
     * Saves the table under the outgoing key, clears it, then loads rows stored for the newly
     * selected key. A null selection leaves the table empty and, because currentKey becomes null,
     * the next switch saves nothing.
     */
    protected final void switchKey()
    {
        if (currentKey != null)
        {
            savedSelections.put(currentKey, summaryTable.getRows());
        }
        summaryTable.clearRows();

        currentKey = keyCombo.getSelectedItem();

        Vector rows;
        if (currentKey != null
                && (rows = (Vector) savedSelections.get(currentKey)) != null)
        {
            summaryTable.setRows(rows);
        }

        Object selectedItem = keyCombo.getSelectedItem();
    }

    /**
     * Compares the given keys with the combo entries after the leading emptyItem. Example: combo
     * [empty, A, B] with keys [A, B] changes nothing and keeps the saved rows; keys [B, A] drop
     * all saved rows and rebuild the combo.
     */
    public final void setKeys(Object[] keys)
    {
        boolean b = false;

        if (keys.length == keyCombo.getItemCount() - 1)
        {
            b = true;
            for (int i = 0; i < keys.length; i++)
            {
                if (!keyCombo.getItemAt(i + 1).equals(keys[i]))
                {
                    b = false;
                    break;
                }
            }
        }

        if (!b)
        {
            savedSelections.clear();
            keyCombo.removeAllItems();
            keyCombo.addItem(emptyItem);
            for (int i = 0; i < keys.length; i++)
            {
                keyCombo.addItem(keys[i]);
            }
        }
    }

    /**
     * Advances the tree selection by one row unless nothing is selected or the last visible row is
     * selected.
     */
    final void selectNextRow()
    {
        int[] selected = tree.getSelectionRows();
        if (selected == null || selected.length == 0)
        {
            return;
        }
        int row = selected[0];
        if (row < tree.getRowCount() - 1)
        {
            tree.setSelectionRow(tree.getSelectionRows()[0] + 1);
        }
    }

    public final void stateChanged(ChangeEvent event)
    {
        TreePath selectionPath;

        // Only tree events with a non-null selection are handled.
        if (event.getSource() == tree
                && (selectionPath = tree.getSelectionPath()) != null)
        {
            IconTreeNode node = (IconTreeNode) selectionPath
                    .getLastPathComponent();

            boolean b = node.getUserObject() instanceof ColumnInfo;

            selectButton.setEnabled(b);
            if (b)
            {
                IconTreeNode node2 = (IconTreeNode) tree.getSelectionPath()
                        .getLastPathComponent();
                this.selectedField = (ColumnInfo) node2.getUserObject();
            }
        }
    }

    /**
     * A different reader clears the table and rebuilds the tree; savedSelections is left as it is.
     * The same reader changes nothing.
     */
    public final void setRows(ZRowsReader rowsReader)
    {
        if (this.rowsReader != rowsReader)
        {
            summaryTable.clearRows();

            if (rowsReader == null)
            {
                tree.setModel(new DefaultTreeModel(null));
            }
            else
            {
                tree.setModel(new DefaultTreeModel(DataTreeFactory
                        .createReaderTreeNode(rowsReader)));
                if (this.tree.getRowCount() > 0)
                {
                    // Expands the root and selects the row after it, which is its first child once
                    // expanded.
                    this.tree.expandRow(0);
                    this.tree.setSelectionRow(1);
                }
            }
        }
        this.rowsReader = rowsReader;
    }

    /**
     * Builds the panel: key combo on top, and tree, buttons and table side by side below. Any
     * exception is printed and construction goes on.
     */
    private void initLayout()
    {
        try
        {
            mainPanel = new JPanel();
            treePanel = new JPanel();
            treeLabel = new JLabel();
            treeScroll = new JScrollPane(tree);
            buttonPanel = new JPanel();
            selectButton = new JButton(
                    ZUtil.getIcon("/com/alsatec/icons/select.gif"));
            unselectButton = new JButton(
                    ZUtil.getIcon("/com/alsatec/icons/unselect.gif"));
            unselectAllButton = new JButton(
                    ZUtil.getIcon("/com/alsatec/icons/unselectall.gif"));
            moveDownButton = new JButton(
                    ZUtil.getIcon("/com/alsatec/icons/movedown.gif"));
            moveUpButton = new JButton(
                    ZUtil.getIcon("/com/alsatec/icons/moveup.gif"));

            tablePanel = new JPanel();
            tableLabel = new JLabel();
            tableScroll = new JScrollPane();
            BorderLayout borderLayout5 = new BorderLayout();
            this.setLayout(borderLayout5);
            borderLayout5.setHgap(0);
            borderLayout5.setVgap(0);
            this.setPreferredSize(new Dimension(439, 324));
            this
                    .setBorder(new EmptyBorder(new java.awt.Insets(20, 20, 40,
                            20)));
            this.setBounds(new Rectangle(0, 0, 439, 324));
            JPanel top = new JPanel(new BorderLayout());
            top.setBorder(new EmptyBorder(20, 20, 20, 20));
            top.add(new JLabel(ZMessages.getString("ZSummarySelector.9")),//$NON-NLS-1$
                    BorderLayout.WEST);
            this.keyCombo = new JComboBox();
            top.add(keyCombo, BorderLayout.CENTER);
            this.add(top, java.awt.BorderLayout.NORTH);

            GridBagLayout gridBagLayout1 = new GridBagLayout();
            mainPanel.setLayout(gridBagLayout1);
            gridBagLayout1.columnWidths = null;
            gridBagLayout1.rowHeights = null;
            gridBagLayout1.columnWeights = null;
            gridBagLayout1.rowWeights = null;
            mainPanel.setVisible(true);
            this.add(mainPanel, java.awt.BorderLayout.CENTER);
            BorderLayout borderLayout1 = new BorderLayout();
            treePanel.setLayout(borderLayout1);
            borderLayout1.setHgap(0);
            borderLayout1.setVgap(0);
            treePanel.setVisible(true);
            treePanel.setPreferredSize(new Dimension(125, 189));
            treePanel.setBounds(new Rectangle(280, 0, 158, 253));
            treeLabel.setLayout(null);
            treeLabel.setText(ZMessages.getString("ZSummarySelector.10"));
            treeLabel.setPreferredSize(new Dimension(23, 21));
            treePanel.add(treeLabel, java.awt.BorderLayout.NORTH);
            treeScroll.setVisible(true);
            treePanel.add(treeScroll, java.awt.BorderLayout.CENTER);
            GridBagLayout gridBagLayout = new GridBagLayout();
            buttonPanel.setLayout(gridBagLayout);
            gridBagLayout.columnWidths = null;
            gridBagLayout.rowHeights = null;
            gridBagLayout.columnWeights = null;
            gridBagLayout.rowWeights = null;
            buttonPanel.setVisible(true);
            buttonPanel.setPreferredSize(new Dimension(82, 191));
            buttonPanel.setBounds(new Rectangle(0, 0, 115, 264));
            selectButton.setVisible(true);
            selectButton.setPreferredSize(new Dimension(45, 28));
            selectButton.setBounds(new Rectangle(7, 109, 50, 34));
            // A gridy of -1 is GridBagConstraints.RELATIVE, so the buttons stack vertically in the
            // order they are added.
            buttonPanel.add(selectButton, new GridBagConstraints(0, -1, 1, 1,
                    0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE,
                    new java.awt.Insets(5, 0, 0, 0), 0, 0));

            unselectButton.setVisible(true);
            unselectButton.setPreferredSize(new Dimension(45, 28));
            unselectButton.setBounds(new Rectangle(57, 109, 50, 34));
            unselectButton.setEnabled(false);
            buttonPanel
                    .add(unselectButton, new GridBagConstraints(0, -1, 1, 1,
                            0.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.NONE, new java.awt.Insets(5, 0,
                                    0, 0), 0, 0));

            unselectAllButton.setVisible(true);
            unselectAllButton.setPreferredSize(new Dimension(45, 28));
            unselectAllButton.setBounds(new Rectangle(57, 109, 50, 34));
            unselectAllButton.setEnabled(false);
            buttonPanel
                    .add(unselectAllButton, new GridBagConstraints(0, -1, 1, 1,
                            0.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.NONE, new java.awt.Insets(5, 0,
                                    0, 0), 0, 0));
            BorderLayout borderLayout11 = new BorderLayout();
            tablePanel.setLayout(borderLayout11);
            borderLayout11.setHgap(0);
            borderLayout11.setVgap(0);
            tablePanel.setVisible(true);
            tablePanel.setPreferredSize(new Dimension(132, 183));
            tablePanel.setBounds(new Rectangle(273, 0, 165, 253));
            // A gridx of -1 is RELATIVE, placing tree, buttons and table in one row; weights 50, 0
            // and 50 split extra width evenly between tree and table while the button column keeps
            // its preferred width.
            mainPanel
                    .add(treePanel, new GridBagConstraints(-1, -1, 1, 1, 50.0,
                            100.0, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new java.awt.Insets(0, 0,
                                    0, 0), 0, 0));
            mainPanel
                    .add(buttonPanel, new GridBagConstraints(-1, -1, 1, 1, 0.0,
                            100.0, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new java.awt.Insets(0, 0,
                                    0, 0), 0, 0));
            mainPanel
                    .add(tablePanel, new GridBagConstraints(-1, -1, 1, 1, 50.0,
                            100.0, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new java.awt.Insets(0, 0,
                                    0, 0), 0, 0));
            tableLabel.setLayout(null);
            tableLabel.setText(ZMessages.getString("ZSummarySelector.11"));
            tableLabel.setPreferredSize(new Dimension(23, 21));

            // Holds the move-up and move-down buttons to the right of the table label.
            JPanel arrowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 2));
            JPanel c = new JPanel(new BorderLayout());
            arrowPanel.add(moveUpButton);
            arrowPanel.add(moveDownButton);
            moveDownButton.setPreferredSize(new Dimension(23, 17));
            moveUpButton.setPreferredSize(moveDownButton.getPreferredSize());
            c.add(tableLabel, BorderLayout.CENTER);
            c.add(arrowPanel, BorderLayout.EAST);
            tablePanel.add(c, java.awt.BorderLayout.NORTH);
            tableScroll.setVisible(true);
            tableScroll.setPreferredSize(new Dimension(165, 247));
            tableScroll.setBounds(new Rectangle(0, 19, 170, 245));
            tablePanel.add(tableScroll, java.awt.BorderLayout.CENTER);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the move buttons in step with the table selection.
     */
    public final void valueChanged(ListSelectionEvent e)
    {
        moveUpButton.setEnabled(summaryTable.canMoveUp());
        moveDownButton.setEnabled(summaryTable.canMoveDown());
    }

    /**
     * Flushes the visible rows first so they are exported along with the rows stored for other
     * keys. Items follow HashMap iteration order, not combo order, and a key with no rows adds
     * nothing.
     */
    public final void exportItems(ReportProperties styler)
    {
        if (currentKey != null)
        {
            savedSelections.put(currentKey, summaryTable.getRows());
        }

        Vector result = new Vector();

        Set set = savedSelections.keySet();
        for (Iterator it = set.iterator(); it.hasNext();)
        {
            Object groupKeyObject = it.next();

            ColumnInfo info = groupKeyObject == SummarySelector.emptyItem ? null
                    : (ColumnInfo) groupKeyObject;

            Vector summaryItems = (Vector) savedSelections.get(groupKeyObject);
            for (Iterator it2 = summaryItems.iterator(); it2.hasNext();)
            {
                Vector anItem = (Vector) it2.next();
                // Each row Vector holds the ColumnInfo at index 0 and the function String at index
                // 1, as added by the select button.
                ColumnInfo column = (ColumnInfo) anItem.get(0);
                String function = (String) anItem.get(1);

                SummaryItem summaryItem = new SummaryItem(
                        null,
                        info == null ? null : info.getName(),
                        column.getName(),
                        function,
                        null);
                result.add(summaryItem);
            }
        }

        styler.setProperty(
                "summary.items", (SummaryItem[]) result.toArray(new SummaryItem[0]));//$NON-NLS-1$
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so callers need no try
     * block.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
