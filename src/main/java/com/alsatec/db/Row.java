package com.alsatec.db;

/**
 * One row of a table as an index yields it, linked to the row after it in that index.
 */
public final class Row {
    private final Object[] values;

    Row next;

    Row(Object[] values) {
        this.values = values;
    }

    Object[] getValues() {
        return values;
    }
}
