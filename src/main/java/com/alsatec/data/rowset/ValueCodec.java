/*
 * Null-tolerant comparison helper: a null value sorts before any non-null value, two nulls compare
 * equal, and otherwise value1.compareTo decides.
 */
package com.alsatec.data.rowset;

/**
 * 值编解码器
 * 
 */
public final class ValueCodec
{

    /**
     * 可以接受null的比较
     * 
     * @param value1
     * @param value2
     * @return
     */
    public static int compareNullable(Comparable value1, Comparable value2)
    {
        if (value1 == null && value2 == null)
        {
            return 0;
        }
        else if (value1 == null && value2 != null)
        {
            return -1;
        }
        else if (value1 != null && value2 == null)
        {
            return 1;
        }
        else
        {
            return value1.compareTo(value2);
        }
    }

}
