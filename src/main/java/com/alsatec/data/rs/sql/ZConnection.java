/*
 * Describes and opens JDBC connections, keeping them in a static pool keyed by the ZConnection
 * itself, so objects with equal settings share one Connection. getConnection first looks in the
 * pool; otherwise it expands ${...} expressions in driver, url, user and password, decrypts a
 * password containing a comma, loads the driver class, opens the connection through DriverManager
 * and pools it unless NO_CACHE is set. poolInfo and closePools read and empty that shared pool.
 * Equality compares driver, url, user and password but not name, and hashCode uses only url.
 */
package com.alsatec.data.rs.sql;

import bsh.DataItem;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.AppPaths;
import com.alsatec.core.DesCipher;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.ExpressionContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ZConnection implements ZPropertyAccessor, DataItem
{
	/**
	 * Keys are mutable ZConnection objects: changing driver, url, user or password after pooling
	 * changes equality and hash, so the stored entry is no longer found under that object.
	 */
	transient static Map pool = new HashMap();

	private static Logger log = Logger.getLogger( "ZConnection" );

	/**
	 * Read once when the class loads; when set, every call opens a new connection that closePools
	 * never sees.
	 */
	public static boolean NO_CACHE = AppPaths.getProperty( "no.connection.cache" )!=null;

	private String driver;
	private String url;
	private String user;
	private String password;
	private String name;

	public ZConnection( String name, String driver, String url, String user, String password )
	{
		super();
		this.name = name;
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public ZConnection()
	{
		super();
	}

	public ZPropertyDescriptor[] getRegistrableProperties()
	{
		// The password is exposed as PasswordX, so property access goes through the encrypted form
		// handled by getPasswordX and setPasswordX.
		return new ZPropertyDescriptor[]
		{
				ZComponentConstants.NAME, new ZPropertyDescriptor( "Driver", stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass ),
				new ZPropertyDescriptor( "User", stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass ),
				new ZPropertyDescriptor( "PasswordX", stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass ),
				new ZPropertyDescriptor( "Url", stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass ) };
	}

	public Connection getConnection( ZDataProvider evaluator ) throws Exception
	{
		// The lookup uses the raw fields before expansion, so an expression that evaluates
		// differently later still returns the connection already pooled for this key.
		Connection c = ( Connection ) pool.get( this );
		if ( c == null )
		{

			try
			{
				String dbDriver = eval( evaluator, getDriver() );
				String dbUrl = eval( evaluator, getUrl() );
				String dbUser = eval( evaluator, getUser() );
				String dbPassword = eval( evaluator, getPassword() );
				// a comma marks an encrypted password
				if ( dbPassword != null && dbPassword.indexOf( ',' ) != -1 )
				{
					dbPassword = DesCipher.decrypt( dbPassword );
				}

				// Loading the driver class lets it register with DriverManager before the
				// connection is requested.
				Class.forName( dbDriver );

				c = DriverManager.getConnection( dbUrl, dbUser, dbPassword );
				if ( !NO_CACHE )
					pool.put( this, c );

			}
			catch ( ClassNotFoundException ex )
			{
				// A failure is rethrown and nothing is pooled, so the next call tries again.
				throw ex;
			}
			catch ( SQLException ex )
			{
				throw ex;

			}
		}

		return c;

	}

	public static String poolInfo()
	{
		String info = "";
		for ( Iterator itr = pool.keySet().iterator(); itr.hasNext(); )
		{
			ZConnection conn = ( ZConnection ) itr.next();

			info += "name     :" + conn.name + "<BR>";
			info += "driver   :" + conn.driver + "<BR>";
			info += "url      :" + conn.url + "<BR>";
			info += "user     :" + conn.user + "<BR>";
			// The password is only shown masked, or empty when null.
			info += "password :" + ( conn.password == null ? "" : "********" ) + "<BR>";
			info += "<BR>";

		}
		return info;
	}

	public static void closePools()
	{
		// A failure closing one connection is printed and the rest are still closed; the pool is
		// cleared afterwards in every case.
		Collection collection = pool.values();
		for ( Iterator itr = collection.iterator(); itr.hasNext(); )
		{
			Connection conn = ( Connection ) itr.next();
			try
			{
				conn.close();
			}
			catch ( SQLException e )
			{

				e.printStackTrace();
			}
		}
		pool.clear();
	}

	public Connection getConnection() throws Exception
	{

		// Expressions are evaluated against the shared ExpressionContext.
		return getConnection( ExpressionContext.getInstance() );

	}

	public static String eval( ZDataProvider defaultEvaluator, String value )
	{
		if ( value == null )
			return value;
		if ( value.indexOf( "${" ) > -1 )
		{

			// A provider that is not null must be an ExpressionContext or the cast throws; null
			// falls back to the shared instance.
			ExpressionContext evaluator = defaultEvaluator != null ? ( ExpressionContext ) defaultEvaluator : ExpressionContext.getInstance();

			value = ( String ) evaluator.evaluate( value );
		}
		return value;
	}

	public boolean equals( Object obj )
	{
		if ( !( obj instanceof ZConnection ) )
		{
			return false;
		}

		ZConnection t = ( ZConnection ) obj;

		{
			String o1 = getDriver();
			String o2 = t.getDriver();
			// Two null fields count as equal here.
			if ( !( o1 == null ? o2 == null : o1.equals( o2 ) ) )
				return false;
		}
		{
			String o1 = getUrl();
			String o2 = t.getUrl();
			if ( !( o1 == null ? o2 == null : o1.equals( o2 ) ) )
				return false;
		}
		{
			String o1 = getUser();
			String o2 = t.getUser();
			if ( !( o1 == null ? o2 == null : o1.equals( o2 ) ) )
				return false;
		}
		{
			String o1 = getPassword();
			String o2 = t.getPassword();
			if ( !( o1 == null ? o2 == null : o1.equals( o2 ) ) )
				return false;
		}
		return true;
	}

	public String getDriver()
	{
		return driver;
	}

	public String getPassword()
	{
		return password;
	}

	public String getUrl()
	{
		return url;
	}

	public String getUser()
	{
		return user;
	}

	public Object clone()
	{
		// The clone equals the original, so it maps to the same pooled connection.
		ZConnection c = new ZConnection();
		c.name = this.name;
		c.driver = this.driver;
		c.url = this.url;
		c.user = this.user;
		c.password = this.password;

		return c;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{

		return name;
	}

	public void setDriver( String dbDriver )
	{
		this.driver = dbDriver;
	}

	public void setPassword( String dbPassword )
	{
		this.password = dbPassword;
	}

	public void setPasswordX( String dbPassword )
	{
		// Stores the decrypted form, so getPassword, equals and getConnection see plain text.
		this.password = DesCipher.decrypt( dbPassword );
	}

	public String getPasswordX()
	{
		return DesCipher.encrypt( password );
	}

	public void setUrl( String dbUrl )
	{
		this.url = dbUrl;
	}

	public void setUser( String dbUser )
	{
		this.user = dbUser;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		// Hashing only the url stays consistent with equals, since equal objects share a url.
		if ( url == null )
			return 1;
		return url.hashCode();
	}

	public String getName()
	{
		return name;
	}

	public void setName( String string )
	{
		name = string;
	}

	public Object getValue()
	{
		try
		{
			// Any failure is printed and reported as null.
			return getConnection();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return null;
	}

	public static void main( String args[] )
	{
		try
		{

			// Tries one connection with fixed settings and no user or password; any failure is
			// printed.
			ZConnection conn = new ZConnection( null, "com.alsatec.db.JndiDriver", "FACTORY=weblogic.jndi.WLInitialContextFactory;URL=t3://203.0.113.46:7001;DATASOURCE=TestOn88", null, null );
			conn.getConnection();

		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

	}
	/**
	 * Cached String class, filled on first use by getRegistrableProperties.
	 */
	static Class stringClass;

	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			// The checked lookup failure is turned into an Error, so callers need no throws
			// clause.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

}
