/*
 * Looks up a description for a key with a parameterized SQL query: the expression is evaluated in
 * the context, bound as the only parameter, and the first column of the first matching row is
 * returned. The connection comes from the cached reader with that context and is kept until it is
 * null or closed, and the SQL is rebuilt each time the connection is replaced. The context and
 * cached reader have to be set before getValue is called.
 */
package com.alsatec.data;

import bsh.DataItem;

import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.data.rs.sql.ZCachedReader;
import com.alsatec.db.DbConnection;
import com.alsatec.designer.data.rowsetdb.RowSetTableBuilder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 数据字典，用于两张表之间的翻译.
 */
public class ZDataDictionary extends ZAutoAccessor implements DataItem {

	ZCachedReader cachedReader;

	/**
	 * 关键键字.
	 */
	String keyField;

	/**
	 * 查询的表达式 [key];
	 */
	String expression;

	/**
	 * 结果.
	 */
	String descriptionField;

	/********************* 缓存参数 ******************************************/

	transient ExpressionContext context;

	/**
	 * 数据库链接
	 */
	transient DbConnection connection;

	/**
	 * sql.
	 */
	transient String sql;

	public ZDataDictionary() {
	}

	public ZDataDictionary(ZCachedReader reader, String fldKey, String exprKey, String description) {
		this.cachedReader = reader;
		this.keyField = fldKey;
		this.expression = exprKey;
		this.descriptionField = description;
	}

	public String getKeyField() {
		return keyField;
	}

	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}

	public void setContext(ExpressionContext calculator) {
		this.context = calculator;
	}

	public ZCachedReader getCachedReader() {
		return cachedReader;
	}

	public void setCachedReader(ZCachedReader cachedReader) {
		this.cachedReader = cachedReader;
	}

	public Object getValue() {
		Object ret = null;

		try {
			// The SQL is rebuilt only when the connection is replaced, so a later change to
			// keyField or descriptionField takes effect only after that.
			if (connection == null || this.connection.isClosed()) {
				// the reader's rows, loaded into an in-memory table
				this.connection = this.cachedReader.getConnection(context);
				this.sql = buildSql();
			}

			PreparedStatement st = this.connection.prepareStatement(this.sql);

			Object valueArgument = context.evaluate(this.expression);

			st.setObject(1, valueArgument);

			ResultSet rs = st.executeQuery();

			// Only the first matching row counts; no match, or any exception caught below, leaves
			// the result null.
			if (rs.next()) {
				ret = rs.getObject(1);
			}

			st.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Both fields are upper-cased, so keyField "code" with descriptionField "label" gives select
	 * LABEL ... where CODE=?; neither field may be null.
	 */
	private String buildSql() {
		StringBuffer sql = new StringBuffer();
		// Builds "SELECT DESC FROM DUMMY_TABLE WHERE KEY=?", the table the cached reader builds.
		sql.append("select ").append(descriptionField.toUpperCase());

		sql.append(" from ");
		sql.append(RowSetTableBuilder.dummyTableName);

		sql.append(" where ").append(this.keyField.toUpperCase()).append("=?");
		return sql.toString();

	}

	public String getDescriptionField() {
		return descriptionField;
	}

	public void setDescriptionField(String fldVal) {
		this.descriptionField = fldVal;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String fldKey) {
		this.expression = fldKey;
	}

}
