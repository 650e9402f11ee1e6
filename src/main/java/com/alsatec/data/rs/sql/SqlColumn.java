/*
 * Column description that adds an integer SQL type code to the name and class kept by ColumnInfo.
 */
package com.alsatec.data.rs.sql;

import com.alsatec.data.rowset.ColumnInfo;

public final class SqlColumn extends ColumnInfo{

    private int sqlType;

    public final int getSqlType() {
        return sqlType;
    }

    public SqlColumn(String name, String className, int type) throws ClassNotFoundException {
        super(name, className);
        sqlType=type;
    }
}
