/*
 * Column list whose type lookup casts each column back to SqlColumnInfo, the only column type the
 * constructor accepts.
 */
package com.alsatec.data.resultset.sql;

import com.alsatec.data.rows.MetaData;

public class SqlColumnList extends MetaData {
	public SqlColumnList(SqlColumnInfo[] colls) {
		super(colls);
	}

	public int getSqlType(int index) {
		return ((SqlColumnInfo) getColumn(index)).getSqlType();
	}

}
