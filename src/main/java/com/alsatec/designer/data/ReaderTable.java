/*
 * Table that loads the rows of a ZRowsReader for display and can export them as CSV. load opens a
 * cursor on the reader and sets up the columns and their classes from it. It then hands row
 * reading to a RowLoader on a new thread, which reaches the reader, cursor and cancel flag through
 * the static accessors at the end. Listeners learn of progress through the four shared ChangeEvent
 * constants, and column widths follow the widest header or cell text.
 */
package com.alsatec.designer.data;

import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rowset.ColumnSet;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.db.SqlTypes;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.swing.ErrorDialogs;

import java.awt.FontMetrics;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table for export, display raw data
 */
public final class ReaderTable extends JTable {

    /**
     * All four events share the source Boolean.FALSE, so listeners must tell them apart by
     * identity, not by source.
     */
    public static ChangeEvent EVENT_START = new ChangeEvent(Boolean.FALSE);
    public static ChangeEvent EVENT_ABORTED = new ChangeEvent(Boolean.FALSE);
    public static ChangeEvent EVENT_FINISHED = new ChangeEvent(Boolean.FALSE);
    public static ChangeEvent EVENT_ROW_ADDED = new ChangeEvent(Boolean.FALSE);

    /**
     * Filled from the cursor on each load; null until the first successful load.
     */
    private Class[] columnClasses;

    private ZRowsReader reader;
    private ColumnSet cursor;
    /**
     * Volatile because cancel writes it while the loader thread reads it.
     */
    private volatile boolean cancelled;

    ChangeListener listener = null;

    public final void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * starts loading the rows of the given reader
     */
    public final void load(ZRowsReader reader0) {
        reader = reader0;
        cancelled = false;

        // The cast needs the default model that the no-argument JTable constructor installs;
        // clearing the rows lets a reload start empty.
        DefaultTableModel tableModel = (DefaultTableModel) this.getModel();
        tableModel.setRowCount(0);

        try {
            // start reading
            cursor = reader.readStart(null, new ExpressionContext(null));
            // Column count, names and classes are taken from the cursor before any row is read, so
            // getColumnClass answers per column while rows are still loading.
            tableModel.setColumnCount(cursor.getColumnCount());

            String[] headers = new String[cursor.getColumnCount()];
            columnClasses = new Class[cursor.getColumnCount()];
            for (int i = 0; i < headers.length; i++) {
                headers[i] = cursor.getColumnName(i);
                columnClasses[i] = cursor.getColumnClass(i);
            }

            tableModel.setColumnIdentifiers(headers);
            repaint();

            for (int i = 0; i < headers.length; i++) {
                headers[i] = cursor.getColumnName(i);
            }

            // Rows are read on a new thread, so this method returns at once.
            new Thread(new RowLoader(this)).start();
        }
        catch (RowsReaderException error) {
            // If the cursor cannot be opened, the error is shown and no loader thread starts.
            ErrorDialogs.showError(this, error.getMessage());
        }
    }

    public final Class getColumnClass(int column) {
        if (columnClasses != null) {
            return columnClasses[column];
        }

        return super.getColumnClass(column);
    }

    public final void cancel() {
        cancelled = true;
    }

    public static void resizeColumns(JTable table) {
        // Auto resize is turned off so the measured preferred widths are used as set rather than
        // fitted to the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        final FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(i);
            int width = measureColumnWidth(tableColumn, table.getModel(), fontMetrics);
            tableColumn.setPreferredWidth(width);
        }
    }

    public final void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);
        // Every edit remeasures all columns.
        resizeColumns(this);
    }

    private static int measureColumnWidth(TableColumn tableColumn, TableModel tableModel, FontMetrics fontMetrics) {
        String columnName = (String) tableColumn.getHeaderValue();
        // Wrapping in dots pads each text by two dot widths: for the header "id" the text measured
        // is ".id.". A null cell is measured as "null".
        String key = new StringBuffer().append(".").append(columnName.trim()).append(".").toString();
        int maxWidth = fontMetrics.stringWidth(key);
        int columnModelIndex = tableColumn.getModelIndex();
        for (int y = 0, size = tableModel.getRowCount(); y < size; y++) {
            String value = tableModel.getValueAt(y, columnModelIndex) + "";
            key = new StringBuffer().append(".").append(value.trim()).append(".").toString();
            int width = fontMetrics.stringWidth(key);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        // Five more pixels are added to the widest text found.
        return maxWidth + 5;
    }

    public final void reload() {
        // Loads again from the reader of the last load call.
        load(reader);
    }

    /**
     * export the data to a csv file
     *
     * @throws Exception
     */
    public final void exportCsv(File file) throws Exception {
        FileWriter writer = new java.io.FileWriter(file);
        try {
            // The first line holds SQL type names and the second the column names, both
            // comma-separated. The rows follow, each value written as its string form without
            // quoting.
            String types = "";
            String names = "";

            for (int i = 0; i < this.getColumnCount(); i++) {
                if (i > 0) {
                    types += ",";
                    names += ",";
                }

                // A column class with no SQL type name aborts the export with an exception.
                String type = SqlTypes.toTypeName(getColumnClass(i));
                if (type == null) {
                    throw new Exception("csv文件不支持类型为 " + this.getColumnClass(i) + " 的数据.");
                }
                types += type;
                names += this.getColumnName(i);
            }

            writer.write(types);
            writer.write("\n");
            writer.write(names);
            writer.write("\n");

            for (int i = 0; i < this.getRowCount(); i++) {
                for (int j = 0; j < this.getColumnCount(); j++) {
                    if (j > 0) {
                        writer.write(",");
                    }
                    Object value = this.getValueAt(i, j);
                    writer.write("" + value);
                }
                writer.write("\n");
            }

            writer.close();
        }
        catch (Exception error) {
            // The writer is closed on failure too before the error is passed on.
            writer.close();
            throw error;
        }
    }

    static boolean isCancelled(ReaderTable readerTable) {
        return readerTable.cancelled;
    }

    static ColumnSet getCursor(ReaderTable readerTable) {
        return readerTable.cursor;
    }

    static ZRowsReader getReader(ReaderTable readerTable) {
        return readerTable.reader;
    }
}
