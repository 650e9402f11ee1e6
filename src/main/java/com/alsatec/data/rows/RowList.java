package com.alsatec.data.rows;

import java.util.Vector;

/**
 * simple Vector that exposes the underlying element array
 */
final class RowList extends Vector
{
    /**
     * object array
     *
     * @return
     */
    Object[] getElements()
    {
        // Returns the backing array itself, not a copy. Its length is the capacity, which can
        // exceed size().
        return this.elementData;
    }

    /**
     * constructor
     *
     * @param val
     */
    public RowList(int val)
    {
        super(val);
    }

    /**
     * constructor
     */
    public RowList()
    {
    }

}
