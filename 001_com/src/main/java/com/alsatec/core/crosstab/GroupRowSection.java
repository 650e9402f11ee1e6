package com.alsatec.core.crosstab;

import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.rows.RowsCursor;

/**
 * 代表交叉表里面纵分组产生的标题区域中的一部分区域. 如下显示的"中国"部分为一个section
 * <p>
 * +---------------------------------------+<br>
 * | 中国 | 美国 |<br>
 * +--------+--------+--------+--------+ <br>
 * | 北京 | 上海 | 纽约 | 华盛顿 |<br>
 * +--------+--------+--------+--------
 * </p>
 *
 */
public class GroupRowSection extends TabSection {

    /**
     * -1 means no group has been measured yet, so the first refresh computes a span.
     */
    int rowIndex = -1;
    int lastRow = -1;

    RowsCursor cursor; // row set of current cursor section;
    RowsCursor groupCursor;

    private int[] groupColumns;
    private int groupDepth = 0; // variables used to move the cursor to next sub group

    public GroupRowSection( ZCrossTab crossTab, int startColumn, int endColumn,
            int[] groupColumns, int groupDepth ) {
        super(crossTab, startColumn, endColumn);
        this.groupColumns = groupColumns;
        this.groupDepth = groupDepth;
    }


    public int getGroupColumn() {
        return groupColumns[groupDepth];
    }

    /**
     * Visible only on the last row of the current group. If countSameRows returns 3 at row 4,
     * lastRow becomes 6. The section then stays hidden on rows 4 and 5 and shows on row 6.
     */
    public void refresh() {
        visible = false;

        if ((cursor != null) && !cursor.isAtEnd()) {
            int current = cursor.getPosition(); // current row

            if (current > lastRow) {
                // expand the row span required
                lastRow = current + cursor.getRowSet().countSameRows(current, groupColumns, groupDepth + 1)
                                - 1;
                updateSpan();
            }

            this.visible = (current == lastRow);
        }
    }


    /**
     * Visible before any row is read, and the span is cleared so the next refresh measures from
     * the cursor again.
     */
    public void reset() {
        visible = true;
        lastRow = -1;
        rowIndex = -1;
    }


    private void updateSpan() {
    }

    public void setCursor( RowsCursor rows ) {
        this.cursor = rows;
    }

    /**
     * Slots 0 to groupDepth take this group's values and the rest stay emptyMarker, so the key
     * finds this group's subtotal row. The cursor must be set.
     */
    public Object[] newValues( int colCount ) {
        Object[] values = super.newValues(colCount);

        // copy head columns
        if (!cursor.isAtEnd()) {
            for (int i = 0; i <= groupDepth; i++) {
                values[i] = cursor.getValue(groupColumns[i]);
            }
        }

        return values;
    }
}
