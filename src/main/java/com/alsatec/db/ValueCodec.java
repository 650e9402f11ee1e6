/*
 * Converts single values between text and Java objects by java.sql.Types code, and reads or writes
 * whole rows in a tagged binary form. writeRow picks each value's code from its class through
 * SqlTypes. It writes fixed-width primitives for the numeric and boolean codes and modified UTF-8
 * text for every other value. readRow reverses this and sends the text cases through parseValue. A
 * row must be read back with the same column count it was written with, because nothing in the
 * stream marks where a row ends.
 */
package com.alsatec.db;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Text and binary forms of the values of the types in SqlTypes.TYPE_TABLE. A binary value is its
 * java.sql.Types code followed by the value; Types.NULL stands for null.
 */
final class ValueCodec {

    /**
     * Null text gives null for every type. Example: ("42", Types.INTEGER) gives Integer 42, and
     * ("1.5", Types.DECIMAL) gives BigDecimal 1.5.
     */
    static Object parseValue(String value, int sqlType) throws SQLException {
        if (value == null) {
            return null;
        }
        try {
            switch (sqlType) {
            case Types.INTEGER:
                return Integer.valueOf(value);
            case Types.DOUBLE:
                return Double.valueOf(value);
            case Types.VARCHAR:
                return value;
            case Types.DATE:
                return Date.valueOf(value);
            case Types.TIME:
                return Time.valueOf(value);
            case Types.TIMESTAMP:
                return Timestamp.valueOf(value);
            case Types.DECIMAL:
                return new BigDecimal(value);
            case Types.BIT:
                return Boolean.valueOf(value);
            case Types.TINYINT:
                return Short.valueOf(value);
            case Types.BIGINT:
                return Long.valueOf(value);
            case Types.REAL:
                return Float.valueOf(value);
            default:
                throw new SQLException("unsupported type " + sqlType);
            }
        } catch (IllegalArgumentException e) {
            // NumberFormatException is an IllegalArgumentException, as are the format errors of
            // Date, Time and Timestamp valueOf. This one catch therefore turns every parse failure
            // into an SQLException that quotes the text.
            throw new SQLException("'" + value + "': " + e.getMessage());
        }
    }

    /**
     * Text is quoted with single quotes, a quote inside doubled; other values give toString.
     */
    static String formatValue(Object value, int sqlType) throws SQLException {
        if (value == null) {
            return null;
        }
        if (sqlType == Types.VARCHAR) {
            // Example: it's becomes 'it''s'.
            StringBuffer sb = new StringBuffer("'");
            String s = value.toString();
            for (int i = 0; i < s.length(); i++) {
                sb.append(s.charAt(i));
                if (s.charAt(i) == '\'') {
                    sb.append('\'');
                }
            }
            return sb.append('\'').toString();
        }
        return value.toString();
    }

    static Object[] readRow(DataInput in, int size) throws IOException, SQLException {
        Object[] row = new Object[size];
        for (int i = 0; i < size; i++) {
            // Each value starts with its type code. Types.NULL leaves the slot null and reads
            // nothing more.
            int type = in.readInt();
            switch (type) {
            case Types.NULL:
                break;
            case Types.INTEGER:
                row[i] = new Integer(in.readInt());
                break;
            case Types.DOUBLE:
                row[i] = new Double(in.readDouble());
                break;
            case Types.BIT:
                row[i] = Boolean.valueOf(in.readBoolean());
                break;
            case Types.TINYINT:
                row[i] = new Short(in.readShort());
                break;
            case Types.BIGINT:
                row[i] = new Long(in.readLong());
                break;
            case Types.REAL:
                row[i] = new Float(in.readFloat());
                break;
            default:
                // DATE, TIME, TIMESTAMP, DECIMAL and VARCHAR were written as text, so they are
                // parsed back from it. An unknown code ends in the SQLException of parseValue.
                row[i] = parseValue(in.readUTF(), type);
            }
        }
        return row;
    }

    /**
     * Writes one value per column name. A value of a class outside the type table is written as
     * its text.
     */
    static void writeRow(DataOutputStream out, String[] colNames, Object[] rowData) throws Exception {
        for (int i = 0; i < colNames.length; i++) {
            Object v = rowData[i];
            // A class that SqlTypes has no name for falls back to VARCHAR. Its toString is
            // written, and it reads back as a String.
            int type = v == null ? Types.NULL
                    : SqlTypes.toClassName(v.getClass()) == null ? Types.VARCHAR : SqlTypes.toTypeCode(v.getClass());
            out.writeInt(type);
            switch (type) {
            case Types.NULL:
                break;
            case Types.INTEGER:
                out.writeInt(((Integer) v).intValue());
                break;
            case Types.DOUBLE:
                out.writeDouble(((Double) v).doubleValue());
                break;
            case Types.BIT:
                out.writeBoolean(((Boolean) v).booleanValue());
                break;
            case Types.TINYINT:
                out.writeShort(((Short) v).shortValue());
                break;
            case Types.BIGINT:
                out.writeLong(((Long) v).longValue());
                break;
            case Types.REAL:
                out.writeFloat(((Float) v).floatValue());
                break;
            default:
                // Text suits DATE, TIME, TIMESTAMP and DECIMAL because their toString output is
                // the form parseValue accepts. writeUTF throws UTFDataFormatException when the
                // encoded text exceeds 65535 bytes.
                out.writeUTF(v.toString());
            }
        }
    }
}
