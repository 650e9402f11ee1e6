/*
 * A compound cross tab section printed as a detail section, whose key values come straight from
 * the current row of its data set.
 */
package com.alsatec.core.crosstab;

import com.alsatec.component.ZSection;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZTable;

/**
 * 平面交叉表作用于数据记录
 *
 */
public class FlatCrossTabBody extends CrossTabCompoundSection {

    public FlatCrossTabBody( ZTable table, int startColumn, int endColumn, CrossTabLayout layout,
            CrossTabEvaluator context ) {

        super(table, startColumn, endColumn, layout, context);
    }


    public int getType() {
        return ZSection.DETAIL;
    }

    /**
     * @param c
     */
    public void afterPrint( PrintContext c ) {
        // firstPass is set whenever a data set exists and is not at its end, so every row counts,
        // with no group span measured.
        firstPass = dataSet != null && !dataSet.isEnd();
    }

    /**
     * Fills entries 0..length-1 from the current row's first columns; once the data set ends,
     * every entry stays null.
     */
    public Object[] fillValues( int length ) {
        Object[] values = new Object[length];

        // copy head columns
        if (!dataSet.isEnd()) {
            for (int i = 0; i < length; i++) {
                values[i] = dataSet.getValue(i);
            }
        }

        return values;
    }
}
