package com.alsatec.data.rs.sql;

import bsh.DataItem;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.data.ZParameter;
import com.alsatec.data.rowset.ColumnSet;
import com.alsatec.data.rowset.Row;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.RowsSource;
import com.alsatec.data.rowset.ZAbstractRowsReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Reads the rows of a SQL query, or of a stored procedure call, through JDBC. Each "?" in the SQL
 * takes the value of the reader's parameter at that position, looked up by name in the data
 * provider; the parameter's default serves when the provider has none.
 */
public class ZSqlReader extends ZAbstractRowsReader {

	public static final String TYPE = "SQL数据源";

	String sql;

	ZConnection zconnection;

	// 0 = query, 1 = statement (a procedure call)
	int jdbcType;

	protected Connection connection;

	private PreparedStatement statement;

	private ResultSet resultSet;

	private int rowCount;

	public ZSqlReader() {
	}

	public String getType() {
		return TYPE;
	}

	/**
	 * The connection the SQL runs on; ZSqlReader2 takes its own.
	 */
	public Connection getConnection2(ZDataProvider provider) throws Exception {
		return zconnection.getConnection(provider);
	}

	public ColumnSet readStart(ColumnSet columns, ZDataProvider provider) throws RowsReaderException {
		close();
		try {
			connection = getConnection2(provider);
			statement = jdbcType == 0 ? connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY) : connection.prepareCall(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			Vector params = getParameters();
			for (int i = 0; i < params.size(); i++) {
				statement.setObject(i + 1, valueOf((ZParameter) params.get(i), provider));
			}
			if (jdbcType == 0) {
				resultSet = statement.executeQuery();
			} else {
				// A CALL gives its rows through getResultSet even when execute returns false.
				statement.execute();
				resultSet = statement.getResultSet();
				if (resultSet == null) {
					throw new SQLException(sql);
				}
			}
			rowCount = 0;
			ResultSetMetaData meta = resultSet.getMetaData();
			SqlColumn[] list = new SqlColumn[meta.getColumnCount()];
			for (int i = 0; i < list.length; i++) {
				String className = meta.getColumnClassName(i + 1);
				try {
					list[i] = new SqlColumn(meta.getColumnLabel(i + 1), className, meta.getColumnType(i + 1));
				} catch (ClassNotFoundException e) {
					list[i] = new SqlColumn(meta.getColumnLabel(i + 1), "java.lang.Object", meta.getColumnType(i + 1));
				}
			}
			return new SqlColumnList(list);
		} catch (RowsReaderException e) {
			throw e;
		} catch (Exception e) {
			throw new RowsReaderException(sql, e);
		}
	}

	private static Object valueOf(ZParameter parameter, ZDataProvider provider) {
		Object value = provider == null ? null : provider.getValue(parameter.getName());
		if (value instanceof DataItem) {
			value = ((DataItem) value).getValue();
		}
		return value != null ? value : parameter.getValue();
	}

	public Row readRow(ColumnSet columns) throws RowsReaderException {
		try {
			if (!resultSet.next()) {
				return Row.EMPTY;
			}
			Object[] values = new Object[columns.getColumnCount()];
			for (int i = 0; i < values.length; i++) {
				values[i] = resultSet.getObject(i + 1);
			}
			rowCount++;
			return new Row(values);
		} catch (SQLException e) {
			throw new RowsReaderException(sql, e);
		}
	}

	/**
	 * Gives the number of rows read. The result set, scrollable for getStreamService, stays open
	 * until the next read.
	 */
	public int readEnd() throws RowsReaderException {
		return rowCount;
	}

	public RowsSource getStreamService() {
		return resultSet == null ? null : new ResultSetStreamReader(resultSet);
	}

	private void close() {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		statement = null;
		resultSet = null;
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { new ZPropertyDescriptor("Name", String.class),
				new ZPropertyDescriptor("Description", String.class), new ZPropertyDescriptor("Sql", String.class),
				new ZPropertyDescriptor("JdbcType", int.class), new ZPropertyDescriptor("Connection", ZConnection.class),
				new ZPropertyDescriptor("Parameters", Vector.class) };
	}

	public void copy(ZSqlReader reader) {
		reader.name = name;
		reader.description = description;
		reader.sql = sql;
		reader.jdbcType = jdbcType;
		reader.zconnection = zconnection;
		reader.setParameters((Vector) getParameters().clone());
	}

	/**
	 * A reader of the same class with the same settings, named with a "_copy" suffix.
	 */
	public Object clone() {
		try {
			ZSqlReader reader = (ZSqlReader) getClass().newInstance();
			copy(reader);
			reader.name = name + "_copy";
			return reader;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public int getJdbcType() {
		return jdbcType;
	}

	public void setJdbcType(int jdbcType) {
		this.jdbcType = jdbcType;
	}

	public ZConnection getConnection() {
		return zconnection;
	}

	public void setConnection(ZConnection connection) {
		this.zconnection = connection;
	}
}
