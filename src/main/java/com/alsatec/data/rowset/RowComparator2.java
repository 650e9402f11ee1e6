/*
 * Orders Row objects by their values through ValueUtils.compareValues. It compares either every
 * position or a chosen list of column indexes, with optional per-column descending flags, and the
 * first unequal column decides.
 */
package com.alsatec.data.rowset;

import com.alsatec.data.rows.ValueUtils;

import java.util.Comparator;

/**
 * 按照指针的字段index进行列对比的对比器
 * 
 */
public final class RowComparator2 implements Comparator
{
    // 升序数组
    private boolean[] ascending;
    // 对比的列
    private int[] columns;

    public RowComparator2(int[] columns)
    {
        // ascending stays null, so every listed column sorts ascending.
        this.columns = columns;
    }

    /**
     * 指定的列进行对比,列左边对右边来说
     * 
     * @param columns
     * @param ascending
     */
    public RowComparator2(int[] columns, boolean[] ascending)
    {
        this.columns = columns;
        // ascending[i] pairs with columns[i], so it needs an entry for every listed column that
        // can decide the order.
        this.ascending = ascending;
    }

    public RowComparator2()
    {
        columns = null;
    }

    public final int compare(Object row1, Object row2)
    {
        return compareRows((Row) row1, (Row) row2);
    }

    private int compareRows(Row row1, Row row2)
    {
        // With no columns given, every value from index 0 through size()-1 is compared in order, and
        // the first unequal pair decides.
        if (columns == null)
        {
            // n is taken from row1; row2 is read at the same positions.
            int n = row1.size();

            // 循环的时候,从0开始
            for (int i = 0; i < n; i++)
            {
                int delta = 0;
                if ((delta = ValueUtils.compareValues((Comparable) row1.getValue(i), (Comparable) row2
                        .getValue(i))) > 0)
                {
                    return delta;
                }
                else if (delta < 0)
                {
                    return delta;
                }
            }
        }
        else
        {
            int n = row1.size();
            for (int i = 0; i < columns.length; i++)
            {
                // 超出范围的列跳过
                if (columns[i] < 0 || columns[i] > n - 1)
                {
                    continue;
                }

                // 值的比较
                int delta;
                if ((delta = ValueUtils.compareValues((Comparable) row1.getValue(columns[i]), (Comparable) row2
                        .getValue(columns[i]))) != 0)
                {
                    // A descending column negates the result, so a delta of 1 with ascending[i]
                    // false returns -1.
                    if (ascending != null && !ascending[i])
                    {
                        return -delta;
                    }
                    else
                    {
                        return delta;
                    }
                }
            }
        }
        // Reached when all compared values are equal or no listed column is in range.
        return 0;
    }
}
