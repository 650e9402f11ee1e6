/*
 * Shows the first reader of a ZDesignerConfiguration as read-only name and description fields plus
 * a table of the loaded row set's column names. setDataSetProxy registers the panel as a change
 * listener and calls refresh, which loads reader 0 through showReader into the shared rowSet
 * field. RowSetTableModel reads that field on every call. The optional "..." button runs onBrowse,
 * which edits reader 0 or creates a first reader through RowSetHelper's editors and then
 * refreshes. onBrowse and refresh dereference dataSetProxy without a check, so setDataSetProxy
 * must be called before either can run.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.ReportException;
import com.alsatec.core.Validator;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.designer.ZDesignerConfiguration;
import com.alsatec.swing.ErrorDialogs;
import com.alsatec.swing.dnd.RowSource;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the first reader of a configuration as a one-column table with one row per column name.
 * It listens for provider changes and reloads when one arrives.
 */
public class RowSetExplorer extends JPanel implements ChangeListener, Validator {

    /**
     * Used as the header of the table's only column.
     */
    public final static String TITLE = ZMessages.getString("ZRowSetExplorer1.0"); //$NON-NLS-1$
    JTextField nameField = new JTextField();
    JTextField descriptionField = new JTextField();
    JTable table;
    /**
     * Configuration whose reader at index 0 is displayed; this panel is registered as its change
     * listener.
     */
    ZDesignerConfiguration dataSetProxy;
    /**
     * Null until a reader loads, and reset to null after a failed load; the table then shows no
     * rows.
     */
    ZRowSet rowSet;

    /**
     * When editable is true a browse button follows the name field; the name field stays read-only
     * in both cases.
     */
    public RowSetExplorer(boolean editable) {
        buildUi(editable);
    }

    public RowSetExplorer() {
        this(true);
    }

    /**
     * The empty body never throws, so every value is accepted.
     */
    public void validate(Object value) throws ReportException {

    }

