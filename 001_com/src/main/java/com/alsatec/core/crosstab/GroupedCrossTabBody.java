package com.alsatec.core.crosstab;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.rows.RowsCursor;

/**
 * 分组交叉表作用于数据库中的纵分组分组
 *
 */
public class GroupedCrossTabBody extends CrossTabBody {
    /**
     * -1 forces the first layoutRows call to measure a group span.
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
     * checks whether the current row is the last row of its sub group
     *
     * @param c
     */
    public void layoutRows( PrintContext c ) {
        // complete is true only on the last row of the current group. If countSameRows returns 4
        // at row 10, rows 10 to 13 form the group and only row 13 completes it.
        complete = false;

        if ((rows != null) && !rows.isAtEnd()) {
            int current = rows.getPosition(); // current row

            if (current > groupEndRow) {
                // expand the row span required
                groupStartRow = current;
                groupEndRow = groupStartRow
                                + rows.getRowSet().countSameRows(groupStartRow, groupColumns, groupDepth + 1)
                                - 1;
            }

            this.complete = (current == groupEndRow);
        }
    }
    
    public void setRows(RowsCursor rows2) {
        super.setRows(rows2);
    }

    /**
     * Slots 0 to groupDepth come from the group columns, and the rest stay emptyMarker from super,
     * giving a subtotal key. rows must be set first.
     */
    public Object[] newValues( int length ) {
        Object[] values = super.newValues(length);

        // copy head columns
        if (!rows.isAtEnd()) {
            for (int i = 0; i <= groupDepth; i++) {
                values[i] = rows.getValue(groupColumns[i]);
            }
        }

        return values;
    }
}
