package com.alsatec.sqlbrowser;

import com.alsatec.data.rs.sql.ZConnection;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * Table and column names of a database, read from the JDBC metadata of a connection. A failing
 * lookup prints its error and gives the names read so far.
 */
public class SchemaSource
{
    ZConnection connection;

    public SchemaSource(ZConnection connection)
    {
        this.connection = connection;
    }

    public ZConnection getConnection()
    {
        return connection;
    }

    public Vector getTableNames(String catalog, String schema, String type)
    {
        Vector names = new Vector();
        try
        {
            ResultSet rs = connection.getConnection().getMetaData().getTables(catalog, schema, null,
                    new String[] { type });
            while (rs.next())
                names.add(rs.getString(3));
            rs.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return names;
    }

    public Vector getColumnNames(String table)
    {
        Vector names = new Vector();
        try
        {
            DatabaseMetaData md = connection.getConnection().getMetaData();
            ResultSet rs = md.getColumns(null, null, table, null);
            while (rs.next())
                names.add(rs.getString(4));
            rs.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return names;
    }
}
