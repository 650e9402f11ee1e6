/*
 * Supplies per-column widths and per-row heights for sizing a table grid.
 */
package com.alsatec.core.table;

/**
 * 表格布局尺寸数据源
 *
 */
public interface SizeSource {

    public int[] getColumnWidths();

    public int[] getRowHeights();
}
