package com.alsatec.db;

/**
 * 对应内存的一条记录
 */
final class RowNode {

    /**
     * row fields
     */
    public Object[] values;

    /**
     * link to next row object
     */
    public RowNode next;
}
