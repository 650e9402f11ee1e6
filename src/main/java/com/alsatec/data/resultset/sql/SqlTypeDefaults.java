/*
 * Maps java.sql.Types codes to zero-valued Java objects. createDefaultValue throws
 * RowsReaderException for any code it does not list, and getDefaultValue turns that into null.
 * isSupportedType answers the same membership question without building a value.
 */
package com.alsatec.data.resultset.sql;

import com.alsatec.core.ZMessages;
import com.alsatec.data.rowset.RowsReaderException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * 提供JDBC和java的类型映射
 */
public class SqlTypeDefaults {

	/**
	 * 返回指定sql类型的默认值
	 */
	public static Object getDefaultValue(int sqlType) {
		try {
			// Example: Types.INTEGER yields Integer 0, while a code with no case, such as
			// Types.BLOB, ends in the caught exception and returns null.
			return createDefaultValue(sqlType);
		} catch (RowsReaderException e) {
			return null;
		}
	}

	/**
	 * 创建指定sql类型的默认值
	 */
	public static Object createDefaultValue(int sqlType) throws RowsReaderException {
		// The cases must match isSupportedType; any other code throws RowsReaderException.
		switch (sqlType) {
		case Types.CHAR:
		case Types.LONGVARCHAR:
		case Types.VARCHAR:
			return new String("");
		case Types.DECIMAL:
			return new BigDecimal("0");
		case Types.BIT:
			return new Boolean(false);
		case Types.TINYINT:
			return new Byte((byte) 0);
		case Types.SMALLINT:
			return new Short((short) 0);
		case Types.INTEGER:
			return new Integer(0);
		// BIGINT becomes BigInteger rather than Long, and REAL and FLOAT both become Float.
		case Types.BIGINT:
			return new BigInteger("0");
		case Types.REAL:
		case Types.FLOAT:
			return new Float(0);
		case Types.DOUBLE:
			return new Double(0);
		// Date, Time and Timestamp all wrap millisecond 0, the start of the Unix epoch.
		case Types.DATE:
			return new Date(0);
		case Types.TIME:
			return new Time(0);
		case Types.TIMESTAMP:
			return new Timestamp(0);

		// The message is built from two message keys placed around the numeric type code.
		default:
			throw new RowsReaderException(ZMessages.getString("ZSqlRowsService.3")
					+ sqlType + ZMessages.getString("ZSqlRowsService.4")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * 是否能指出指定的sql类型
	 */
	public static boolean isSupportedType(int sqlType) {
		switch (sqlType) {
		case Types.CHAR:
		case Types.LONGVARCHAR:
		case Types.VARCHAR:
		case Types.DECIMAL:
		case Types.BIT:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return true;
		default:
			return false;
		}
	}
}
