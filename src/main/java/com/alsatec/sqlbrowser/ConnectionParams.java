/*
 * Holds what is needed to reach and browse a database: either a driver, URL, user and password, or
 * an existing ZConnection, plus a schema name pattern and a table name pattern. Each constructor
 * fills one of these two forms through the setters and leaves the other form's fields null. A
 * pattern that a constructor leaves out is set to "%", the SQL wildcard that matches any name,
 * except in the five-string constructor.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.data.rs.sql.ZConnection;

/**
 * The Class ConnectionParams.
 */
public class ConnectionParams
{
    /**
     * Public, so callers can also assign it directly; the constructors taking driver details never
     * set it, so it stays null there.
     */
    public ZConnection	connection = null;
    String	driver, url, user, password;
    String	namePattern, tablePattern;

    /** connection */
    public ZConnection getConnection()
    {
	return connection;
    }
        public void setConnection(ZConnection a)
	{
		connection = a;
	}
    /** driver name */
    public String getDriver()
	{
		return driver;
	}
        public void setDriver(String a)
	{
		driver = a;
	}
    /** jdbc url */
    public String getUrl()
	{
		return url;
	}
        public void setUrl(String a)
	{
		url = a;
	}
    /** user name */
    public String getUser()
	{
		return user;
	}
        public void setUser(String a)
	{
		user = a;
	}
    /** password */
    public String getPassword()
	{
		return password;
	}
        public void setPassword(String a)
	{
		password = a;
	}
    /** schema name pattern */
    public String getNamePattern()
	{
		return namePattern;
	}
        public void setNamePattern(String a)
	{
		namePattern = a;
	}
    /** table name pattern */
    public String getTablePattern()
	{
		return tablePattern;
	}
        public void setTablePattern(String a)
	{
		tablePattern = a;
	}

    /**
     * Unlike the four-string constructor below, this one leaves tablePattern null rather than "%",
     * and connection stays null.
     */
    public ConnectionParams(String driver, String url,
			    String user, String password,
			    String namePattern)
    {
        setDriver(driver);
		setUrl(url);
        setUser(user);
        setPassword(password);
        setNamePattern(namePattern);
    }

    public ConnectionParams(String driver, String url,
                            String user, String password,
                            String namePattern, String tablePattern)
    {
        setDriver(driver);
        setUrl(url);
        setUser(user);
        setPassword(password);
        setNamePattern(namePattern);
        setTablePattern(tablePattern);
    }

    /**
     * Both patterns become "%", so params built from driver, URL, user and password alone match
     * every schema and every table.
     */
    public ConnectionParams(String driver, String url, String user, String password)
    {
        setDriver(driver);
        setUrl(url);
        setUser(user);
        setPassword(password);
        setNamePattern("%"); // All //$NON-NLS-1$
        setTablePattern("%"); // All //$NON-NLS-1$
    }

    /**
     * Driver, url, user and password stay null on this path, so their getters return null for
     * params built from a connection.
     */
    public ConnectionParams(ZConnection connection)
    {
        setConnection(connection);
        setNamePattern("%"); // All //$NON-NLS-1$
        setTablePattern("%"); // All //$NON-NLS-1$
    }

    public ConnectionParams(ZConnection connection,
                            String namePattern)
    {
        setConnection(connection);
        setNamePattern(namePattern);
        setTablePattern("%"); // All //$NON-NLS-1$
    }

    public ConnectionParams(ZConnection connection,
                            String namePattern, String tablePattern)
    {
        setConnection(connection);
        setNamePattern(namePattern);
        setTablePattern(tablePattern);
    }

}
