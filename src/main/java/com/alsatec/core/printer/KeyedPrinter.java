/*
 * Tracks the row groups of a group section: on each layoutRows call it checks whether the cursor
 * has moved past the current group. If it has, printGroup measures the new group with
 * countSameRows and records its range with the context. complete is true only for the call that
 * started a group; printSection resets it after the inherited printing. SectionBuilder creates it
 * with the position of the section's group-by column among the group indexes.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZSection;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.RowsCursor;

public class KeyedPrinter extends AbstractSectionPrinter {
    RowSet groupRows;
    /**
     * groupEnd holds the last row index of the current group; -1 makes row 0 start the first
     * group.
     */
    int groupStart = -1, groupEnd = -1;
    RowsCursor cursor;

    boolean initialized;
    int[] groupIndexes;
    int groupLevel;

    public KeyedPrinter(ZSection section, int[] groupIndexes, int groupLevel) {
        super(section);
        this.groupIndexes = groupIndexes;
        this.groupLevel = groupLevel;
    }

    /**
     * True while the latest layoutRows call did not start a new group.
     */
    public boolean canContinue(PrintContext context) {
        return !complete;
    }

    public void printSection(ZCompoundView toView, PrintContext context) {
        super.printSection(toView, context);
        complete = false;
    }

    protected void initRows(PrintContext context) {
        this.cursor = context.getRowSet();
        this.groupRows = cursor.getRowSet();
    }


    public void printGroup(int start, PrintContext context) {
        groupStart = start;
        // Counts rows that match at level groupLevel + 1. The decrement turns the count into the
        // last index: start 10 and a count of 4 give groupEnd 13.
        groupEnd = groupStart + groupRows.countSameRows(groupStart, this.groupIndexes, groupLevel + 1);

        groupEnd--;
        // Records the range under the column index at groupIndexes[groupLevel], which findBreakRow
        // later looks up by the same start row.
        context.markRange(groupIndexes[groupLevel], groupStart, groupEnd);
    }

    public String getGroupField() {
        // The section must be a ZGroupSection, or the cast throws.
        return ((ZGroupSection) section).getGroupBy();
    }

    public void layoutRows(PrintContext context) {
        // The row cursor and row set are fixed on the first call, and a cursor is needed at that
        // point.
        if (!initialized) {
            initRows(context);
            initialized = true;
        }

        // Reset on every call, so complete marks only the call that found a new group.
        complete = false;

        if (cursor != null && !cursor.isAtEnd()) {
            int currentRow = cursor.getPosition();
            // a new group begins once the cursor passes the current group's last row
            if (currentRow > groupEnd) {
                printGroup(currentRow, context);

                complete = true;
            }
        }
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public int[] getGroupIndexes() {
        return groupIndexes;
    }
}
