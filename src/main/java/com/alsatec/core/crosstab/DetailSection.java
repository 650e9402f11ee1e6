/*
 * A body section for the detail columns whose visibility follows the shared cursor and which
 * builds key values from the cursor's current row.
 */
package com.alsatec.core.crosstab;

import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.rows.RowsCursor;

/**
 * 交叉表线性信息部分
 *
 */
public class DetailSection extends TabSection {

    RowsCursor rows;

	public DetailSection( ZCrossTab table, int startColumn, int endColumn ) {
		super(table, startColumn, endColumn );
	}


	/**
	 * 游标未到末尾时数据线性部分可见
	 */
    public void refresh() {
        // Hidden when no cursor is set or the cursor is at its end, which lets printing stop after
        // the last row.
        this.visible = rows!=null && !rows.isAtEnd();
    }


    public void setRows( RowsCursor rows ) {
        this.rows = rows;
    }


    /**
     * Fills entries 0..length-1 from the current row's first columns; at the end every entry stays
     * null rather than emptyMarker.
     */
    public Object[] newValues( int length ) {
        Object[] values = new Object[length];

        // copy head columns
        if (!rows.isAtEnd()) {
            for (int i = 0; i < length; i++) {
                values[i] = rows.getValue(i);
            }
        }

        return values;
    }
}
