/*
 * Defines a table of the embedded database through its connection. addColumn collects names and
 * java.sql.Types codes in two parallel vectors. finishColumns issues CREATE TABLE from them and
 * prepares one INSERT statement, which addRow then reuses for each row. Index objects made here
 * read the rows back through the same connection, ordered by a column or unordered. Every column
 * must be added before finishColumns, and addRow works only after it.
 */
package com.alsatec.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

/**
 * A table of the embedded database: columns are added first, finishColumns creates it, then rows
 * are inserted one by one.
 */
public class Table2 {
    private final DbConnection connection;

    private final String name;

    /**
     * Kept in step with columnTypes: entry i of each describes column i.
     */
    private final Vector columnNames = new Vector();

    private final Vector columnTypes = new Vector();

    /**
     * Prepared once by finishColumns and null until then.
     */
    private PreparedStatement insert;

    Table2(DbConnection connection, String name) {
        this.connection = connection;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addColumn(String columnName, int sqlType) {
        columnNames.add(columnName);
        columnTypes.add(new Integer(sqlType));
    }

    public void finishColumns() throws SQLException {
        StringBuffer sql = new StringBuffer("CREATE TABLE ").append(quote(name)).append(" (");
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < getColumnCount(); i++) {
            if (i > 0) {
                sql.append(", ");
                values.append(", ");
            }
            // Example: columns ID INTEGER and NOTE VARCHAR on table T give CREATE TABLE "T" ("ID"
            // INTEGER, "NOTE" VARCHAR(32768)) and INSERT INTO "T" VALUES (?, ?).
            sql.append(quote(getColumnName(i))).append(' ').append(typeName(getColumnType(i)));
            values.append('?');
        }
        Statement st = connection.createStatement();
        try {
            st.execute(sql.append(')').toString());
        } finally {
            st.close();
        }
        insert = connection.prepareStatement("INSERT INTO " + quote(name) + " VALUES (" + values + ")");
    }

    /**
     * Slots past the last column are not stored.
     */
    public void addRow(Object[] row) throws SQLException {
        // JDBC parameters count from 1, so slot i goes to parameter i + 1. The array must hold at
        // least getColumnCount slots.
        for (int i = 0; i < getColumnCount(); i++) {
            insert.setObject(i + 1, row[i]);
        }
        insert.executeUpdate();
    }

    /**
     * The row an outer join yields when nothing matches: all nulls.
     */
    public Object[] getDefaultRow() {
        return new Object[getColumnCount()];
    }

    /**
     * Rows ordered by that column.
     */
    public Index getIndex(int column) {
        return new Index(this, column);
    }

    /**
     * Rows in the order they were added.
     */
    public Index getDefaultIndex() {
        // -1 makes Index leave out the ORDER BY clause.
        return new Index(this, -1);
    }

    int getColumnCount() {
        return columnNames.size();
    }

    String getColumnName(int column) {
        return (String) columnNames.get(column);
    }

    int getColumnType(int column) {
        return ((Integer) columnTypes.get(column)).intValue();
    }

    DbConnection getConnection() {
        return connection;
    }

    static String quote(String identifier) {
        // Double quotes inside the name are doubled, so a"b becomes "a""b".
        return '"' + identifier.replaceAll("\"", "\"\"") + '"';
    }

    private static String typeName(int sqlType) {
        switch (sqlType) {
        case Types.INTEGER:
            return "INTEGER";
        case Types.DOUBLE:
            return "DOUBLE";
        case Types.DATE:
            return "DATE";
        case Types.TIME:
            return "TIME";
        case Types.TIMESTAMP:
            return "TIMESTAMP";
        case Types.DECIMAL:
            return "DECIMAL(128,32)";
        case Types.BIT:
            return "BOOLEAN";
        case Types.TINYINT:
            return "SMALLINT";
        case Types.BIGINT:
            return "BIGINT";
        case Types.REAL:
            return "REAL";
        // Any code not listed, VARCHAR included, becomes a VARCHAR(32768) column. TINYINT is
        // widened to SMALLINT, and BIT is stored as BOOLEAN.
        default:
            return "VARCHAR(32768)";
        }
    }
}
