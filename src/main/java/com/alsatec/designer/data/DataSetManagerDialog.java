/*
 * Modal dialog that lists the data set readers of a designer configuration in a two-column table
 * of name and description, with buttons to add, remove, edit, copy, preview, import and export
 * them. The table model reads straight from the configuration and caches nothing, so after each
 * change the handlers fire a structure change, and add and copy then select the last row. While
 * the dialog is visible it is registered as a proxy change listener on the configuration and
 * repaints on each change. It also serves as the name Validator, rejecting blank or duplicate
 * reader names.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.Validator;
import com.alsatec.core.xml.ZXmlWriter;
import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.core.ReportException;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.designer.App;
import com.alsatec.designer.ZDesignerConfiguration;
import com.alsatec.swing.ErrorDialogs;
import com.alsatec.swing.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Dialog for managing the data set proxies of a configuration
 */
public final class DataSetManagerDialog extends JDialog implements Validator, ChangeListener, ListSelectionListener {

    /**
     * Static, so every instance of this dialog shares one chooser and the directory the user last
     * chose carries over between dialogs.
     */
    private static JFileChooser fileChooser;
    JTable dataTable;
    AbstractTableModel dataModel;
    ZDesignerConfiguration configuration;
    private JButton editButton;
    private JButton copyButton;
    private JButton detailButton;
    private JButton removeButton;
    private JButton importButton;
    private JButton exportButton;
    private ExtensionFileFilter fileFilter;

    public DataSetManagerDialog(Frame owner, ZDesignerConfiguration configuration) {
        // The true flag makes the dialog modal, so show blocks its caller until the dialog is
        // hidden.
        super(owner, ZMessages.getString("ZRowSetManager.y"), true);

        this.configuration = configuration;
        buildLayout();
    }

    /**
     * Called by the configuration only while this dialog is shown; repainting lets the table pick
     * up changed names and descriptions.
     */
    public final void stateChanged(ChangeEvent e) {
        repaint();
    }

    /**
     * build the layout of this dialog
     */
    private void buildLayout() {
        JPanel panel = new JPanel(new BorderLayout());
        dataModel = (AbstractTableModel) createTableModel();
        dataTable = new JTable(dataModel);
        dataTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        dataTable.setRowHeight(20);
        // A double click on a row edits the selected reader, the same as the edit button.
        dataTable.addMouseListener(new MouseAdapter() {
            public final void mousePressed(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    DataSetManagerDialog.runEdit(DataSetManagerDialog.this);
                }
            }
        });

        panel.add(new JScrollPane(dataTable), BorderLayout.CENTER);

        JButton addButton = new JButton(ZMessages.getString("ZRowSetManager.1"));
        addButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                boolean result = DataSetManagerDialog.runAdd(DataSetManagerDialog.this);

