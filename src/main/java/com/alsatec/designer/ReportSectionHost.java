/*
 * Adapts ReportPanel for section-ruler handling. It supplies margins, content size and section
 * count from the report and the root peer, with 0 when either is missing, and it applies
 * section-height drags. A drag is framed by two events. "prepare.change" clears the remembered
 * table and row heights and resets MoveTracker. setSectionHeight records the table peer it resized
 * and a first snapshot of its row heights. "change.done" turns these into a single undo edit: a
 * row-height edit, or, when no table was touched, a compound edit of the tracked moves.
 * fireChangeLater merges bursts of requests into one deferred notification.
 */
package com.alsatec.designer;

import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.edit.PropertyEdit;
import com.alsatec.designer.section.ReportSectionListener;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.CompoundEdit;

public class ReportSectionHost implements ReportSectionListener {
    ReportPanel workspace;

    Vector listeners = new Vector();

    /**
     * The name carried by the next deferred event; while notifyPending is true, names from later
     * requests are dropped.
     */
    String pendingEventName;
    PendingChangeNotifier notifier = new PendingChangeNotifier();

    boolean notifyPending = false;

    /**
     * A copy of the resized table's row heights, taken at the first resize after prepare.change;
     * it is the before-value for undo.
     */
    int[] originalRowHeights;

    /**
     * The table peer that the current drag resized; null means no table was resized.
     */
    private ZTablePeer tablePeer;

    /**
     * @param doc
     */
    ReportSectionHost(ReportPanel doc) {
        super();
        this.workspace = doc;
    }

    public JScrollPane getScrollPane() {
        return workspace.getScrollPane();
    }

    public int getLeftMargin() {
        ZReport report = workspace.getReport();
        return report == null ? 0 : report.getLeftMargin();
    }

    /**
     * The first call since the last delivery queues the notifier on the event thread; calls made
     * before it runs are ignored. If "a" and then "b" are requested, listeners receive a single
     * event whose source is "a".
     */
    public void fireChangeLater(String name) {
        if (!notifyPending) {
            this.pendingEventName = name;
            SwingUtilities.invokeLater(notifier);
            notifyPending = true;
        }
    }

    public int getRightMargin() {
        ZReport report = workspace.getReport();
        return report == null ? 0 : report.getRightMargin();
    }

    public int getTopMargin() {
        ZReport report = workspace.getReport();
        return report == null ? 0 : report.getTopMargin();
    }

    public int getBottomMargin() {
        ZReport report = workspace.getReport();
        return report == null ? 0 : report.getBottomMargin();
    }

    public int getContentWidth() {
        ZReportPeer rootPeer = workspace.getRootPeer();
        return rootPeer == null ? 0 : rootPeer.getWidth();
    }

    public int getContentHeight() {
        ZReportPeer rootPeer = workspace.getRootPeer();
        return rootPeer == null ? 0 : rootPeer.getHeight();
    }

    public int getSectionCount() {

        ZReportPeer rootPeer = workspace.getRootPeer();
        return rootPeer == null ? 0 : rootPeer.getSectionCount();
    }

    public Component getHostComponent() {
        return workspace.host;
    }

    public void setSectionHeight(int index, int value) {

        ZSectionPeer sectionPeer = workspace.getRootPeer().getSectionPeer(index);
        ZSection section = (ZSection) sectionPeer.getTarget();

        ZTable table = null;

        // The section holds one table that fills it, so all of that table's rows count and the
        // last row takes up the change.
        if (section.isSingleChild()) {
            table = (ZTable) section.getChild(0);
            tablePeer = (ZTablePeer) sectionPeer.getChild(0);

            applyRowHeight(value, table, 0, table.getRowCount() - 1);

        } else if (section.getConstraints() != null) {
            table = sectionPeer.getOwner().getDocument().getBackgroundTable();
            tablePeer = (ZTablePeer) workspace.getRootPeer().getChildPeer(table);
            ZCell cell = (ZCell) section.getConstraints();

            applyRowHeight(value, table, cell.row, cell.row + cell.rowSpan - 1);

        } else {
            // A section with no table is resized directly on its peer.
            workspace.getRootPeer().getSectionPeer(index)
                    .setHeight(value);

        }

        // Relays out the whole report after any of the three cases.
        workspace.getRootPeer().validate();

    }

    /**
     * @param value
     * @param table
     * @param first
     * @param last
     */
    private void applyRowHeight(int value, ZTable table, int first, int last) {
        // The rows before the last keep their heights, and the last row gets the remainder, never
        // less than 0. With rows 20, 30, x over rows 0 to 2 and a value of 70: dh = 50 and row 2
        // becomes 20. With a value of 40, dh is larger, so row 2 becomes 0 and the section stays
        // 50 tall.
        int dh = sumRowHeights(table, first, last - 1);

        // The snapshot is taken only once per drag, so undo goes back to the heights before the
        // whole drag, not before the last mouse step.
        if (originalRowHeights == null) {
            originalRowHeights = new int[table.getRowCount()];
            System.arraycopy(table.getRowHeights(), 0, originalRowHeights, 0, originalRowHeights.length);
        }

        if (dh > value) {
            tablePeer.setRowHeight(last, 0);

        } else {
            tablePeer.setRowHeight(last, value - dh);

        }
    }

    /**
     * @param table
     * @param first
     * @param last
     * @return
     */
    int sumRowHeights(ZTable table, int first, int last) {
        // The bounds are inclusive; when first is greater than last, as with a one-row span, the
        // sum is 0.
        int sum = 0;
        for (int i = first; i <= last; i++) {
            sum += table.getRowHeight(i);
        }
        return sum;
    }

    public String getSectionName(int index) {
        return workspace.getRootPeer().getSectionPeer(index).getTarget().toString();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void handleEvent(String event) {

        if (event == "prepare.change") {
            tablePeer = null;
            originalRowHeights = null;
            MoveTracker.getInstance().reset();
        } else if (event == "change.done") {

            // A drag that resized a table is recorded as one RowHeights property edit, from the
            // snapshot to a copy of the current heights.
            if (tablePeer != null) {
                ZTable table = (ZTable) tablePeer.getTarget();
                int[] rows = new int[table.getRowCount()];
                System.arraycopy(table.getRowHeights(), 0, rows, 0, rows.length);
                PropertyEdit edit = new PropertyEdit(tablePeer, "RowHeights", originalRowHeights,
                        rows);
                workspace.undoEdit(edit);
            } else {
                // With no table involved, the moves that MoveTracker recorded since prepare.change
                // become the undo edit.
                CompoundEdit edit = new CompoundEdit();
                MoveTracker.getInstance().buildMoveEdit(edit);

                workspace.undoEdit(edit);
            }
        }
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    public int getSectionHeight(int sectionIndex) {
        return workspace.getRootPeer().getSectionPeer(sectionIndex).getHeight();
    }

    /**
     * @param e
     */
    private void fireChanged(String e) {
        // The event source is the event name string, not this host.
        ChangeEvent event = new ChangeEvent(e);
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            ChangeListener listener = (ChangeListener) iterator.next();
            listener.stateChanged(event);
        }
    }

    class PendingChangeNotifier implements Runnable {

        /**
         * Runs on the event thread. notifyPending is still true while listeners run, so a
         * fireChangeLater made from inside a listener is ignored.
         */
        public void run() {

            fireChanged(pendingEventName);
            ReportSectionHost.this.notifyPending = false;
        }

    }

}
