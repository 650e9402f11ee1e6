/*
 * Wraps a required Comparator and forwards every comparison and equality check to it, so rows are
 * ordered exactly as the delegate orders them.
 */
package com.alsatec.data.rows;

import com.alsatec.core.ZMessages;

import java.util.Comparator;

/**
 * basic row object comparator
 */
final class RowsComparator implements Comparator
{
    private Comparator delegate;

    /**
     * constructor
     *
     * @param delegate
     */
    public RowsComparator(Comparator delegate)
    {
        if (delegate == null)
        {
            throw new NullPointerException(ZMessages.getString("ZRowsComparator.0")); //$NON-NLS-1$
        }

        this.delegate = delegate;
    }

    public int compare(Object o1, Object o2)
    {
        return this.delegate.compare(o1, o2);
    }

    /**
     * Equality is handed to the delegate as is, so obj is compared with the delegate and not with
     * this wrapper.
     */
    public boolean equals(Object obj)
    {
        return this.delegate.equals(obj);
    }

    public Comparator getDelegate()
    {
        return delegate;
    }

}
