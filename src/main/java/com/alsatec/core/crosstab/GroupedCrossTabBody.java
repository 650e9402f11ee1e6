package com.alsatec.core.crosstab;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.table.ZTable;

/**
 * 分组交叉表作用于数据库中的纵分组分组
 *
 */
public class GroupedCrossTabBody extends CrossTabCompoundSection {
    /**
     * -1 forces the first afterPrint call to measure a group span.
     */
    int groupStartRow = -1;
    int groupEndRow = -1;

    /**### 纵分组列的分组字段*/
    int[] groupColumns;
    int groupDepth; // variables used to move the cursor to next sub group

    /**
     *
     * @param groupColumns vertical group table's group columns
     * @param groupDepth vertical group's group depth
     */
    public GroupedCrossTabBody( ZTable table, int startColumn, int endColumn,
            int[] groupColumns, int groupDepth, CrossTabLayout layout, CrossTabEvaluator context ) {
        super(table, startColumn, endColumn, layout, context);
        this.groupColumns = groupColumns;
        this.groupDepth = groupDepth;
    }

    /**
     * checks whether the current row is the last row of its sub group, or its first where the
     * cross tab prints the group totals first
     *
     * @param c
     */
    public void afterPrint( PrintContext c ) {
        // firstPass is true only on the last row of the current group, or on its first when the
        // totals print first. If countEqualRows returns 4 at row 10, rows 10 to 13 form the group
        // and only row 13 completes it (row 10 opens it).
        firstPass = false;

        if ((dataSet != null) && !dataSet.isEnd()) {
            int current = dataSet.getRowIndex(); // current row

            if (current > groupEndRow) {
                // expand the row span required
                groupStartRow = current;
                groupEndRow = groupStartRow
                                + dataSet.getRowSet().countEqualRows(groupStartRow, groupColumns, groupDepth + 1)
                                - 1;
            }

            this.firstPass = (current == (((ZCrossTab) table).isGroupFirst() ? groupStartRow : groupEndRow));
        }
    }

    /**
     * Slots 0 to groupDepth come from the group columns, and the rest stay emptyMarker from super,
     * giving a subtotal key. rows must be set first.
     */
    public Object[] fillValues( int length ) {
        Object[] values = super.fillValues(length);

        // copy head columns
        if (!dataSet.isEnd()) {
            for (int i = 0; i <= groupDepth; i++) {
                values[i] = dataSet.getValue(groupColumns[i]);
            }
        }

        return values;
    }
}