    public ZRowSet getRowSet() {
        return rowSet;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Changes only the displayed text; no reader is loaded or modified.
     */
    public void setReaderName(String name) {
        this.nameField.setText(name);
    }

    private void buildUi(boolean editable) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(2, 2, 2, 2);
        {
            constraints.gridwidth = 1;
            panel.add(new JLabel(ZMessages.getString("ZRowSetExplorer1.1")), //$NON-NLS-1$
                    constraints);
            constraints.weightx = 100;

            // Without a browse button the name field must end the grid row itself.
            if (!editable) {
                constraints.gridwidth = GridBagConstraints.REMAINDER;
            }
            panel.add(nameField, constraints);
            constraints.weightx = 0;
            nameField.setEditable(false);

            if (editable) {
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                JButton b = new JButton("..."); //$NON-NLS-1$
                b.setFont(new Font(ZMessages.getString("ZRowSetExplorer1.3"), Font.PLAIN, 6)); //$NON-NLS-1$
                panel.add(b, constraints);

                b.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        onBrowse();

                    }
                });
            }

            // The previous component used REMAINDER, so this label starts a new row.
            constraints.gridwidth = 1;
            panel.add(new JLabel(ZMessages.getString("ZRowSetExplorer1.4")), //$NON-NLS-1$
                    constraints);

            constraints.gridwidth = GridBagConstraints.REMAINDER;
            descriptionField.setEditable(false);
            panel.add(descriptionField, constraints);
        }

        // row set model
        table = new JTable(new RowSetTableModel(this));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowHeight(20);

        // scroll pane
        setLayout(new BorderLayout());
        // Only the scroll pane gets vertical weight, so it takes all extra height; gridwidth is
        // still REMAINDER, so it spans the full row.
        constraints.weighty = 1;
        panel.add(new JScrollPane(table), constraints);
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Holds no data of its own; every call reads owner.rowSet, so a new row set becomes visible
     * only when the table is revalidated and repainted.
     */
    static class RowSetTableModel extends AbstractTableModel implements RowSource {
        private final RowSetExplorer owner;

        RowSetTableModel(RowSetExplorer owner) {
            this.owner = owner;
        }

        public int getRowCount() {
            // Each column of the row set becomes one table row, e.g. a row set with 3 columns
            // gives 3 rows.
            return owner.rowSet == null ? 0 : owner.rowSet.getColumnCount();
        }

        public Object getRowValue(int i) {
            return owner.rowSet == null ? null : owner.rowSet.getColumnName(i);
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnName(int column) {
            return RowSetExplorer.TITLE;
        }

        public boolean isCellEditable(int row, int colum) {
            return false;
        }

        public Object getValueAt(int row, int col) {
            // No null check; this relies on getRowCount returning 0 when rowSet is null, so the
            // table requests no cells then.
            return owner.rowSet.getColumnName(row);
        }
    }

    private void buildNameRow(boolean editable) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(2, 2, 2, 2);
        {
            constraints.gridwidth = 1;
            panel.add(new JLabel(ZMessages.getString("ZRowSetExplorer1.1")), //$NON-NLS-1$
                    constraints);
            constraints.weightx = 100;

            if (!editable) {
                constraints.gridwidth = GridBagConstraints.REMAINDER;
            }
            panel.add(nameField, constraints);
            constraints.weightx = 0;
            nameField.setEditable(false);

            if (editable) {
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                JButton b = new JButton("..."); //$NON-NLS-1$
                b.setFont(new Font(ZMessages.getString("ZRowSetExplorer1.3"), Font.PLAIN, 6)); //$NON-NLS-1$
                panel.add(b, constraints);

                b.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        onBrowse();

                    }
                });
            }
        }
    }

    /**
     * The old configuration's listener is removed before switching, so changes from it no longer
     * trigger refresh; the new one is shown at once.
     */
    public void setDataSetProxy(ZDesignerConfiguration dsp) {

        if (dsp == null) {
            throw new NullPointerException(ZMessages.getString("ZRowSetExplorer1.5")); //$NON-NLS-1$
        }

        if (this.dataSetProxy != null) {
            this.dataSetProxy.removeDataSetProxyChangeListener(this);
        }

        this.dataSetProxy = dsp;
        this.dataSetProxy.addDataSetProxyChangeListener(this);

        refresh();

    }

    /**
     * With at least one reader, reader 0 is edited; with none, a new reader is created. Refreshing
     * afterwards shows the result even if no change event fires.
     */
    private void onBrowse() {

        if (dataSetProxy.getDataSetProxyCount() > 0) {

            editReader();

        } else {

            createReader();

        }

        refresh();

    }

    void editReader() {
        ZRowsReader dsp = dataSetProxy.getDataSetProxy(0);
        // The editor is chosen from RowSetHelper by the reader's type string.
        ReaderEditor handler = RowSetHelper.getHandler(dsp.getType());

        handler.editReader(dsp, this);

    }

    private void createReader() {
        String[] typeNames = RowSetHelper.getTypeNames();
        // The dialog opens with an empty name and description and the SQL reader type preselected,
        // offering every registered type name.
        RowSetPropertyDialog dialog = new RowSetPropertyDialog(ZUtil.getCDF(this), "", "", ZSqlReader.TYPE, typeNames);//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$   

        dialog.setLocationRelativeTo(this);
        dialog.show();

        // Nothing is added unless the dialog was confirmed, a handler exists for the chosen type
        // and the handler returned a reader.
        if (dialog.isConfirmed()) {

            ReaderEditor handler = RowSetHelper.getHandler(dialog.getChoice());

            if (handler != null) {

                ZRowsReader reader = handler.createReader(this);

                if (reader != null) {
                    // The dialog's name and value become the new reader's name and description.
                    reader.setName(dialog.getName());
                    reader.setDescription(dialog.getValue());

                    dataSetProxy.add(reader);

                }

            }

        }

    }

    /**
     * With no readers the fields and rowSet keep their previous contents.
     */
    private void refresh() {
        if (dataSetProxy.getDataSetProxyCount() > 0) {
            ZRowsReader dsp = dataSetProxy.getDataSetProxy(0);
            showReader(dsp);
        }

    }

    /**
     * Any change event from the configuration reloads reader 0.
     */
    public void stateChanged(ChangeEvent e) {
        refresh();

    }

    public void showReader(ZRowsReader r) {
        try {
            nameField.setText(r.getName());
            descriptionField.setText(r.getDescription());
            // The fields are set before loading, so on failure they keep the reader's name and
            // description while the table empties.
            rowSet = ZRowSet.load(r, null, true);

        } catch (Exception e) {
            ErrorDialogs.showMessage(this, e.getMessage());
            rowSet = null;
        }

        // The model fires no table events, so the table is told explicitly to re-read its row
        // count and cells.
        table.revalidate();
        table.repaint();
    }
}
