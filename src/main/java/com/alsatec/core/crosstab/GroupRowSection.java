package com.alsatec.core.crosstab;

import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.rowset.RowsCursor;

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
public class GroupRowSection extends CrossTabSection {

    /**
     * First row of the current group; -1 means no group has been measured yet, so the first
     * prepare computes a span.
     */
    int rowIndex = -1;
    int lastRow = -1;

    RowsCursor cursor; // row set of current cursor section;
    RowsCursor groupCursor;

    private int[] groupColumns;
    private int groupDepth = 0; // variables used to move the cursor to next sub group
    private boolean detailOnly; // not keyed by its group column

    public GroupRowSection( ZCrossTab crossTab, int startColumn, int endColumn,
            int[] groupColumns, int groupDepth, boolean detailOnly ) {
        super(crossTab, startColumn, endColumn);
        this.groupColumns = groupColumns;
        this.groupDepth = groupDepth;
        this.detailOnly = detailOnly;
    }

    public boolean isDetailOnly() {
        return detailOnly;
    }


    /** -1 for the total over all groups (depth -1), which has no group column. */
    public int getGroupColumn() {
        return groupDepth < 0 ? -1 : groupColumns[groupDepth];
    }

    /**
     * Visible on one row of the current group: its last, or its first when the cross tab lays the
     * column totals first. If countEqualRows returns 3 at row 4, rowIndex becomes 4 and lastRow
     * 6. The section then shows on row 6 (or row 4) and stays hidden on the other rows.
     */
    public void prepare() {
        visible = false;

        if ((cursor != null) && !cursor.isEnd()) {
            int current = cursor.getRowIndex(); // current row

            if (current > lastRow) {
                // expand the row span required
                rowIndex = current;
                lastRow = current + cursor.getRowSet().countEqualRows(current, groupColumns, groupDepth + 1)
                                - 1;
                updateSpan();
            }

            this.visible = (current == (crossTab.isVerticalGroupFirst() ? rowIndex : lastRow));
        }
    }


    /**
     * Visible before any row is read, and the span is cleared so the next prepare measures from
     * the cursor again.
     */
    public void makeVisible() {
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
    public Object[] fillValues( int colCount ) {
        Object[] values = super.fillValues(colCount);

        // copy head columns
        if (!cursor.isEnd()) {
            for (int i = 0; i <= groupDepth; i++) {
                values[i] = cursor.getValue(groupColumns[i]);
            }
        }

        return values;
    }
}
