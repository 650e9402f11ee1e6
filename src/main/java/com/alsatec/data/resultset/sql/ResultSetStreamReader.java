/*
 * Opens binary or character streams on cells of a JDBC result set by moving its single shared
 * cursor with absolute, so each call repositions the same result set.
 */
package com.alsatec.data.resultset.sql;

import com.alsatec.data.rows.LobStreamSource;

import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 结果集的流读取器
 */
public class ResultSetStreamReader implements LobStreamSource {
	ResultSet resultSet;

	public ResultSetStreamReader(ResultSet resultSet) {
		super();
		this.resultSet = resultSet;
	}

	public InputStream openStream(int row, int col) {
		try {
			// Row and column are zero-based here but one-based in JDBC: row 0, col 2 moves to
			// absolute(1) and reads column 3.
			resultSet.absolute(row + 1);
			return resultSet.getBinaryStream(col + 1);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public Reader openReader(int row, int col) {
		try {
			resultSet.absolute(row + 1);
			return resultSet.getCharacterStream(col + 1);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
