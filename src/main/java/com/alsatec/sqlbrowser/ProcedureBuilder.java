/*
 * Pairs a ZConnection with a procedure call string and hands out the connection's login fields as
 * a ConnectionParams.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.data.rs.sql.ZConnection;

/**
 * The result of StoredProcedureBuilder: the connection and the procedure call.
 */
public class ProcedureBuilder
{
    ZConnection connection;

    String procedure;

    public ProcedureBuilder(ZConnection connection, String procedure)
    {
        this.connection = connection;
        this.procedure = procedure;
    }

    public ConnectionParams getParams()
    {
        // Builds a new ConnectionParams on every call from the connection's driver, url, user and
        // password; a null connection throws here.
        return new ConnectionParams(connection.getDriver(), connection.getUrl(),
                connection.getUser(), connection.getPassword());
    }

    public String getProcedure()
    {
        return procedure;
    }
}
