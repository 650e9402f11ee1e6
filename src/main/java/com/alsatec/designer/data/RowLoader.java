/*
 * Runnable that ReaderTable.load starts on its own thread; it reads rows from the table's reader
 * until the table is cancelled or the reader returns Row.EMPTY. Each row is handed to the event
 * thread with invokeLater and appended to the table model there. The start and finish events are
 * sent from the loader thread itself.
 */
package com.alsatec.designer.data;

import com.alsatec.data.rowset.Row;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.swing.ErrorDialogs;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * load data
 */
final class RowLoader implements Runnable {
    private final ReaderTable owner;

    RowLoader(ReaderTable someTable) {
        owner = someTable;
    }

    public final void run() {
        if (owner.listener != null) {
            owner.listener.stateChanged(ReaderTable.EVENT_START);
        }

        try {
            // read data
            Row row;
            // Cancellation is checked before each read, so cancel takes effect at the next row.
            while (!ReaderTable.isCancelled(owner) && (row = ReaderTable.getReader(owner).readRow
                    (ReaderTable.getCursor(owner))) != Row.EMPTY) {
                final DefaultTableModel tableModel = (DefaultTableModel) owner.getModel();
                final Row addedRow = row;

                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        tableModel.addRow(addedRow.toArray());

                        if (getOwner(RowLoader.this).listener != null) {
                            getOwner(RowLoader.this).listener.stateChanged(ReaderTable.EVENT_ROW_ADDED);
                        }

                        // Columns are remeasured after each row only until 30 rows are shown,
                        // since each pass measures every row.
                        if (getOwner(RowLoader.this).getRowCount() < 30) {
                            ReaderTable.resizeColumns(getOwner(RowLoader.this));
                        }

                        getOwner(RowLoader.this).repaint();
                    }
                });
            }

            // Queued after the rows, so the widths are measured over all of them.
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    ReaderTable.resizeColumns(getOwner(RowLoader.this));
                }
            });
            // readEnd runs after the loop whether or not the load was cancelled, but it is skipped
            // when readRow throws.
            ReaderTable.getReader(owner).readEnd();
        }
        catch (RowsReaderException error) {
            ErrorDialogs.showError(owner, error.getMessage());
        }

        // finished
        if (owner.listener != null) {
            // FINISHED is also sent after a read error, as long as the load was not cancelled.
            owner.listener.stateChanged(ReaderTable.isCancelled(owner) ? ReaderTable.EVENT_ABORTED : ReaderTable.EVENT_FINISHED);
        }
    }

    static ReaderTable getOwner(RowLoader rowLoader) {
        return rowLoader.owner;
    }
}
