/*
 * JDBC Driver that registers itself with DriverManager when the class is loaded. It hands every
 * URL to JndiConnectionFactory. Because acceptsURL answers true for every string, connect always
 * delegates and never returns null itself.
 */
package com.alsatec.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JndiDriver implements Driver {

    public JndiDriver() {
    }

    /**
     * The info properties are not passed on; only the URL reaches the factory.
     */
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        } else {
            return JndiConnectionFactory.getConnection(url);
        }
    }

    public boolean acceptsURL(String url) {
        return true;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    /**
     * Together with getMinorVersion, the driver reports version 1.4.
     */
    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 4;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    /**
     * Throws, as JDBC allows, because the driver has no java.util.logging logger.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    static {

        // Loading the class performs the registration, and any exception it throws is discarded.
        try {
            DriverManager.registerDriver(new JndiDriver());
        } catch (Exception e) {
        }
    }

}
