/*
 * Dual-list step that lists the tables and views of a ZConnection. For each name the user moves to
 * the selected list, it returns that name paired with an empty result set whose metadata describes
 * the columns. setConnection must come first: it reloads the available list from JDBC
 * DatabaseMetaData, and getValue then queries each selected name through QueryExecutor on that
 * same connection.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.swing.DualListPane;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Vector;

final class TablePane extends DualListPane {
    ZConnection connection;

    public TablePane() {
        super(ZMessages.getString("ZTablePane.0"), ZMessages.getString("ZTablePane.1"), ZMessages.getString("ZTablePane.2"), null, null);
    }

    public Component getComponent() {
        return this;
    }

    /**
     * The lists are reloaded on every call, even when the same connection is set again.
     */
    public void setConnection(ZConnection c) {
        if (connection != c) {
            connection = c;
        }
        reloadTables();
    }

    private void reloadTables() {
        // Both lists are cleared first, so a null connection leaves the pane empty.
        availableList.clearItems();
        selectedList.clearItems();

        if (connection == null)
            return;

        ResultSet rs = null;
        try {
            Connection con = connection.getConnection();
            DatabaseMetaData dm = con.getMetaData();
            // Null catalog, schema pattern and name pattern match every table. In each row of the
            // result, column 2 is the schema and column 3 the table name.
            rs = dm.getTables(null, null, null, new String[]{"TABLE"});

            Vector table_names = new Vector();

            while (rs.next()) {
                String owner = rs.getString(2);
                // A null or blank schema yields the bare name; otherwise the name is
                // schema-qualified, so schema HR and table EMP give "HR.EMP".
                if (owner != null && !owner.trim().equals("")) {
                    table_names.add(toTableName(owner + "." + rs.getString(3)));
                } else {
                    table_names.add(toTableName(rs.getString(3)));
                }
            }

            rs.close();

            // 视图也加进去
            rs = dm.getTables(null, null, null, new String[]{"VIEW"});
            while (rs.next()) {
                String owner = rs.getString(2);
                if (owner != null && !owner.trim().equals("")) {
                    table_names.add(owner + "." + rs.getString(3));
                } else {
                    table_names.add(rs.getString(3));
                }
            }
            rs.close();

            availableList.setItems(table_names);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns one row per selected name. Column 0 holds the name and column 1 the result set of a
     * query whose "where 1=0" matches no rows, so only column metadata is fetched. A failure for
     * one name prints the error and leaves that row's cells null (the name is kept if only
     * openResultSet failed), while the other rows are still filled.
     */
    public final Object getValue() throws Exception {
        Vector selected = selectedList.getItems();
        Object[][] data = new Object[selected.size()][2];
        String fld_name;

        for (int i = 0; i < selected.size(); i++) {
            try {
                fld_name = (String) selected.get(i);
                // The "[...]" suffix is stripped only for the SQL: "ORDERS[o]" queries ORDERS, but
                // the full "ORDERS[o]" is stored in column 0.
                String sql = "select * from " + baseName(fld_name) + " where 1=0 ";
                QueryExecutor qe = new QueryExecutor(connection, sql);

                data[i][0] = fld_name;
                data[i][1] = qe.openResultSet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    public static String toTableName(String name) {
        return name;
    }

    // Strips a trailing "[...]" part from the name.
    public static String baseName(String fld_name) {
        int start;
        // Everything from the first "[" on is dropped, so "A[x][y]" gives "A". A name without "["
        // comes back unchanged.
        if ((start = fld_name.indexOf("[")) > -1) {
            return fld_name.substring(0, start);
        } else {
            return fld_name;
        }
    }

}
