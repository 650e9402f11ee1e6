package com.alsatec.db;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

public final class ParameterizedStatement extends JndiStatement implements
		PreparedStatement ,CallableStatement{
	/**
	 * SQL text with '?' placeholders, fixed by the constructor; executions never change it, they
	 * only read it.
	 */
	private String sql;
	/**
	 * Rendered literal text for each parameter: index n is stored at position n-1. Positions that
	 * were skipped when the vector grew hold null until a setter fills them.
	 */
	private Vector parameters;

	public final ResultSet executeQuery() throws SQLException {
		// The SQL text is rebuilt on every call from the current parameters, so the same bound
		// values can be executed repeatedly.
		return super.executeQuery(closeCurrentResult());
	}

	public final int executeUpdate() throws SQLException {
		return super.executeUpdate(closeCurrentResult());
	}

	public final void setNull(int index, int sqlType) throws SQLException {
		// sqlType is ignored; every null is written as the bare literal NULL.
		setNullParameter(index);
	}

	public final void setBoolean(int index, boolean value) throws SQLException {
		// A boolean is rendered as the unquoted keyword TRUE or FALSE.
		setParameter(index, value ? "TRUE" : "FALSE");
	}

	public final void setByte(int index, byte value) throws SQLException {
		// Numbers go in unquoted as Java's decimal text, for example setByte(1, (byte) -3) stores
		// "-3".
		setParameter(index, "" + value);
	}

	public final void setShort(int index, short value) throws SQLException {
		setParameter(index, "" + value);
	}

	public final void setInt(int index, int value) throws SQLException {
		setParameter(index, "" + value);
	}

	public final void setLong(int index, long value) throws SQLException {
		setParameter(index, "" + value);
	}

	public final void setFloat(int index, float value) throws SQLException {
		// Float.toString switches to exponent form for large magnitudes, so 1.0E10f is stored as
		// "1.0E10".
		setParameter(index, "" + value);
	}

	public final void setDouble(int index, double value) throws SQLException {
		// As with floats, setDouble(1, 1e7) stores "1.0E7", which the SQL text receives unchanged.
		setParameter(index, "" + value);
	}

	public final void setBigDecimal(int index, BigDecimal value)
			throws SQLException {
		if (value == null) {
			setNullParameter(index);
		} else {
			// BigDecimal.toString may also produce exponent notation, for example "1E+3" for a
			// value with negative scale.
			setParameter(index, value.toString());
		}

	}

	public final void setString(int index, String value) throws SQLException {
		if (value == null) {
			setNullParameter(index);
		} else {
			// The stored text is whatever SqlQuoter.quote returns; no further quotes are added
			// here.
			setParameter(index, SqlQuoter.quote(value));
		}

	}

	public final void setBytes(int index, byte[] value) throws SQLException {
		if (value == null) {
			setNullParameter(index);
		} else {
			// The HexEncoder output is wrapped in single quotes, so the bytes reach the SQL as a
			// quoted string literal.
			setParameter(index, "'" + HexEncoder.encode(value) + "'");
		}

	}

	public final void setDate(int index, Date value) throws SQLException {
		if (value == null) {
			setNullParameter(index);
		} else {
			// java.sql.Date.toString yields the yyyy-mm-dd form, which is then placed inside
			// single quotes.
			setParameter(index, "'" + value.toString() + "'");
		}

	}

	public final void setTime(int index, Time value) throws SQLException {
		if (value == null) {
			setNullParameter(index);
		} else {
			// Time.toString yields hh:mm:ss inside single quotes; any milliseconds in the value
			// are not part of that text.
			setParameter(index, "'" + value.toString() + "'");
		}

	}

	public final void setTimestamp(int index, Timestamp value)
			throws SQLException {
		if (value == null) {
			setNullParameter(index);
		} else {
			// Timestamp.toString yields yyyy-mm-dd hh:mm:ss.f with up to nine fractional digits,
			// placed inside single quotes.
			setParameter(index, "'" + value.toString() + "'");
		}

	}

	public final void setAsciiStream(int index, InputStream stream, int length)
			throws SQLException {
		if (stream == null) {
			setNullParameter(index);
		} else {
            // The length argument is not used. The text from StreamReader.readAll goes through
            // setString, so it is quoted like any string value.
            this.setString(index, StreamReader.readAll(stream));
		}

	}

	public final void setUnicodeStream(int index, InputStream stream, int length)
			throws SQLException {
		// Handled exactly like an ASCII stream.
		this.setAsciiStream(index, stream, length);
	}

	public final void setBinaryStream(int index, InputStream stream, int length)
			throws SQLException {
		// The buffer is sized by length, not by the stream's content. If the stream ends early,
		// the remaining bytes stay zero and are still bound.
		byte[] bytes = new byte[length];

		try {
			int off = 0;
			int n;
			// The loop stops once length bytes are read, or as soon as read returns 0 or -1 at end
			// of stream.
			while (off < length && (n = stream.read(bytes, off, length - off)) > 0) {
				off += n;
			}
			stream.close();
		} catch (IOException e) {
			// An I/O failure surfaces as an SQLException built by SqlErrors with the IOException
			// message.
			throw SqlErrors.create(32, e.getMessage());
		}

		this.setBytes(index, bytes);
	}

	public final void clearParameters() {
		// Once the vector is empty, the execute methods send the SQL text with its '?'
		// placeholders unchanged.
		this.parameters.removeAllElements();
	}

	public final void setObject(int index, Object value, int sqlType, int scale)
			throws SQLException {
		// scale is dropped; binding is the same as the three-argument form.
		this.setObject(index, value, sqlType);
	}

	public final void setObject(int index, Object value, int sqlType)
			throws SQLException {
		if (value == null) {
			this.setNullParameter(index);
		} else {
            // SqlQuoter.convert must return an instance of the class that setTypedParameter casts
            // to for this sqlType. A null result is bound as NULL.
            this.setTypedParameter(index, SqlQuoter.convert(value, sqlType), sqlType);
		}

	}

	public final void setObject(int index, Object value) throws SQLException {
		if (value == null) {
			this.setNullParameter(index);
		} else {
			// Starts at Types.OTHER (1111), so any class not matched below, such as Character,
			// takes the hex-encoded path in setTypedParameter.
			int sqlType = 1111;
			if (value instanceof String) {
				// Each inferred code matches the cast that setTypedParameter applies for it, so
				// this path cannot hit a ClassCastException. Timestamp extends java.util.Date, not
				// java.sql.Date, so the Date check does not catch it.
				sqlType = 12;
			} else if (value instanceof BigDecimal) {
				sqlType = 2;
			} else if (value instanceof Integer) {
				sqlType = 4;
			} else if (value instanceof Long) {
				sqlType = -5;
			} else if (value instanceof Float) {
				sqlType = 7;
			} else if (value instanceof Double) {
				sqlType = 8;
			} else if (value instanceof byte[]) {
				sqlType = -2;
			} else if (value instanceof Date) {
				sqlType = 91;
			} else if (value instanceof Time) {
				sqlType = 92;
			} else if (value instanceof Timestamp) {
				sqlType = 93;
			} else if (value instanceof Boolean) {
				sqlType = -7;
			} else if (value instanceof Byte) {
				sqlType = -6;
			} else if (value instanceof Short) {
				sqlType = 5;
			}

			this.setTypedParameter(index, value, sqlType);
		}

	}

	public final boolean execute() throws SQLException {
		return super.execute(this.closeCurrentResult());
	}

	private void setParameter(int index, String value) {
		// Grows the vector so that a 1-based index fits. Setting index 3 first leaves positions 0
		// and 1 as null.
		if (this.parameters.size() < index) {
			this.parameters.setSize(index);
		}

		// Converts to 0-based. An index of 0 or less makes setElementAt throw
		// ArrayIndexOutOfBoundsException.
		this.parameters.setElementAt(value, --index);
	}

	private String getParameter(int position) {
		// Out-of-range positions give null, and StringBuffer.append(String) writes a null as the
		// four characters "null".
		return position >= this.parameters.size() ? null : (String) this.parameters
				.elementAt(position);
	}

	// Substitutes parameter values for '?' placeholders outside quoted text.
	private String closeCurrentResult() {
		// With no parameters stored, the text is returned as is, including any '?' it contains.
		if (this.parameters.isEmpty()) {
			return this.sql;
		} else {
			StringBuffer buffer = new StringBuffer();
			int paramPosition = 0;
			int length = this.sql.length();
			boolean inSingleQuote = false;
			boolean inDoubleQuote = false;

			for (int pos = 0; pos < length; ++pos) {
				char ch;
				// A '?' counts as a placeholder only when neither quote flag is set. With
				// parameter 1 set to "5", the text a = ? AND b = '?' becomes a = 5 AND b = '?'.
				if ((ch = this.sql.charAt(pos)) == '?' && !inSingleQuote && !inDoubleQuote) {
					// Placeholders are filled in order of appearance, not by any number in the
					// text; the k-th unquoted '?' takes parameter k.
					buffer.append(this.getParameter(paramPosition++));
				} else {
					// Each quote toggles its flag, so a doubled '' inside a string toggles twice
					// and leaves the scan still inside the literal. A single quote inside double
					// quotes is ignored, and the reverse also holds.
					if (ch == '\'' && !inDoubleQuote) {
						inSingleQuote = !inSingleQuote;
					} else if (ch == '\"' && !inSingleQuote) {
						inDoubleQuote = !inDoubleQuote;
					}

					buffer.append(ch);
				}
			}

			return buffer.toString();
		}
	}

	private void setNullParameter(int index) {
		// Stored as the unquoted keyword, which is different from a gap in the vector, rendered as
		// "null".
		this.setParameter(index, "NULL");
	}

	public final void registerOutParameter(int index, int sqlType)
			throws SQLException {
		// This and the other indexed OUT-parameter and getter methods up to registerOutParameter
		// with typeName all throw the same unsupported error.
		throw createUnsupportedError();
	}

	public final void registerOutParameter(int index, int sqlType, int scale)
			throws SQLException {
		throw createUnsupportedError();
	}

	public final boolean wasNull() throws SQLException {
		throw createUnsupportedError();
	}

	public final String getString(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final boolean getBoolean(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final byte getByte(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final short getShort(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final int getInt(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final long getLong(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final float getFloat(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final double getDouble(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final BigDecimal getBigDecimal(int index, int scale)
			throws SQLException {
		throw createUnsupportedError();
	}

	public final byte[] getBytes(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final Date getDate(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final Time getTime(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final Timestamp getTimestamp(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final Object getObject(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final BigDecimal getBigDecimal(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final Object getObject(int index, Map typeMap) throws SQLException {
		throw createUnsupportedError();
	}

	public final Ref getRef(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final Blob getBlob(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final Clob getClob(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final Array getArray(int index) throws SQLException {
		throw createUnsupportedError();
	}

	public final Date getDate(int index, Calendar calendar) throws SQLException {
		throw createUnsupportedError();
	}

	public final Time getTime(int index, Calendar calendar) throws SQLException {
		throw createUnsupportedError();
	}

	public final Timestamp getTimestamp(int index, Calendar calendar)
			throws SQLException {
		throw createUnsupportedError();
	}

	public final void registerOutParameter(int index, int sqlType, String typeName)
			throws SQLException {
		throw createUnsupportedError();
	}

	public final void addBatch() throws SQLException {
		// Batching is not available; only one rendered SQL text exists per execution.
		throw ParameterizedStatement.createUnsupportedError();
	}

	public final void setDate(int index, Date value, Calendar calendar)
			throws SQLException {
		// The calendar is ignored; the value is rendered just as in the two-argument setter.
		this.setDate(index, value);
	}

	public final void setTime(int index, Time value, Calendar calendar)
			throws SQLException {
		this.setTime(index, value);
	}

	public final void setTimestamp(int index, Timestamp value, Calendar calendar)
			throws SQLException {
		this.setTimestamp(index, value);
	}

	public final void setNull(int index, int sqlType, String typeName)
			throws SQLException {
		this.setNull(index, sqlType);
	}

	public final void setCharacterStream(int index, Reader reader, int length)
			throws SQLException {
		// These stream and LOB setters throw instead of binding, so callers must convert such
		// values to strings or bytes first.
		throw ParameterizedStatement.createUnsupportedError();
	}

	public final void setRef(int index, Ref value) throws SQLException {
		throw ParameterizedStatement.createUnsupportedError();
	}

	public final void setBlob(int index, Blob value) throws SQLException {
		throw ParameterizedStatement.createUnsupportedError();
	}

	public final void setClob(int index, Clob value) throws SQLException {
		throw ParameterizedStatement.createUnsupportedError();
	}

	public final void setArray(int index, Array value) throws SQLException {
		throw ParameterizedStatement.createUnsupportedError();
	}

	public final ResultSetMetaData getMetaData() throws SQLException {
		throw ParameterizedStatement.createUnsupportedError();
	}

	/**
	 * Package-private, so instances come only from code in this package. The parameter vector
	 * starts empty, which means the first execution sends sql unchanged.
	 */
	ParameterizedStatement(DbConnection connection, String sql) {
		super(connection);
		this.sql = sql;
		this.parameters = new Vector();
	}

	/**
	 * sqlType follows java.sql.Types, and value must already be the Java class that its case casts
	 * to, or a ClassCastException follows. DECIMAL (3) and unknown types fall to toString without
	 * quoting, except String values, which are quoted as by setString. OTHER (1111) is hex-encoded
	 * inside single quotes.
	 */
	private void setTypedParameter(int index, Object value, int sqlType)
			throws SQLException {
		if (value == null) {
			this.setNullParameter(index);
		} else {
			// Every case except 1111 ends in return, so the placement of case 3 and default in the
			// middle of the switch does not change which branch runs. Case 1111 falls to the end
			// of the switch.
			switch (sqlType) {
			case -7:
				this.setBoolean(index, ((Boolean) value).booleanValue());
				return;
			case -6:
				this.setByte(index, ((Byte) value).byteValue());
				return;
			case -5:
				this.setLong(index, ((Long) value).longValue());
				return;
			case -4:
			case -3:
			case -2:
				this.setBytes(index, (byte[]) value);
				return;
			case -1:
			case 1:
			case 12:
				this.setString(index, (String) value);
				return;
			case 2:
				this.setBigDecimal(index, (BigDecimal) value);
				return;
			case 3:
			default:
				if (value instanceof String) {
					this.setString(index, (String) value);
				} else {
					this.setParameter(index, value.toString());
				}
				return;
			case 4:
				this.setInt(index, ((Integer) value).intValue());
				return;
			case 5:
				this.setShort(index, ((Short) value).shortValue());
				return;
			case 6:
			// FLOAT (6) and DOUBLE (8) both expect a Double. A Float passed with code 6 throws
			// ClassCastException.
			case 8:
				this.setDouble(index, ((Double) value).doubleValue());
				return;
			case 7:
				this.setFloat(index, ((Float) value).floatValue());
				return;
			case 91:
				this.setDate(index, (Date) value);
				return;
			case 92:
				this.setTime(index, (Time) value);
				return;
			case 93:
				this.setTimestamp(index, (Timestamp) value);
				return;
			case 1111:
				// Through the one-argument setObject, any unmatched class lands here, for example
				// a Character, and is bound as quoted HexEncoder output.
				this.setParameter(index, "'" + HexEncoder.encode(value) + "'");
			}
		}
	}

	private static SQLException createUnsupportedError() {
		// Each call builds a new SQLException from SqlErrors with code 19.
		return SqlErrors.create(19);
	}

	/**
	 * From here to the end, every method does nothing. Those with a result return false, 0 or
	 * null, apart from getResultSetHoldability.
	 */
	public final void setURL(int index, URL value) throws SQLException {
	}

	public final boolean getMoreResults(int current) throws SQLException {
		return false;
	}

	public final void setNull(String parameterName, int sqlType) throws SQLException {
	}

	public final void setObject(String parameterName, Object value)
			throws SQLException {
	}

	public final void setObject(String parameterName, Object value, int sqlType)
			throws SQLException {
	}

	public final void setObject(String parameterName, Object value,
			int sqlType, int scale) throws SQLException {
	}

	public final boolean execute(String sql, int autoGeneratedKeys)
			throws SQLException {
		return false;
	}

	public final int executeUpdate(String sql, int autoGeneratedKeys)
			throws SQLException {
		return 0;
	}

	public final boolean execute(String sql, int[] columnIndexes)
			throws SQLException {
		return false;
	}

	public final int executeUpdate(String sql, int[] columnIndexes)
			throws SQLException {
		return 0;
	}

	public final boolean execute(String sql, String[] columnNames)
			throws SQLException {
		return false;
	}

	public final int executeUpdate(String sql, String[] columnNames)
			throws SQLException {
		return 0;
	}

	public final void setBoolean(String parameterName, boolean value)
			throws SQLException {
	}

	public final byte[] getBytes(String parameterName) throws SQLException {
		return null;
	}

	public final void setByte(String parameterName, byte value) throws SQLException {
	}

	public final byte getByte(String parameterName) throws SQLException {
		return 0;
	}

	public final double getDouble(String parameterName) throws SQLException {
		return 0;
	}

	public final void setDouble(String parameterName, double value)
			throws SQLException {
	}

	public final void registerOutParameter(String parameterName, int sqlType)
			throws SQLException {
	}

	public final void setFloat(String parameterName, float value) throws SQLException {
	}

	public final int getInt(String parameterName) throws SQLException {
		return 0;
	}

	public final void setInt(String parameterName, int value) throws SQLException {
	}

	public final void registerOutParameter(String parameterName, int sqlType, int scale)
			throws SQLException {
	}

	public final float getFloat(String parameterName) throws SQLException {
		return 0;
	}

	public final short getShort(String parameterName) throws SQLException {
		return 0;
	}

	public final void setLong(String parameterName, long value) throws SQLException {
	}

	public final void setShort(String parameterName, short value) throws SQLException {
	}

	public final long getLong(String parameterName) throws SQLException {
		return 0;
	}

	public final boolean getBoolean(String parameterName) throws SQLException {
		return false;
	}

	public final void setBytes(String parameterName, byte[] value)
			throws SQLException {
	}

	public final void setAsciiStream(String parameterName, InputStream stream,
			int length) throws SQLException {
	}

	public final void setBinaryStream(String parameterName, InputStream stream,
			int length) throws SQLException {
	}

	public final Object getObject(String parameterName) throws SQLException {
		return null;
	}

	public final void setCharacterStream(String parameterName, Reader reader,
			int length) throws SQLException {
	}

	public final void registerOutParameter(String parameterName, int sqlType, String typeName)
			throws SQLException {
	}

	public final String getString(String parameterName) throws SQLException {
		return null;
	}

	public final void setNull(String parameterName, int sqlType, String typeName)
			throws SQLException {
	}

	public final void setString(String parameterName, String value) throws SQLException {
	}

	public final BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return null;
	}

	public final void setBigDecimal(String parameterName, BigDecimal value)
			throws SQLException {
	}

	public final URL getURL(int index) throws SQLException {
		return null;
	}

	public final URL getURL(String parameterName) throws SQLException {
		return null;
	}

	public final void setURL(String parameterName, URL value) throws SQLException {
	}

	public final Array getArray(String parameterName) throws SQLException {
		return null;
	}

	public final Blob getBlob(String parameterName) throws SQLException {
		return null;
	}

	public final Clob getClob(String parameterName) throws SQLException {
		return null;
	}

	public final Date getDate(String parameterName) throws SQLException {
		return null;
	}

	public final void setDate(String parameterName, Date value) throws SQLException {
	}

	public final Ref getRef(String parameterName) throws SQLException {
		return null;
	}

	public final Time getTime(String parameterName) throws SQLException {
		return null;
	}

	public final void setTime(String parameterName, Time value) throws SQLException {
	}

	public final Timestamp getTimestamp(String parameterName) throws SQLException {
		return null;
	}

	public final void setTimestamp(String parameterName, Timestamp value)
			throws SQLException {
	}

	public final int getResultSetHoldability() throws SQLException {
		// Reports HOLD_CURSORS_OVER_COMMIT as a fixed value, whatever settings the connection has.
		return ResultSet.HOLD_CURSORS_OVER_COMMIT;
	}

	public final ParameterMetaData getParameterMetaData() throws SQLException {
		return null;
	}

	public final Object getObject(String parameterName, Map typeMap) throws SQLException {
		return null;
	}

	public final ResultSet getGeneratedKeys() throws SQLException {
		return null;
	}

	public final Date getDate(String parameterName, Calendar calendar) throws SQLException {
		return null;
	}

	public final Time getTime(String parameterName, Calendar calendar) throws SQLException {
		return null;
	}

	public final Timestamp getTimestamp(String parameterName, Calendar calendar)
			throws SQLException {
		return null;
	}

	public final void setDate(String parameterName, Date value, Calendar calendar)
			throws SQLException {
	}

	public final void setTime(String parameterName, Time value, Calendar calendar)
			throws SQLException {
	}

	public final void setTimestamp(String parameterName, Timestamp value,
			Calendar calendar) throws SQLException {
	}
}
