/*
 * Column set built from SqlColumn entries, so each column's SQL type code can be read back by
 * index.
 */
package com.alsatec.data.rs.sql;

import com.alsatec.data.rowset.ColumnSet;

public final class SqlColumnList extends ColumnSet{
    public SqlColumnList(SqlColumn []name){
        super(name);
    }
    public final int getColumnTypeAt(int i){
        return ((SqlColumn)getColumnInfo(i)).getSqlType();
    }
}
