/*
 * Keyed printer that marks a group section complete when the cursor reaches its group's break row.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

public class RowBreakPrinter extends KeyedPrinter {

    public RowBreakPrinter(ZSection section, int[] groupIndexes, int level) {
        super(section, groupIndexes, level);

    }

    public void layoutRows(PrintContext context) {

        // Initialization runs once, on the first layout call.
        if (!started) {
            initialize(context);
            started = true;
        }

        complete = false;
        if (cursor != null && !cursor.isAtEnd()) {

            int rowIndex = cursor.getPosition();

            // Once the cursor passes the known break, the next break for this level's group index
            // is looked up; -1 records a break at the current row instead.
            if (rowIndex > breakRow) {
                int r = context.findBreakRow(rowIndex, groupIndexes[level]);
                if (r != -1) {
                    breakRow = r;
                } else {
                    recordBreak(rowIndex, context);
                }
            }

            // Complete exactly when the cursor sits on the break row.
            complete = rowIndex == breakRow;
        }

    }

}
