package com.alsatec.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A table's rows in the order of one column (or in insertion order), read from the database. The
 * operator codes are those of Expression: EQUAL and BIGGER_EQUAL find the first row not below the
 * key, BIGGER the first row above it.
 */
public class Index {
    private final Table2 table;

    private final int column;

    Index(Table2 table, int column) {
        this.table = table;
        this.column = column;
    }

    public Row first() throws SQLException {
        return find(null, 0);
    }

    /**
     * A null key gives all rows. The result is the first row; next(row) walks on.
     */
    public Row find(Object key, int op) throws SQLException {
        StringBuffer sql = new StringBuffer("SELECT * FROM ").append(Table2.quote(table.getName()));
        String col = column < 0 ? null : Table2.quote(table.getColumnName(column));
        if (key != null) {
            sql.append(" WHERE ").append(col).append(op == Expression.BIGGER ? " > ?" : " >= ?");
        }
        if (col != null) {
            sql.append(" ORDER BY ").append(col);
        }
        PreparedStatement st = table.getConnection().prepareStatement(sql.toString());
        try {
            if (key != null) {
                st.setObject(1, key);
            }
            ResultSet rs = st.executeQuery();
            Row head = null;
            Row last = null;
            while (rs.next()) {
                Object[] values = new Object[table.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = rs.getObject(i + 1);
                }
                Row row = new Row(values);
                if (last == null) {
                    head = row;
                } else {
                    last.next = row;
                }
                last = row;
            }
            return head;
        } finally {
            st.close();
        }
    }

    public static Row next(Row row) {
        return row.next;
    }
}
