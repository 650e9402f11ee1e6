/*
 * Value placed at a row and column with a size and nesting level; the three-argument constructor
 * uses level 0, and width and height stay 0 until assigned.
 */
package com.alsatec.core.table;

public class CrossTabGroup {
    public Object value;
    public int column;
    public int row;
    public int width;
    public int height;
    public int level;

    public CrossTabGroup(Object v, int r, int c) {
        this(v, r, c, 0);
    }

    public CrossTabGroup(Object v, int r, int c, int lev) {
        this.row = r;
        this.column = c;
        value = v;
        level = lev;
    }

    /**
     * Renders as value[row,column], e.g. A[2,3]; a null value throws NullPointerException here.
     */
    public String toString() {
        return value.toString() + "[" + row + "," + column + "]";
    }
}
