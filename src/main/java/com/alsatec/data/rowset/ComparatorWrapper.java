/*
 * Wraps a non-null Comparator and forwards compare and equals to it. A null delegate is rejected
 * at construction with a NullPointerException carrying a localized message.
 */
package com.alsatec.data.rowset;

import com.alsatec.core.ZMessages;

import java.util.Comparator;

final class ComparatorWrapper implements Comparator
{

    private Comparator delegater = null;

    public ComparatorWrapper(Comparator delegater)
    {
        if (delegater == null)
        {
            throw new NullPointerException(ZMessages.getString("ZRowsComparator.0")); //$NON-NLS-1$
        }
        else
        {
            this.delegater = delegater;
        }
    }

    public final int compare(Object o1, Object o2)
    {
        return delegater.compare(o1, o2);
    }

    public final boolean equals(Object o)
    {
        // The argument is handed to the delegate's equals, not compared against this wrapper.
        return delegater.equals(o);
    }
}
