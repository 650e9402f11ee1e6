/*
 * Builds a JNDI environment from a semicolon-separated url, looks up the named DataSource in an
 * InitialContext made from that environment, and returns a new connection from it. Naming failures
 * reach the caller as SQLException.
 */
package com.alsatec.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Opens a connection from a JNDI data source. The url reads
 * "FACTORY=context factory class;URL=provider url;DATASOURCE=jndi name".
 */
final class JndiConnectionFactory {

    static Connection getConnection(String url) throws SQLException {
        Hashtable env = new Hashtable();
        String dataSource = null;
        for (StringTokenizer st = new StringTokenizer(url, ";"); st.hasMoreTokens();) {
            String entry = st.nextToken();
            int eq = entry.indexOf('=');
            // Keys are trimmed and upper-cased, so " factory = x" counts as FACTORY. An entry
            // without '=' gets an empty value, and unknown keys are ignored.
            String key = entry.substring(0, eq < 0 ? entry.length() : eq).trim().toUpperCase();
            String value = eq < 0 ? "" : entry.substring(eq + 1).trim();
            if (key.equals("FACTORY")) {
                env.put(Context.INITIAL_CONTEXT_FACTORY, value);
            } else if (key.equals("URL")) {
                env.put(Context.PROVIDER_URL, value);
            } else if (key.equals("DATASOURCE")) {
                dataSource = value;
            }
        }
        try {
            return ((DataSource) new InitialContext(env).lookup(dataSource)).getConnection();
        } catch (NamingException e) {
            // The NamingException is kept as the cause, so its stack trace survives the wrap.
            SQLException ex = new SQLException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }
}
