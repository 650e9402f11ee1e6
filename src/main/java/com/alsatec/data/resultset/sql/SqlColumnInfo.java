/*
 * Column metadata that adds a java.sql.Types code, such as the codes SqlTypeDefaults switches on,
 * which SqlColumnList reads back per column.
 */
package com.alsatec.data.resultset.sql;

import com.alsatec.data.rows.ColumnMeta;

/**
 * 用来保持列的一些额外信息
 */
public class SqlColumnInfo extends ColumnMeta {
	private int sqlType;

	/**
	 * Declared to throw ClassNotFoundException, with the class handed by name to the superclass;
	 * the other constructor takes a Class directly.
	 */
	public SqlColumnInfo(String name, String className, int sqlType)
			throws ClassNotFoundException {
		super(name, className);

		this.sqlType = sqlType;
	}

	public SqlColumnInfo(String name, Class type, int sqlType) {
		super(name, type);
		this.sqlType = sqlType;
	}

	/**
	 * 返回 sqlType。
	 * 
	 * @return int
	 */
	public int getSqlType() {
		return sqlType;
	}

}
