/*
 * Connects to a WebLogic JNDI naming service, looks up a named data source and prints every table
 * it exposes. getInitialContext builds the JNDI environment; listTables uses it, reads table
 * metadata and writes one line per table to standard output.
 */
package com.alsatec.sqlbrowser;

import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class TableLister
{
	private static Context getInitialContext() throws Exception
	{
		String url = "t3://localhost:7001"; // if using Weblogic Server

		String username = null;
		String password = null;

		java.util.Properties env = null;

		try
		{
			env = new java.util.Properties();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
			env.put(Context.PROVIDER_URL, url);

			if (username != null)
			{
				env.put(Context.SECURITY_PRINCIPAL, username);
				env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
			}

			// Any failure creating the context is reported on standard output and then rethrown to
			// the caller.
			return new InitialContext(env);
		}
		catch (Exception e)
		{
			System.out.println("Unable to connect to WebLogic server at " + url);
			System.out.println("Please make sure that the server is running.");
			throw e;
		}
	}

	public static void listTables(String[] args) throws Exception
	{
		Context ic = getInitialContext();
		DataSource ds = (javax.sql.DataSource) ic.lookup("examples-dataSource-demoPool");
		// The connection and result set are closed automatically when the block ends, whether it
		// finishes normally or throws.
		try (java.sql.Connection conn = ds.getConnection();
				ResultSet rs = conn.getMetaData().getTables(null, null, null,
					new String[] { "TABLE" }))
		{
			java.util.Vector v = new java.util.Vector();
			while (rs.next())
			{
				// Names are schema-qualified as in the procedure list: schema "app" and table "t"
				// print "app.t", a blank schema prints just "t".
				String schema = rs.getString(2);
				if (schema == null || schema.trim().equals(""))
				{
					v.add(rs.getString(3));
				}
				else
					v.add(schema + "." + rs.getString(3));

			}

			for (String table : (Vector<String>) v)
			{
				System.out.println(table);
			}
			System.out.println("Success connect Mysql Connection Pool!");
		}
		catch (Exception e)
		{
			// The error is printed and rethrown, so the caller still sees the failure.
			System.out.print("get data error!");
			e.printStackTrace();
			throw e;
		}
	}
}
