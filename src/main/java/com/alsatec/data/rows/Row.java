package com.alsatec.data.rows;

import com.alsatec.core.ZMessages;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * row object holding a list of cell values.
 */
public final class Row implements Cloneable
{
    /**
     * Null, so comparing a row with NONE is just a null check.
     */
    public static final Row NONE = (Row) null;

    /**
     * Always a copy made by the constructor, so later changes to the caller's collection or array
     * do not reach the row.
     */
    ArrayList cells;

    public int position; // default is 0

    /**
     * constructor
     *
     * @param values
     */
    public Row(Object[] values)
    {
        this(Arrays.asList(values));
    }

    /**
     * constructor
     *
     * @param values
     */
    public Row(Collection values)
    {
        cells = new ArrayList(values);
    }

    /**
     * append a new value
     *
     * @param aValue
     */
    public void addValue(Object aValue)
    {
        cells.add(aValue);
    }

    /**
     * to value object array
     *
     * @return
     */
    public Object[] toArray()
    {
        return cells.toArray();
    }

    /**
     * set a row object. throws an out of range exception for a bad position
     *
     * @param position
     * @param aValue
     */
    final public int set(int position, Object aValue)
    {
        // Only replaces an existing slot and never grows the row; addValue is the only way to
        // append.
        if (position < 0 || position >= cells.size())
        {
            throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZRow.0") + position + ZMessages.getString("ZRow.1")); //$NON-NLS-2$
        }
        cells.set(position, aValue);

        return position;
    }

    /**
     * get a row object. throws an out of range exception for a bad position
     *
     * @param position
     * @return
     */
    final public Object get(int position)
    {
        if (position < 0 || position >= cells.size())
        {
            throw new ArrayIndexOutOfBoundsException(ZMessages.getString("ZRow.0") + position + ZMessages.getString("ZRow.1")); //$NON-NLS-2$
        }
        return cells.get(position);
    }

    /**
     * open a row object's stream. always returns null.
     *
     * @param position
     * @return
     */
    final public InputStream openStream(int position)
    {
        return null;
    }

    /**
     * copy data
     *
     * @param another
     */
    final public void copyFrom(Row another)
    {
        // Driven by the other row's size: if it is longer, set throws at the first index past this
        // row's size, after the earlier cells have already been overwritten.
        int size = another.size();
        for (int i = 0; i < size; i++)
        {
            set(i, another.get(i));
        }
    }

    /**
     * to object[]
     *
     * @return object[]
     */
    final public Object[] toObjectArray()
    {
        return cells.toArray();
    }

    /**
     * zrow size
     *
     * @return
     */
    public int size()
    {
        return cells.size();
    }

    /**
     * clone
     *
     * @return
     */
    public Object clone()
    {
        try
        {
            Row clone = (Row) super.clone();

            // copy the cell list, the values themselves are shared
            clone.cells = (ArrayList) cells.clone();

            return clone;
        }
        catch (CloneNotSupportedException e)
        {
            // Row implements Cloneable, so super.clone() does not throw here.
            return null;
        }
    }

    /**
     * release references fast
     */
    public void clear()
    {
        // Keeps the size and nulls every slot, so get still works afterwards and returns null.
        if (cells != null)
        {
            for (int i = 0; i < cells.size(); i++)
            {
                cells.set(i, null);
            }
        }
    }

    /**
     * whether match another row? all columns?
     *
     * @param another
     * @return true if every column matches
     */
    public boolean matches(Row another)
    {
        // Walks this row's size only: extra cells in the other row are ignored, and a shorter
        // other row makes get throw. Two nulls count as a match, so [1, null] matches [1, null].
        int same = 0;
        for (int i = 0; i < size(); i++)
        {
            if (get(i) != null && another.get(i) != null)
            {
                if (get(i).equals(another.get(i)))
                {
                    ++same;
                }
            }
            else
            {
                if (get(i) == null && another.get(i) == null)
                {
                    same++;
                }
            }
        }

        return same == size();
    }

    /**
     * whether match another row? partial columns, concerned columns
     *
     * @param another
     * @return true if all given columns match
     */
    public boolean matchColumns(Row another, int[] columns)
    {
        return matchColumnsUpTo(another, columns, columns.length);
    }

    /**
     * only match part columns from the first.
     *
     * @param another
     * @param columns
     * @param maxValue
     * @return
     */
    public boolean matchColumnsUpTo(Row another, int[] columns, int maxValue)
    {
        // Checks only the first maxValue entries of columns. A maxValue of 0 gives true, and a
        // maxValue above columns.length throws.
        int same = 0;
        for (int i = 0; i < maxValue; i++)
        {
            if (get(columns[i]) != null && another.get(columns[i]) != null)
            {
                if (get(columns[i]).equals(another.get(columns[i])))
                {
                    ++same;
                }
            }
            else
            {
                if (get(columns[i]) == null && another.get(columns[i]) == null)
                {
                    same++;
                }
            }
        }

        return same == maxValue;
    }

    /**
     * to string. diagnostic
     *
     * @return
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(ZMessages.getString("ZRow.4")); //$NON-NLS-1$
        sb.append(cells.toString());
        return sb.toString();
    }

}
