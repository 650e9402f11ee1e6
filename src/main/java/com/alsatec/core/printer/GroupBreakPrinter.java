/*
 * Tracks row groups while the cursor advances: layoutRows sets complete only on the call where the
 * cursor first moves past the current group. startGroup then computes the new group's last row
 * from countSameRows and records the range with the context. The cursor and row set are taken from
 * the context on the first layoutRows call. The printer has no section of its own, and shouldPrint
 * is always false.
 */
package com.alsatec.core.printer;

import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.RowsCursor;

public class GroupBreakPrinter extends AbstractSectionPrinter {
    RowSet groupRows;
    /**
     * groupEnd is the last row index of the current group. It starts at -1, so a cursor at row 0
     * starts the first group.
     */
    int groupStart = -1, groupEnd = -1;
    RowsCursor cursor;

    boolean initialized;
    private int[] groupIndexes;
    private int groupLevel;

    public boolean canFit(PrintContext context) {
        return true;
    }

    /**
     * True until layoutRows finds a new group on its latest call.
     */
    public boolean canResume(PrintContext context) {
        return !complete;
    }

    public void printSection(ZCompoundView toView, PrintContext context) {
        complete = false;
    }

    public boolean shouldPrint(PrintContext context) {
        return false;
    }

    public GroupBreakPrinter(int[] groupIndexes, int groupLevel) {
        super(null);
        this.groupIndexes = groupIndexes;
        this.groupLevel = groupLevel;
    }

    protected void initCursor(PrintContext context) {
        this.cursor = context.getRowSet();
        this.groupRows = cursor.getRowSet();
    }


    public void startGroup(int start, PrintContext context) {
        groupStart = start;
        // countSameRows is compared at level groupLevel, and the decrement turns the count into
        // the last index. For start 5 and a count of 3, groupEnd is 7, so rows 5 to 7 stay in the
        // group and row 8 starts the next one.
        groupEnd = groupStart + groupRows.countSameRows(groupStart, this.groupIndexes, groupLevel);

        groupEnd--;
        // Records the group under the column index at groupIndexes[groupLevel].
        context.markRange(groupIndexes[groupLevel], groupStart, groupEnd);
    }


    public void layoutRows(PrintContext context) {
        // The first call needs the context to already hold a row cursor.
        if (!initialized) {
            initCursor(context);
            initialized = true;
        }

        // Reset on every call, so complete is true only for the call that started a group.
        complete = false;

        if (cursor != null && !cursor.isAtEnd()) {
            int currentRow = cursor.getPosition();
            if (currentRow > groupEnd) {
                startGroup(currentRow, context);

                complete = true;
            }
        }
    }
}
