/*
 * A modal dialog that picks a subreport document and maps variables of the current report onto
 * parameters of that subreport. chooseReport loads the document, shows its file name, fills the
 * parameter combo box and enables the controls. The user then selects a variable in the tree, adds
 * it as a row with the add button, and picks the target parameter in the second column. showDialog
 * blocks until OK or Cancel and returns true only when validateInput accepted the input; callers
 * then read getParameterMap, getReportDocument and getReportName.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMap;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.ZVariableManager;
import com.alsatec.core.printer.ContextBinder;
import com.alsatec.data.ZParameter;
import com.alsatec.designer.data.VariableTreeMenu;
import com.alsatec.designer.recent.DocumentManager;
import com.alsatec.swing.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class SubreportDialog extends JDialog implements ChangeListener {

    JScrollPane dataTree;

    JScrollPane subreportScroll;

    /**
     * Name of the variable last selected in the tree; it is null until one is selected and keeps
     * its value when the selection becomes empty.
     */
    String selectedName;

    JButton removeAllButton;

    JButton removeButton;

    JTextField reportNameField;

    /**
     * The chosen subreport; it is null until chooseReport gets a document, and validateInput
     * refuses to confirm without it.
     */
    ZReportDocument subreportDocument;

    private JPanel contentPanel;

    JPanel mainPanel;

    JPanel dataPanel;

    JLabel dataLabel;

    JPanel paramPanel;

    JLabel paramLabel;

    JPanel buttonPanel;

    JButton addButton;

    private JButton okButton;

    /**
     * Two-column table holding the variable name in column 0 and the subreport parameter name in
     * column 1.
     */
    SummaryTable mappingTable;

    /**
     * Cell editor for the parameter column, refilled with the subreport's parameter names by
     * chooseReport.
     */
    JComboBox parameterCombo = new JComboBox();

    /**
     * Tree of the report's variables; the same object is placed in the dialog as dataTree.
     */
    VariableTreeMenu dataSelector;

    public SubreportDialog(Frame parent, ZReportDocument document) {
        super(parent, ZMessages.getString("ZCustomSubreportDialog.0"), true); //$NON-NLS-1$

        new HashMap();

        // A null document binds the selector to no variable manager.
        ZVariableManager varManager = (document == null ? null : document.getVariableManager());

        dataSelector = new VariableTreeMenu();
        dataSelector.bindVariableManager(varManager, 767, false);
        dataSelector.addChangeListener(this);
        // Single selection, so each press of the add button adds at most one row.
        dataSelector.setMultiSelect(false);

        // This must run after dataSelector exists, because it reuses it as dataTree, and before
        // the table is put into subreportScroll, which it creates.
        initComponents();

        mappingTable = new SummaryTable(new String[] { ZMessages.getString("ZCustomSubreportDialog.1"), ZMessages.getString("ZCustomSubreportDialog.2") });
        this.subreportScroll.getViewport().setView(mappingTable);

        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Nothing is added before a variable has been selected; the parameter cell starts
                // empty, so validateInput requires it to be filled.
                if (selectedName != null) {
                    mappingTable.addRow2(new Object[] { selectedName, "" });
                }
            }

        });

        this.removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int row = mappingTable.getSelectedRow();
                mappingTable.removeRow(row, true);
            }

        });
        removeAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mappingTable.clearRows();
            }

        });
        mappingTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                // After any table change both remove buttons are enabled exactly when the table
                // has rows.
                removeButton.setEnabled(mappingTable.getRowCount() > 0);
                removeAllButton.setEnabled(removeButton.isEnabled());
            }

        });

        mappingTable.getColumn(ZMessages.getString("ZCustomSubreportDialog.4")).setCellEditor(new DefaultCellEditor(parameterCombo)); //$NON-NLS-1$

        // Only column 1, the parameter, is editable; the variable name column stays fixed.
        this.mappingTable.setEditable(1, true);

        // The name field only displays the file chosen through the search button.
        this.reportNameField.setEditable(false);

        // The controls stay disabled until chooseReport loads a document; the name field and the
        // search and cancel buttons are not affected.
        setControlsEnabled(false);

        this.pack();

        // The fixed size is set after pack and replaces the packed size.
        this.setSize(new Dimension(550, 430));
        this.setLocationRelativeTo(parent);
    }

    /**
     * Events from other sources and empty selections are ignored, so selectedName keeps the last
     * real selection.
     */
    public final void stateChanged(ChangeEvent e) {
        if (e.getSource() == dataSelector) {
            if (dataSelector.getSelectedUserObject() != null) {
                this.selectedName = dataSelector.getSelectedVariableName();
            }
        }
    }

    private void initComponents() {
        try {
            // Any exception while building the layout is only printed.
            contentPanel = (JPanel) getContentPane();
            mainPanel = new JPanel();
            dataPanel = new JPanel();
            dataLabel = new JLabel();
            // dataSelector is used as a JScrollPane here, so it goes straight into the data panel
            // without another scroll pane.
            dataTree = dataSelector;
            buttonPanel = new JPanel();
            addButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/select.gif")); //$NON-NLS-1$
            removeButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/unselect.gif")); //$NON-NLS-1$
            removeAllButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/unselectall.gif")); //$NON-NLS-1$

            paramPanel = new JPanel();
            paramLabel = new JLabel();
            subreportScroll = new JScrollPane();

            contentPanel.setPreferredSize(new Dimension(439, 324));
            contentPanel.setBorder(new EmptyBorder(20, 20, 30, 20));
            contentPanel.setBounds(new Rectangle(0, 0, 439, 324));

            JPanel namePanel = new JPanel(new BorderLayout());
            namePanel.setBorder(new EmptyBorder(20, 20, 20, 20));
            namePanel.add(new JLabel(ZMessages.getString("ZCustomSubreportDialog.8")), BorderLayout.WEST); //$NON-NLS-1$
            this.reportNameField = new JTextField();
            namePanel.add(this.reportNameField, BorderLayout.CENTER);
            JButton searchButton = new JButton(ZMessages.getString("ZCustomSubreportDialog.9")); //$NON-NLS-1$

            searchButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    chooseReport();
                }
            });
            searchButton.setPreferredSize(new Dimension(20, 20));
            namePanel.add(searchButton, BorderLayout.EAST);
            contentPanel.add(namePanel, BorderLayout.NORTH);

            GridBagLayout mainPanelLayout = new GridBagLayout();
            mainPanel.setLayout(mainPanelLayout);
            mainPanelLayout.columnWidths = null;
            mainPanelLayout.rowHeights = null;
            mainPanelLayout.columnWeights = null;
            mainPanelLayout.rowWeights = null;
            mainPanel.setVisible(true);
            contentPanel.add(mainPanel, BorderLayout.CENTER);

            JPanel buttonGroup = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonGroup.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
            okButton = new JButton(ZMessages.getString("ZCustomSubreportDialog.10")); //$NON-NLS-1$
            okButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // confirmed is set before hiding, because hiding lets the blocked show call in
                    // showDialog return.
                    if (validateInput()) {
                        confirmed = true;
                        hide();
                    }
                }

            });
            JButton cancelButton = new JButton(ZMessages.getString("ZCustomSubreportDialog.11")); //$NON-NLS-1$
            cancelButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Cancel hides without setting confirmed, so showDialog returns false.
                    hide();
                }

            });

            buttonGroup.add(this.okButton);
            buttonGroup.add(cancelButton);

            contentPanel.add(buttonGroup, BorderLayout.SOUTH);

            BorderLayout dataPanelLayout = new BorderLayout();
            dataPanel.setLayout(dataPanelLayout);
            dataPanelLayout.setHgap(0);
            dataPanelLayout.setVgap(0);
            dataPanel.setVisible(true);

            dataPanel.setPreferredSize(new Dimension(125, 189));
            dataPanel.setBounds(new Rectangle(280, 0, 158, 253));

            dataLabel.setLayout(null);
            dataLabel.setText(ZMessages.getString("ZCustomSubreportDialog.12")); //$NON-NLS-1$
            dataLabel.setPreferredSize(new Dimension(23, 21));
            dataPanel.add(dataLabel, BorderLayout.NORTH);

            this.dataTree.setVisible(true);

            dataPanel.add(this.dataTree, BorderLayout.CENTER);

            GridBagLayout buttonPanelLayout = new GridBagLayout();
            buttonPanel.setLayout(buttonPanelLayout);
            buttonPanelLayout.columnWidths = null;
            buttonPanelLayout.rowHeights = null;
            buttonPanelLayout.columnWeights = null;
            buttonPanelLayout.rowWeights = null;
            buttonPanel.setVisible(true);
            buttonPanel.setPreferredSize(new Dimension(82, 191));
            buttonPanel.setBounds(new Rectangle(0, 0, 115, 264));

            this.addButton.setVisible(true);
            addButton.setPreferredSize(new Dimension(45, 28));
            addButton.setBounds(new Rectangle(7, 109, 50, 34));

            // A gridx of 0 with a RELATIVE gridy stacks the add, remove and remove-all buttons
            // vertically in one column.
            buttonPanel.add(this.addButton, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

            removeButton.setVisible(true);
            removeButton.setPreferredSize(new Dimension(45, 28));
            removeButton.setBounds(new Rectangle(57, 109, 50, 34));
            removeButton.setEnabled(false);

            buttonPanel.add(this.removeButton, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

            removeAllButton.setVisible(true);
            removeAllButton.setPreferredSize(new Dimension(45, 28));
            removeAllButton.setBounds(new Rectangle(57, 109, 50, 34));
            removeAllButton.setEnabled(false);

            buttonPanel.add(this.removeAllButton, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

            BorderLayout paramPanelLayout = new BorderLayout();
            paramPanel.setLayout(paramPanelLayout);
            paramPanelLayout.setHgap(0);
            paramPanelLayout.setVgap(0);
            paramPanel.setVisible(true);
            paramPanel.setPreferredSize(new Dimension(132, 183));
            paramPanel.setBounds(new Rectangle(273, 0, 165, 253));

            // Weights of 50, 0 and 50 split extra width equally between the variable tree and the
            // parameter table, while the button column keeps its preferred width.
            mainPanel.add(dataPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 50, 100, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            mainPanel.add(buttonPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 100, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            mainPanel.add(paramPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 50, 100, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            paramLabel.setLayout(null);
            paramLabel.setText(ZMessages.getString("ZCustomSubreportDialog.13")); //$NON-NLS-1$
            paramLabel.setPreferredSize(new Dimension(23, 21));

            JPanel tableHeaderPanel = new JPanel(new BorderLayout());
            JPanel paramButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 2));
            tableHeaderPanel.add(paramLabel, BorderLayout.CENTER);
            tableHeaderPanel.add(paramButtonPanel, BorderLayout.EAST);
            paramPanel.add(tableHeaderPanel, BorderLayout.NORTH);

            subreportScroll.setVisible(true);
            subreportScroll.setPreferredSize(new Dimension(165, 247));
            subreportScroll.setBounds(new Rectangle(0, 19, 170, 245));
            paramPanel.add(this.subreportScroll, BorderLayout.CENTER);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the controls that need a subreport; the name field and the search and cancel buttons
     * are left as they are.
     */
    private void setControlsEnabled(boolean enabled) {

        dataSelector.setEnabled(enabled);

        addButton.setEnabled(enabled);

        removeButton.setEnabled(enabled);

        removeAllButton.setEnabled(enabled);

        mappingTable.setEnabled(enabled);

        okButton.setEnabled(enabled);
    }

    protected final boolean validateInput() {

        // A subreport must be chosen first; focus goes to the name field so the user can see what
        // is missing.
        if (subreportDocument == null) {
            ErrorDialogs.showError(this, ZMessages.getString("ZCustomSubreportDialog.14"));
            this.reportNameField.requestFocus();

            return false;
        }

        // Each mapping row needs a non-blank parameter; the first blank one is opened for editing
        // and the check stops there.
        for (int i = 0; i < this.mappingTable.getRowCount(); i++) {
            String name = (String) this.mappingTable.getValueAt(i, 1);

            if (name == null || name.trim().equals("")) {
                ErrorDialogs.showError(this, ZMessages.getString("ZCustomSubreportDialog.16"));

                this.mappingTable.editCellAt(i, 1);

                return false;
            }
        }

        return true;
    }

    protected final void chooseReport() {
        DocumentManager dm = DocumentManager.getInstance();

        // The parent is cast to DesignerFrame, so a dialog whose parent is any other frame throws
        // ClassCastException here. Cancelling the chooser disables the controls.
        if (dm.showDialog((DesignerFrame) getParent(), ZMessages.getString("ZCustomSubreportDialog.17"), DocumentManager.OPEN | DocumentManager.RECENT)) {
            this.subreportDocument = dm.getDocument();

            // If the chooser is confirmed but returns no document, the controls are left as they
            // were.
            if (subreportDocument != null) {
                this.reportNameField.setText(ZReportDocument.getCachedFile(subreportDocument).getName());

                setControlsEnabled(true);

                // The combo box is cleared and refilled with the new subreport's parameters, while
                // the existing mapping rows are kept.
                this.parameterCombo.removeAllItems();

                Iterator pIterator = ContextBinder.collectParameters(subreportDocument);

                while (pIterator.hasNext()) {
                    ZParameter p = (ZParameter) pIterator.next();

                    parameterCombo.addItem(p.getName());
                }

                if (mappingTable.getRowCount() > 0) {

                    mappingTable.selectRow(0);
                }
            }
        } else {
            setControlsEnabled(false);
        }
    }

    private boolean confirmed;

    public final boolean showDialog() {
        // Reset before each showing so that a reopened dialog does not report an earlier OK.
        this.confirmed = false;

        // Because the dialog is modal, this blocks, and the OK listener sets confirmed in the
        // meantime.
        show();

        return this.confirmed;
    }

    /**
     * Built fresh from the table on each call, with the variable name from column 0 as key and the
     * parameter from column 1 as value.
     */
    public final ZMap getParameterMap() {
        ZMap map = new ZMap();

        for (int i = 0; i < this.mappingTable.getRowCount(); i++) {
            map.put(this.mappingTable.getValueAt(i, 0), this.mappingTable.getValueAt(i, 1));
        }

        return map;
    }

    public final ZReportDocument getReportDocument() {
        return subreportDocument;
    }

    /**
     * Returns the file name shown in the field, or an empty string if no report was chosen.
     */
    public final String getReportName() {
        return this.reportNameField.getText();
    }
}
