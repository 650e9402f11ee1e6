/*
 * Shows the contents of one directory as a read-only, single-selection table backed by a
 * FileTableModel. Column 0 holds the FileNode itself and is drawn with its name and icon, column 1
 * holds its label formatted as a grouped integer, and column 2 holds its path. loadDirectory is
 * the one place that refills the rows and records currentDirectory, and setDirectory, reload,
 * openParent, openSelectedItem and a double-click on a folder all go through it. Registered
 * ChangeListeners get a ChangeEvent whose source is the string "close", "select" or "open", and
 * double-clicking a file hands off to the action set with setOpenAction.
 */
package com.alsatec.rfs.client;

import com.alsatec.formatter.ZDecimalFormat;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FileTable extends JTable {

    public FileTable() {
        FileSystemView fsv = FileSystemView.getFileSystemView();
        setModel(fileModel);
        setShowGrid(false);
        TableColumnModel cm = this.getColumnModel();
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Each column gets its own renderer instance, and the loop bound comes from columnWidths,
        // so the model must have at least three columns; FileTableModel provides them.
        for (int i = 0; i < columnWidths.length; i++) {
            TableColumn col = cm.getColumn(i);
            col.setCellRenderer(new DefaultTableCellRenderer() {
                public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    // Cells in columns 1 and 2 are drawn without selection or focus highlighting,
                    // so only the name column shows the selected row.
                    if (column == 1) {
                        this.setHorizontalAlignment(SwingConstants.TRAILING);
                        isSelected = false;
                        hasFocus = false;
                        // The label string is parsed as an Integer before formatting, so column 1
                        // values must be decimal integer strings or null; a null passes through
                        // and the cell is left blank.
                        if (value != null)
                            value = ZDecimalFormat.format(Integer.valueOf((String) value), "#,##0");
                    } else if (column == 2) {
                        this.setHorizontalAlignment(SwingConstants.CENTER);
                        isSelected = false;
                        hasFocus = false;
                    } else {
                        this.setHorizontalAlignment(SwingConstants.LEADING);
                    }
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }

                // The superclass calls this while configuring a cell. The icon is reset first
                // because the same renderer draws every row, so a row whose icon lookup fails
                // would otherwise keep the previous row's icon. A FileNode is shown by its name
                // and icon rather than by its toString.
                public final void setValue(Object value) {
                    this.setIcon(null);
                    if (value instanceof FileNode) {
                        FileNode last = (FileNode) value;
                        this.setText(last.getName());
                        try {
                            // A FileNotFoundException from the icon lookup is printed, and the
                            // cell is drawn with text only.
                            this.setIcon(FileTable.this.getIcon(last));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else
                        super.setValue(value);
                }
            });
            col.setPreferredWidth(columnWidths[i]);
        }
        this.setRowHeight(18);
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click opens the selected row, and selection is single-row, so at most
                // one node is affected.
                if (e.getClickCount() == 2) {
                    FileTable.this.openSelected();
                }
            }
        });
        this.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * A folder replaces the table contents in place via loadDirectory. Any other node triggers
     * openAction with this table as source, id 0 and no command, so the action has to read the
     * selected file itself and must be set before a file is double-clicked.
     */
    private void openSelected() {
        int row;
        if ((row = this.getSelectedRow()) == -1)
            return;
        FileNode file = (FileNode) fileModel.getValueAt(row, 0);
        if (file == null)
            return;
        if (file.isDirectory())
            loadDirectory(file);
        else
            openAction.actionPerformed(new ActionEvent(this, 0, null));
    }

    private Action openAction;

    public void setOpenAction(Action a) {
        openAction = a;
    }

    /**
     * Preferred widths in pixels for the name, label and path columns. Auto-resize is off, so
     * these widths are kept as given rather than stretched to fit.
     */
    static int columnWidths[] = new int[]{160, 80, 140};
    FileTableModel fileModel = new FileTableModel();
    private FileNode currentDirectory;

    /**
     * Unlike a double-click, this only descends into a directory and ignores files; it expects a
     * row to be selected.
     */
    public void openSelectedItem() {
        Object selected = fileModel.getValueAt(this.getSelectedRow(), 0);
        if (selected == null)
            return;
        FileNode node = (FileNode) selected;
        if (node.isDirectory())
            loadDirectory(node);
    }

    /**
     * Requires a directory to have been loaded; at a node whose parent is null nothing changes.
     */
    public void openParent() {
        if (currentDirectory.getParent() != null) {
            this.loadDirectory(currentDirectory.getParent());
        }
    }

    private java.util.Vector changeListeners;

    /**
     * Listeners are kept and notified in registration order; a listener added twice runs twice per
     * event.
     */
    public void addChangeListener(ChangeListener e) {
        if (changeListeners == null)
            changeListeners = new java.util.Vector();
        changeListeners.add(e);
    }

    final void fireChange(ChangeEvent e) {
        if (changeListeners != null) {
            ChangeListener l;
            for (int i = 0; i < changeListeners.size(); i++) {
                l = (ChangeListener) changeListeners.get(i);
                l.stateChanged(e);
            }
        }
    }

    /**
     * Listeners see three events in this order: "close" from clearDirectory, "select" from
     * loadDirectory, then "open". Navigating inside the table fires only "select", so a listener
     * can tell a freshly set directory from navigation.
     */
    public void setDirectory(FileNode path) {
        clearDirectory();
        loadDirectory(path);
        fireChange(new ChangeEvent("open"));
    }

    private void clearDirectory() {
        fileModel.clearRows();
        currentDirectory = null;
        fireChange(new ChangeEvent("close"));
    }

    /**
     * Clears the rows first so reloading the same directory does not duplicate them, then sorts
     * the children by their natural ordering, so FileNode must be comparable. currentDirectory is
     * updated only after the rows are in place, so a "select" listener sees both the new rows and
     * the new directory.
     */
    final void loadDirectory(FileNode path) {
        fileModel.clearRows();
        FileNode[] files = path.getChildren();
        java.util.Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            fileModel.addNode(files[i]);
        }
        currentDirectory = path;
        fireChange(new ChangeEvent("select"));
    }

    public FileNode getDirectory() {
        return currentDirectory;
    }

    /**
     * Returns null for a null node; otherwise it delegates to the node, and a
     * FileNotFoundException reaches the caller.
     */
    public Icon getIcon(FileNode file) throws java.io.FileNotFoundException {
        if (file != null) {
            return file.getIcon();
        }
        return null;
    }

    public void refreshView() {
    }

    /**
     * Re-reads the current directory's children and does nothing before a directory has been
     * loaded.
     */
    public void reload() {
        if (currentDirectory != null)
            loadDirectory(currentDirectory);

    }
}
