/*
 * Holds a ZConnection and a SQL string, both required to be non-null, and runs the query on the
 * first openResultSet call, returning that same ResultSet on later calls.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.data.rs.sql.ZConnection;

import java.sql.Connection;
import java.sql.ResultSet;

final class QueryExecutor
{
	ZConnection connection;
	String sql = "select * from employee";
	ResultSet resultSet;

	QueryExecutor( ZConnection conn, String sql )
	{
		if( conn == null )
			throw new NullPointerException( ZMessages.getString( "ZResultSet.1" ) );
		if( sql == null )
			throw new NullPointerException( ZMessages.getString( "ZResultSet.2" ) );
		connection = conn;
		this.sql = sql;
	}

	public String getSql()
	{
		return sql;
	}

	public ZConnection getConnection()
	{
		return connection;
	}

	/**
	 * @return the result set of the query, executed on first call and cached
	 */
	public ResultSet openResultSet() throws Exception
	{

		if( resultSet != null )
			return resultSet;

		Connection conn = connection.getConnection();

		// If executeQuery throws, resultSet stays null, so the next call tries the query again.
		resultSet = conn.createStatement().executeQuery( getSql() );
		return resultSet;
	}
}