                if (result) {
                    // update the table model
                    dataModel.fireTableStructureChanged();
                    // select the last element
                    int last = dataTable.getRowCount() - 1;
                    dataTable.getSelectionModel().setSelectionInterval(last, last);
                }
            }
        });

        removeButton = new JButton(ZMessages.getString("ZRowSetManager.2"));
        removeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                DataSetManagerDialog.runRemove(DataSetManagerDialog.this);
                // The table is rebuilt after a remove, whether or not the user confirmed it.
                dataModel.fireTableStructureChanged();
            }
        });

        editButton = new JButton(ZMessages.getString("ZRowSetManager.3"));
        editButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                DataSetManagerDialog.runEdit(DataSetManagerDialog.this);
            }
        });

        copyButton = new JButton(ZMessages.getString("ZRowSetManager.4"));
        copyButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                DataSetManagerDialog.runCopy(DataSetManagerDialog.this);
                dataModel.fireTableStructureChanged();
                // The copy has just been added to the configuration, so the last row is selected,
                // as the add button does.
                int last = dataTable.getRowCount() - 1;
                dataTable.getSelectionModel().setSelectionInterval(last, last);
            }
        });

        detailButton = new JButton(ZMessages.getString("ZRowSetManager.5"));
        detailButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                DataSetManagerDialog.runDetail(DataSetManagerDialog.this);
            }
        });

        importButton = new JButton(ZMessages.getString("ZRowSetManager.04"));
        importButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                importData();
            }
        });

        exportButton = new JButton(ZMessages.getString("ZRowSetManager.14"));
        exportButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                exportData();
            }
        });

        JButton closeButton = new JButton(ZMessages.getString("ZRowSetManager.a"));
        closeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                DataSetManagerDialog.this.hide();
            }
        });

        // button panel
        final JPanel buttonColumn = new JPanel(new GridBagLayout());
        final GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Each button takes a row of its own and fills the column's full width, so all buttons
        // take the widest preferred width.
        buttonConstraints.fill = GridBagConstraints.BOTH;
        buttonConstraints.insets = new Insets(2, 5, 2, 5);

        buttonColumn.add(addButton, buttonConstraints);
        buttonColumn.add(removeButton, buttonConstraints);
        buttonColumn.add(editButton, buttonConstraints);
        buttonColumn.add(copyButton, buttonConstraints);
        buttonColumn.add(detailButton, buttonConstraints);

        // The larger top inset sets the import and export buttons apart from the editing buttons;
        // the same gap is used again before the close button.
        buttonConstraints.insets = new Insets(20, 5, 2, 5);
        buttonColumn.add(importButton, buttonConstraints);

        buttonConstraints.insets = new Insets(2, 5, 2, 5);
        buttonColumn.add(exportButton, buttonConstraints);

        buttonConstraints.insets = new Insets(20, 5, 2, 5);
        buttonColumn.add(closeButton, buttonConstraints);

        // Cloning keeps the change off the Dimension that getPreferredSize returned; because every
        // button fills the column, the extra 20 pixels widen the whole column.
        Dimension copyButtonPreferredSize = (Dimension) copyButton.getPreferredSize().clone();
        copyButtonPreferredSize.width += 20;
        copyButton.setPreferredSize(copyButtonPreferredSize);

        // Listener registration follows visibility, so after it is hidden the dialog no longer
        // receives configuration changes.
        addComponentListener(new ComponentAdapter() {
            public final void componentHidden(ComponentEvent e) {
                configuration.removeDataSetProxyChangeListener(DataSetManagerDialog.this);
            }

            public final void componentShown(ComponentEvent e) {
                configuration.addDataSetProxyChangeListener(DataSetManagerDialog.this);
            }
        });

        final JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(buttonColumn);
        panel.add(buttonPanel, BorderLayout.EAST);

        panel.add(createHintLabel(), BorderLayout.SOUTH);

        final JPanel borderPanel = new JPanel(new BorderLayout());
        borderPanel.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));

        borderPanel.add(panel, BorderLayout.CENTER);

        getContentPane().add(borderPanel);
        pack();
        // pack lays out the components first; the fixed size then replaces the packed size.
        setSize(380, 425);

        // The listener is attached before the first selection, so selecting row 0 runs
        // valueChanged and enables the row buttons.
        dataTable.getSelectionModel().addListSelectionListener(this);

        if (dataTable.getRowCount() > 0) {
            dataTable.getSelectionModel().setSelectionInterval(0, 0);
        }
        else {
            // With no rows no selection event fires, so valueChanged is called directly to disable
            // the row buttons; it ignores its event, so null is accepted.
            valueChanged(null);
        }
    }

    private static Component createHintLabel() {
        final JLabel hintLabel = new JLabel();
        hintLabel.setText(new StringBuffer().
                append(ZMessages.getString("ZRowSetManager.81")).
                append(ZMessages.getString("ZRowSetManager.82")).toString());

        // A width of 1 keeps the hint from widening the dialog, since BorderLayout stretches it
        // across the bottom anyway; only the 60-pixel height matters.
        hintLabel.setPreferredSize(new Dimension(1, 60));
        return hintLabel;
    }

    private TableModel createTableModel() {
        return new AbstractTableModel() {
            public final Object getValueAt(int row, int column) {
                // Rows map one-to-one to configuration indexes and are read anew on every call.
                ZRowsReader rowSetProxy = configuration.getDataSetProxy(row);

                if (column == 0) {
                    return rowSetProxy.getName();
                }

                // Any column other than 0 shows the description.
                return rowSetProxy.getDescription();
            }

            public final int getRowCount() {
                return configuration.getDataSetProxyCount();
            }

            public final int getColumnCount() {
                return 2;
            }

            public final String getColumnName(int column) {
                return ZMessages.getString(column == 0 ? "ZRowSetManager.12" : "ZRowSetManager.13");
            }
        };
    }

    public final void validate(Object nameString) throws ReportException {
        // Null, empty and all-whitespace names are rejected before the duplicate check.
        if (nameString == null || nameString.toString().trim().equals("")) {
            throw new ReportException(ZMessages.getString("ZRowSetManager.15"));
        }

        // A non-blank value must be a String or this cast fails. The trimmed name is compared
        // case-sensitively with each stored name, so " orders " is rejected when a reader named
        // "orders" exists.
        String dataName = ((String) nameString).trim();

        for (int i = 0, size = configuration.getDataSetProxyCount(); i < size; i++) {
            ZRowsReader existing = configuration.getDataSetProxy(i);
            if (dataName.equals(existing.getName())) {
                throw new ReportException(ZMessages.getString("ZRowSetManager.16"));
            }
        }
    }

    /**
     * creates a ZDataSetProxy, step 1, user chooses the ROWSET source type,
     * step 2, user chooses the properties of the ZDataSetProxy
     */
    private boolean addDataSet() {
        // choose the source
        String[] types = RowSetHelper.getTypeNames();
        // The property dialog starts with an empty name and description and the SQL reader type
        // preselected, and offers every registered type name.
        RowSetPropertyDialog propertyDialog = new RowSetPropertyDialog((Frame) getOwner(), "", "", ZSqlReader.TYPE, types);

        // validate the name
        propertyDialog.setValidator(this);
        propertyDialog.setLocationRelativeTo(this);

        propertyDialog.show();

        if (propertyDialog.isConfirmed()) {
            // The chosen type picks the handler; a null handler or a creation that returns null
            // adds nothing.
            ReaderEditor factory = RowSetHelper.getHandler(propertyDialog.getChoice());

            if (factory != null) {
                // The content pane is cast to JComponent because handlers such as the CSV one cast
                // their parent to JComponent.
                ZRowsReader rowSetProxy = factory.createReader((JComponent) getContentPane());

                if (rowSetProxy != null) {
                    rowSetProxy.setName(propertyDialog.getName());
                    rowSetProxy.setDescription(propertyDialog.getValue());
                    configuration.add(rowSetProxy);
                }
            }

            // True reports a confirmed property dialog, not that a reader was actually added.
            return true;
        }

        return false;
    }

    private void editDataSet() {
        int row = dataTable.getSelectedRow();

        if (row >= 0) {
            ZRowsReader rowSetProxy = configuration.getDataSetProxy(row);
            // The handler is looked up by the reader's own type. Passing this dialog as parent
            // supplies the Validator that the CSV handler's editReader casts its parent to.
            ReaderEditor factory = RowSetHelper.getHandler(rowSetProxy.getType());
            factory.editReader(rowSetProxy, this);
        }
    }

    private void showDetail() {
        int row = dataTable.getSelectedRow();

        if (row >= 0) {
            try {
                ZRowsReader rowSetProxy = configuration.getDataSetProxy(row);
                // The preview is owned by the main frame; its title is a message prefix followed
                // by the reader's description.
                RowSetPreviewDialog previewDialog = new RowSetPreviewDialog
                        (App.getInstance().getMainFrame(), new StringBuffer().
                                append(ZMessages.getString("ZRowSetManager.19")).
                                append(rowSetProxy.getDescription()).toString());
                previewDialog.setLocationRelativeTo(this);
                previewDialog.setReader(rowSetProxy);
                previewDialog.show();
            }
            catch (Exception error) {
                // Any failure while opening the preview is printed and shown as an error, and the
                // manager stays open.
                error.printStackTrace();
                ErrorDialogs.showError(getContentPane(), error.getMessage());
            }
        }
    }

    private void removeDataSet() {
        int row = dataTable.getSelectedRow();

        if (row >= 0) {
            // confirm
            if (ErrorDialogs.showConfirm(this,
                    ZMessages.getString("ZRowSetManager.20"),
                    ZMessages.getString("ZRowSetManager.21"),
                    ErrorDialogs.OPTIONS_YES_NO) !=
                    ErrorDialogs.RESULT_YES) {
                // Any answer other than yes leaves the configuration unchanged.
                return;
            }

            ZRowsReader rowSetProxy = configuration.getDataSetProxy(row);
            configuration.remove(rowSetProxy);
        }
    }

    private void copyDataSet() {
        int row = dataTable.getSelectedRow();

        if (row >= 0) {
            ZRowsReader rowSetProxy = configuration.getDataSetProxy(row);

            ZRowsReader copied = (ZRowsReader) rowSetProxy.clone();
            // The clone gets a new name built from the original name, a suffix message and the
            // first free number.
            copied.setName(uniqueName(new StringBuffer().
                    append(rowSetProxy.getName()).
                    append(ZMessages.getString("ZRowSetManager.22")).toString()));
            configuration.add(copied);
        }
    }

    private String uniqueName(String name) {
        // Tries 1, 2, 3 and so on until validate accepts the name: for "orders" it tries "orders"
        // plus the suffix plus 1, then plus 2 if that is taken. Each candidate ends in a digit, so
        // it is never blank, and the loop stops at the first number no existing reader uses.
        for (int no = 1; ; no++) {
            try {
                validate(new StringBuffer().append(name).append(no).toString());
                return new StringBuffer().append(name).append(no).toString();
            }
            catch (ReportException taken) {
                continue;
            }
        }
    }

    protected final void exportData() {
        JFileChooser chooser = getFileChooser();

        // Exports the whole configuration held by App through ZXmlWriter, not this dialog's
        // configuration field.
        if (JFileChooser.APPROVE_OPTION == chooser.showDialog(this, ZMessages.getString("ZRowSetManager.01"))) {
            try {
                File file = chooser.getSelectedFile();

                // The extension is enforced only on export; import opens the chosen file as it is.
                FileOutputStream fos = new FileOutputStream(
                        fileFilter.ensureExtension(file));

                try {
                    ZXmlWriter.write(App.getConfiguration(), fos);
                }
                finally {
                    // Closing in finally releases the file even when writing fails; the error then
                    // reaches the catch below.
                    fos.close();
                }
                ErrorDialogs.showMessage(this, ZMessages.getString("ZRowSetManager.121"),
                        ZMessages.getString("ZRowSetManager.23"));
            }
            catch (Exception error) {
                error.printStackTrace();
                ErrorDialogs.showError(this, error.getMessage());
            }
        }
    }

    protected final void importData() {
        JFileChooser chooser = getFileChooser();

        if (JFileChooser.APPROVE_OPTION == chooser.showDialog(this, ZMessages.getString("ZRowSetManager.34"))) {
            try {
                File file = chooser.getSelectedFile();

                FileInputStream fis = new FileInputStream(file);
                ZDesignerConfiguration external;
                try {
                    // The file's root object must be a ZDesignerConfiguration; anything else fails
                    // the cast and is reported by the catch below.
                    external = (ZDesignerConfiguration) ZXmlReader.read(fis);
                }
                finally {
                    fis.close();
                }

                Vector readers = external.getReaders();

                for (int i = 0; i < readers.size(); i++) {
                    // Each reader is appended to the application configuration as read, without
                    // passing through validate, so imported names are not checked against existing
                    // ones.
                    App.getConfiguration().add((ZRowsReader) readers.get(i));
                }

                dataModel.fireTableStructureChanged();

                ErrorDialogs.showMessage(this, ZMessages.getString("ZRowSetManager.45"),
                        ZMessages.getString("ZRowSetManager.56"));
            }
            catch (Exception e) {
                e.printStackTrace();
                ErrorDialogs.showError(this, e.getMessage());
            }
        }
    }

    /**
     * creates the shared file chooser on first use
     */
    private JFileChooser getFileChooser() {
        // The chooser and its start directory are set up only once per JVM; each dialog creates
        // its own filter.
        if (fileFilter == null) {
            // The filter's extension and description both come from message strings.
            fileFilter = new ExtensionFileFilter(new String[]{ZMessages.getString("ZRowSetManager.78")},
                    ZMessages.getString("ZRowSetManager.89"));
        }

        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            // The start directory also comes from a message string and is read only when the
            // shared chooser is first created.
            fileChooser.setCurrentDirectory(new File(ZMessages.getString("ZRowSetManager.67")));

            fileChooser.setFileFilter(fileFilter);
        }

        return fileChooser;
    }

    public final void valueChanged(ListSelectionEvent e) {
        // Edit, copy, detail and remove need a selected row; add, import, export and close stay
        // enabled.
        boolean shouldEnable = dataTable.getSelectedRow() != -1;
        editButton.setEnabled(shouldEnable);
        copyButton.setEnabled(shouldEnable);
        detailButton.setEnabled(shouldEnable);
        removeButton.setEnabled(shouldEnable);
    }

    /**
     * These static entry points let the anonymous listeners reach the private actions.
     */
    static void runEdit(DataSetManagerDialog dataSetManagerDialog) {
        dataSetManagerDialog.editDataSet();
    }

    static boolean runAdd(DataSetManagerDialog dataSetManagerDialog) {
        return dataSetManagerDialog.addDataSet();
    }

    static void runRemove(DataSetManagerDialog dataSetManagerDialog) {
        dataSetManagerDialog.removeDataSet();
    }

    static void runCopy(DataSetManagerDialog dataSetManagerDialog) {
        dataSetManagerDialog.copyDataSet();
    }

    static void runDetail(DataSetManagerDialog dataSetManagerDialog) {
        dataSetManagerDialog.showDetail();
    }
}
