/*
 * Query reader whose data comes from a held ZCachedReader: the cached reader supplies the
 * connection, and its inner reader's parameters are appended after this reader's own. copy and
 * clone pass the same cached reader instance along. getRegistrableProperties lists five properties
 * whose types are resolved lazily through classForName.
 */
package com.alsatec.data.resultset.sql;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.data.rows.ZRowsReader;

import java.sql.Connection;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 实现支持二次运算的sql查询引擎
 */
public class ZSqlReader2 extends ZSqlReader {
	private static Logger logger = Logger.getLogger("ZSqlReader2");

	/**
	 * 设置数据源的类型
	 */
	public static final String TYPE = "二次数据源 ";

	ZCachedReader cachedReader;// 用来保存原始数据

	public ZSqlReader2() {
		super();
	}

	public ZSqlReader2(ZCachedReader reader, String sql) {
		super();

		setCachedReader(reader);
		setSql(sql);
	}

	public ZCachedReader getCachedReader() {
		return cachedReader;
	}

	public void setCachedReader(ZCachedReader cachedReader) {
		this.cachedReader = cachedReader;
	}

	public String getType() {
		return TYPE;
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {

		// Each type Class is looked up once and kept in a static field, which later calls reuse.
		return new ZPropertyDescriptor[] {
				new ZPropertyDescriptor("Name",
						(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)),
				new ZPropertyDescriptor("Parameters",
						(vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass)),
				new ZPropertyDescriptor("Sql", (stringClass == null ? (stringClass = classForName("java.lang.String"))
						: stringClass)),
				new ZPropertyDescriptor("Description",
						(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)),
				new ZPropertyDescriptor("CachedReader",
						(cachedReaderClass == null
								? (cachedReaderClass = classForName("com.alsatec.data.rs.sql.ZCachedReader"))
								: cachedReaderClass)),

		};

	}

	public Vector parameters() {
		// The parent's vector is cloned so that appending sub-reader parameters leaves it
		// unchanged. Own parameters come first, then the inner reader's, and a missing cached or
		// inner reader simply adds nothing.
		Vector vector = (Vector) super.parameters().clone();

		if (cachedReader != null) {
			ZRowsReader subReader = cachedReader.getReader();

			if (subReader != null) {
				Vector subp = subReader.parameters();

				vector.addAll(subp);

			}
		}

		return vector;
	}

	public Connection getConnection2(ZDataProvider dsProvider) throws Exception {
		// Requires cachedReader to be set, since the connection comes entirely from it.
		return cachedReader.getConnection(dsProvider);
	}

	public void copy(ZSqlReader2 ds) {
		super.copy(ds);

		// A null cachedReader here leaves the target's existing one untouched.
		if (cachedReader != null)
			ds.setCachedReader(cachedReader);
	}

	public Object clone() {
		ZSqlReader2 rs2 = (ZSqlReader2) super.clone();

		// The clone shares this reader's cached reader instance rather than a copy of it.
		rs2.cachedReader = this.cachedReader == null ? null : cachedReader;
		return rs2;
	}

	static Class stringClass;
	static Class vectorClass;
	static Class cachedReaderClass;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			// A missing class is rethrown as NoClassDefFoundError, an Error rather than a checked
			// exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
