package com.alsatec.data.rs.sql;

import com.alsatec.data.rowset.ColumnInfo;

public final class SqlColumn extends ColumnInfo{

    /**
     * The int type is kept apart from the Java class name that ColumnInfo holds.
     */
    private int type2;

    public final int getType2() {
        return type2;
    }

    public SqlColumn(String name, String className, int type) throws ClassNotFoundException {
        super(name, className);
        type2=type;
    }
}
