package com.alsatec.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hsqldb.DatabaseURL;
import org.hsqldb.jdbc.JDBCConnection;
import org.hsqldb.persist.HsqlProperties;

/**
 * A connection to the embedded database, whose engine is org.hsqldb. "jdbc:hsqldb:." opens the
 * in-memory database that every such connection of this process shares.
 */
public class DbConnection extends JDBCConnection {

    private DbConnection(HsqlProperties properties) throws SQLException {
        super(properties);
    }

    /**
     * Opens the database named by an hsqldb url as its default user.
     */
    public static DbConnection open(String url) throws SQLException {
        HsqlProperties properties = DatabaseURL.parseURL(url, true, false);
        if (properties == null) {
            throw new SQLException("not an hsqldb url: " + url);
        }
        properties.setProperty("user", "SA");
        properties.setProperty("password", "");
        return new DbConnection(properties);
    }

    public boolean tableExists(String name) throws SQLException {
        ResultSet rs = getMetaData().getTables(null, null, name.toUpperCase(), null);
        try {
            return rs.next();
        } finally {
            rs.close();
        }
    }

    public void dropTable(String name) throws SQLException {
        Statement st = createStatement();
        try {
            st.execute("DROP TABLE " + Table2.quote(name.toUpperCase()));
        } finally {
            st.close();
        }
    }

    /**
     * The table is created in the database by Table2.finishColumns.
     */
    public Table2 createTable(String name) {
        return new Table2(this, name.toUpperCase());
    }
}
