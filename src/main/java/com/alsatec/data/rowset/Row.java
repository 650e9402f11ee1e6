/*
 * Holds one row's values in a Vector filled from the given array, with range-checked access by
 * position and null-aware comparison of selected columns.
 */
package com.alsatec.data.rowset;

import com.alsatec.core.ZMessages;

import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

public final class Row implements Cloneable {
    Vector values;

    /**
     * Set by ZRowSet.addRow to the row's position when appended; insertRow and sorting leave it
     * unchanged.
     */
    public int index;

    public Row(Object[] array) {
        this(Arrays.asList(array));
    }

    private Row(Collection collection) {
        values = new Vector(collection);
    }

    public final Object[] toArray() {
        return values.toArray();
    }

    public final Object getValue(final int index) {
        if (index >= 0 && index < values.size()) {
            return values.get(index);
        } else {
            throw new ArrayIndexOutOfBoundsException(new StringBuffer(ZMessages.getString("ZRow.0")).
                    append(index).append(ZMessages.getString("ZRow.1")).toString());
        }
    }

    public final int size() {
        return values.size();
    }

    // marks the end of the rows returned by a reader
    public final static Row EMPTY = null;

    public final Object clone() {
        try {
            Row copy = (Row) super.clone();
            // Object.clone copies only the reference to values, so the Vector is cloned to give
            // the copy its own list; the value objects stay shared.
            copy.values = (Vector) values.clone();
            return copy;
        } catch (CloneNotSupportedException ce) {
            return null;
        }
    }

    public final boolean matches(Row anotherRow, int[] columns) {
        return matchesColumns(anotherRow, columns, columns.length);
    }

    /**
     * Only the first n entries of columns are checked. A column counts when both values are null,
     * or both are non-null and equal, and the rows match only if all n count, so n of 0 gives
     * true. Example: (A, null, 3) and (A, null, 4) match on {0,1} but not on {0,2}.
     */
    public final boolean matchesColumns(Row another, int[] columns, int n) {

        int count = 0;

        for (int i = 0; i < n; i++) {

            if (getValue(columns[i]) != null && another.getValue(columns[i]) != null) {

                if (getValue(columns[i]).equals(another.getValue(columns[i]))) {
                    count++;
                }

            } else {

                if (getValue(columns[i]) == null && another.getValue(columns[i]) == null)
                    count++;

            }
        }
        if (count == n)
            return true;

        return false;
    }

    public final String toString() {
        final StringBuffer toString = new StringBuffer();
        toString.append(ZMessages.getString("ZRow.4"));
        toString.append(values.toString());
        return toString.toString();
    }

}
