package com.alsatec.db;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps between java.sql.Types codes, short type names, Java class names and Class objects, all
 * taken from TYPE_TABLE.
 */
public final class SqlTypes {

    /**
     * integer constant of column CODE of SqlTypes.TYPE_TABLE
     */
    public static int COL_CODE = 0;

    /**
     * integer constant of column NAME of SqlTypes.TYPE_TABLE
     */
    public static int COL_NAME = 1;

    /**
     * integer constant of column CLASS_NAME of SqlTypes.TYPE_TABLE
     */
    public static int COL_CLASS_NAME = 2;

    /**
     * integer constant of column CLASS of SqlTypes.TYPE_TABLE
     */
    public static int COL_CLASS = 3;

    /**
     * how 'CODE', 'NAME', 'CLASS_NAME' and 'CLASS' is related
     */
    static Object[][] TYPE_TABLE = {
        new Object[] { new Integer(Types.INTEGER), "int", "java.lang.Integer",
            SqlTypes.integerClass == null ? (SqlTypes.integerClass = loadClass("java.lang.Integer")) : SqlTypes.integerClass },
        new Object[] { new Integer(Types.DOUBLE), "double", "java.lang.Double",
            SqlTypes.doubleClass == null ? (SqlTypes.doubleClass = loadClass("java.lang.Double")) : SqlTypes.doubleClass },
        new Object[] { new Integer(Types.VARCHAR), "string", "java.lang.String",
            SqlTypes.stringClass == null ? (SqlTypes.stringClass = loadClass("java.lang.String")) : SqlTypes.stringClass },
        new Object[] { new Integer(Types.DATE), "date", "java.sql.Date",
            SqlTypes.dateClass == null ? (SqlTypes.dateClass = loadClass("java.sql.Date")) : SqlTypes.dateClass },
        new Object[] { new Integer(Types.TIME), "time", "java.sql.Time",
            SqlTypes.timeClass == null ? (SqlTypes.timeClass = loadClass("java.sql.Time")) : SqlTypes.timeClass },
        new Object[] { new Integer(Types.TIMESTAMP), "timestamp", "java.sql.Timestamp",
            SqlTypes.timestampClass == null ? (SqlTypes.timestampClass = loadClass("java.sql.Timestamp")) : SqlTypes.timestampClass },
        new Object[] { new Integer(Types.DECIMAL), "decimal", "java.math.BigDecimal",
            SqlTypes.bigDecimalClass == null ? (SqlTypes.bigDecimalClass = loadClass("java.math.BigDecimal")) : SqlTypes.bigDecimalClass },
        new Object[] { new Integer(Types.BIT), "boolean", "java.lang.Boolean",
            SqlTypes.booleanClass == null ? (SqlTypes.booleanClass = loadClass("java.lang.Boolean")) : SqlTypes.booleanClass },
        new Object[] { new Integer(Types.TINYINT), "short", "java.lang.Short",
            SqlTypes.shortClass == null ? (SqlTypes.shortClass = loadClass("java.lang.Short")) : SqlTypes.shortClass },
        new Object[] { new Integer(Types.BIGINT), "long", "java.lang.Long",
            SqlTypes.longClass == null ? (SqlTypes.longClass = loadClass("java.lang.Long")) : SqlTypes.longClass },
        new Object[] { new Integer(Types.REAL), "float", "java.lang.Float",
            SqlTypes.floatClass == null ? (SqlTypes.floatClass = loadClass("java.lang.Float")) : SqlTypes.floatClass }, };
    /**
     * Each map is built on first use and reused afterwards.
     */
    static Map nameMap;
    static Map classNameMap;
    static Map codeMap;
    static Map classMap;

