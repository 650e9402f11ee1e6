/*
 * Statement over a DbConnection in which every execute path goes through executeInternal. That
 * method optionally rewrites the SQL with nativeSQL, closes the previous result and stores the
 * QueryResult returned by connection.executeSql in currentResult. The result set, the update count
 * and the answer of execute are all read from that single object, so only one result is open per
 * statement. Results are reported as forward-only and read-only, and batching is rejected. The
 * overloads that take key or column arguments return fixed values without running SQL.
 */
package com.alsatec.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class JndiStatement implements Statement {

    /**
     * The returned object is the statement's current result, so the next execute or close closes
     * it.
     */
    public final ResultSet executeQuery(String s) throws SQLException {
        executeInternal(s);
        return currentResult;
    }

    /**
     * Returns -1 when executeSql produced no result.
     */
    public final int executeUpdate(String s) throws SQLException {
        executeInternal(s);
        if (currentResult == null) {
            return -1;
        } else {
            return currentResult.getUpdateCount();
        }
    }

    /**
     * Nothing marks the statement closed, so later execute calls still run.
     */
    public final void close() {
        closeCurrentResult();
        currentResult = null;
    }

    /**
     * No field size limit is kept; the setter ignores its value.
     */
    public final int getMaxFieldSize() {
        return 0;
    }

    public final void setMaxFieldSize(int i) {}

    public final int getMaxRows() {
        return maxRows;
    }

    /**
     * 0 means no limit. Any other value is applied by executeInternal through a SET MAXROWS
     * prefix.
     */
    public final void setMaxRows(int i) {
        maxRows = i;
    }

    public final void setEscapeProcessing(boolean flag) {
        escapeProcessing = flag;
    }

    public final int getQueryTimeout() {
        return 0;
    }

    public final void setQueryTimeout(int i) {}

    public final void cancel() {}

    public final SQLWarning getWarnings() {
        return null;
    }

    public final void clearWarnings() {}

    public final void setCursorName(String s) {}

    /**
     * Answers false when there is no result, and otherwise whatever the QueryResult says about
     * being a result set.
     */
    public final boolean execute(String s) throws SQLException {
        executeInternal(s);
        if (currentResult == null) {
            return false;
        } else {
            return currentResult.isResultSet();
        }
    }

    public final ResultSet getResultSet() {
        return currentResult;
    }

    public final int getUpdateCount() {
        if (currentResult == null) {
            return -1;
        } else {
            return currentResult.getUpdateCount();
        }
    }

    /**
     * Each execution yields a single result, so there is never a next one.
     */
    public final boolean getMoreResults() {
        return false;
    }

    /**
     * Only 1000, which is ResultSet.FETCH_FORWARD, is accepted. Any other direction raises
     * SqlErrors error 19.
     */
    public final void setFetchDirection(int i) throws SQLException {
        if (i != 1000) {
            throw SqlErrors.createException(19);
        } else {
            return;
        }
    }

    public final int getFetchDirection() {
        return 1000;
    }

    public final void setFetchSize(int i) {}

    /**
     * Always reports 1, whatever was passed to setFetchSize.
     */
    public final int getFetchSize() {
        return 1;
    }

    /**
     * 1007 is ResultSet.CONCUR_READ_ONLY.
     */
    public final int getResultSetConcurrency() {
        return 1007;
    }

    /**
     * 1003 is ResultSet.TYPE_FORWARD_ONLY.
     */
    public final int getResultSetType() {
        return 1003;
    }

    /**
     * Batch calls raise the same SqlErrors error 19 as an unsupported fetch direction.
     */
    public final void addBatch(String s) throws SQLException {
        throw SqlErrors.createException(19);
    }

    public final void clearBatch() throws SQLException {
        throw SqlErrors.createException(19);
    }

    public final int[] executeBatch() throws SQLException {
        throw SqlErrors.createException(19);
    }

    public final Connection getConnection() {
        return connection;
    }

    /**
     * Package-private, so instances are made by code in com.alsatec.db. Escape processing starts
     * on.
     */
    JndiStatement(DbConnection connection1) {
        escapeProcessing = true;
        connection = connection1;
    }

    private void executeInternal(String s) throws SQLException {
        // The rewrite happens before the limit prefix is added, so the SET MAXROWS text never
        // passes through nativeSQL.
        if (escapeProcessing) {
            s = connection.nativeSQL(s);
        }
        // The old result is closed before the new one is stored, which keeps at most one result
        // open.
        closeCurrentResult();
        if (maxRows == 0) {
            currentResult = connection.executeSql(s);
        } else {
            // the row limit is set for this query only and reset afterwards
            try {
                // With maxRows 50, "SELECT a FROM t" is sent as "SET MAXROWS 50;SELECT a FROM t".
                // The limit lives on the shared connection, so the reset runs on success and on
                // failure; if that reset itself throws in the catch, its exception replaces the
                // original.
                s = (new StringBuffer()).append("SET MAXROWS ").append(maxRows).append(";").append(s)
                        .toString();
                currentResult = connection.executeSql(s);
                s = "SET MAXROWS 0";
                connection.executeSql(s);
            } catch (SQLException sqlexception) {
                s = "SET MAXROWS 0";
                connection.executeSql(s);
                throw sqlexception;
            }
        }
    }

    /**
     * Clearing the field after closing makes a second close a no-op.
     */
    private void closeCurrentResult() {
        if (currentResult != null) {
            currentResult.close();
            currentResult = null;
        }
    }

    private boolean escapeProcessing;

    private int maxRows;

    private DbConnection connection;

    /**
     * The single result that every result and update-count getter reads.
     */
    private QueryResult currentResult;

    /**
     * Reports HOLD_CURSORS_OVER_COMMIT whatever the connection does.
     */
    public int getResultSetHoldability() throws SQLException {
        return ResultSet.HOLD_CURSORS_OVER_COMMIT;
    }

    public boolean getMoreResults(int i) throws SQLException {
        return false;
    }

    /**
     * This overload and the ones below it do not run the SQL. They return 0 or false, and
     * getGeneratedKeys returns null.
     */
    public int executeUpdate(String s, int i) throws SQLException {
        return 0;
    }

    public boolean execute(String s, int i) throws SQLException {
        return false;
    }

    public int executeUpdate(String s, int columnIndexes[]) throws SQLException {
        return 0;
    }

    public boolean execute(String s, int columnIndexes[]) throws SQLException {
        return false;
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        return null;
    }

    public int executeUpdate(String s, String columnNames[]) throws SQLException {
        return 0;
    }

    public boolean execute(String s, String columnNames[]) throws SQLException {
        return false;
    }
}