    /**
     * The table can be defined as ...
     * <table border="1"> <tr bgcolor="pink"><th>Type</th><th>Value</th></tr>
     * <tr><td>
     * Types.INTEGER</td><td>"int"</td></tr> <tr><td> Types.DOUBLE</td>
     * <td>"double"</td></tr> <tr><td> Types.VARCHAR</td><td>"string"</td></tr> <tr><td> Types.DATE</td><td>"date"</td></tr> <tr><td> Types.TIME</td><td>"time"</td></tr> <tr><td> Types.TIMESTAMP</td><td>"timestamp"</td></tr> <tr><td> Types.DECIMAL</td><td>"decimal"</td></tr> <tr><td>Types.BIT</td><td>"boolean"</td></tr> <tr><td> Types.TINYINT</td><td>"short"</td></tr> <tr><td> Types.BIGINT</td><td>"long"</td></tr> <tr><td> Types.REAL</td><td>"float"</td></tr> </table>
     */
    public static String toTypeName(Object objType) {
        if (nameMap == null) {
            nameMap = buildLookup(SqlTypes.COL_NAME);
        }

        // The name map has no name keys, so toTypeName("int") gives null. An Integer code, a class
        // name or a Class gives the name.
        return (String) nameMap.get(objType);
    }

    /**
     * get the java.sql.Types constant
     */
    public static int toTypeCode(Object objType) {
        if (codeMap == null) {
            codeMap = buildLookup(SqlTypes.COL_CODE);
        }

        // An unknown type gives a null map value, and unboxing it throws NullPointerException.
        return ((Integer) codeMap.get(objType)).intValue();
    }

    /**
     * get the java.lang.Class object of the corresponding Java class of a
     * SQL data type
     *
     *
     * @param objType the SQL data type, can be an integer constant,
     *            'boolean', 'int', 'java.lang.Integer' or java.lang.Integer
     *
     * @return the Java class
     */
    public static Class toJavaClass(Object objType) {
        if (classMap == null) {
            classMap = buildLookup(SqlTypes.COL_CLASS);
        }

        return (Class) classMap.get(objType);
    }

    /**
     * see the return value of {@link Class#getName()} method
     * @param objType int, String or Class object
     * @return String className
     */
    public static String toClassName(Object objType) {
        if (classNameMap == null) {
            classNameMap = buildLookup(SqlTypes.COL_CLASS_NAME);
        }

        return (String) classNameMap.get(objType);
    }

    /**
     * Keys are the values of every column except targetCol, all in one map. For example,
     * buildLookup(COL_NAME) maps Integer(Types.INTEGER), "java.lang.Integer" and the Integer class
     * each to "int". Codes, short names, class names and Class objects do not collide, since their
     * key types or strings differ.
     */
    private static Map buildLookup(int targetCol) {
        Map m = new HashMap();

        for (int i = 0; i < TYPE_TABLE.length; i++) {
            for (int col = 0; col < 4; col++) {
                if (col != targetCol) {
                    m.put(TYPE_TABLE[i][col], TYPE_TABLE[i][targetCol]);
                }
            }
        }

        return m;
    }

    public static Object parseValue(String value, int sqlType)
            throws SQLException {
        return ValueCodec.parseValue(value, sqlType);
    }

    public static String formatValue(Object value, int sqlType)
            throws SQLException {
        return ValueCodec.formatValue(value, sqlType);
    }

    public static Object[] readRow(DataInput in, int size)
            throws IOException, SQLException {
        return ValueCodec.readRow(in, size);
    }

    /**
     * get the values of one column of the type table for all types,
     * e.g. getColumnValues(COL_CODE) returns all java.sql.Types constants and
     * getColumnValues(COL_NAME) the corresponding data type names
     */
    public static Object[] getColumnValues(int what) {
        // what must be 0 to 3, or the array access throws.
        Object[] arr = new Object[TYPE_TABLE.length];

        for (int i = 0; i < arr.length; i++) {
            arr[i] = TYPE_TABLE[i][what];
        }

        return arr;
    }

    public static void writeRow(DataOutputStream out, String[] colNames,
            Object[] rowData) throws Exception {
        ValueCodec.writeRow(out, colNames, rowData);
    }

    /**
     * A missing core class surfaces as an Error while this class initializes.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // cached class references
    static Class integerClass;
    /**
     * These cached class fields, like integerClass above, are filled while TYPE_TABLE is built.
     * They must stay without initializers: an initializer declared after TYPE_TABLE would
     * overwrite the value stored there.
     */
    static Class doubleClass;
    static Class stringClass;
    static Class dateClass;
    static Class timeClass;
    static Class timestampClass;
    static Class bigDecimalClass;
    static Class booleanClass;
    static Class shortClass;
    static Class longClass;
    static Class floatClass;
}
