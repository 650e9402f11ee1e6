/*
 * Opens a binary or character stream on one cell of a JDBC result set, with zero-based row and
 * column indexes. Each call moves the shared result set cursor to the requested row first, so a
 * stream opened earlier may stop being valid after a later call.
 */
package com.alsatec.data.rs.sql;

import com.alsatec.data.rowset.RowsSource;

import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class ResultSetStreamReader implements
        RowsSource {
    ResultSet resultSet;

    public ResultSetStreamReader(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Adds one to each index because JDBC rows and columns start at 1: row 0, column 2 reads row
     * 1, column 3. If a SQLException occurs, for example because a forward-only result set rejects
     * absolute positioning, it is printed and null is returned.
     */
    public final InputStream openStream(int rowIndex,
            int columnIndex) {
        InputStream isr = null;
        try {
            resultSet.absolute(rowIndex+1);

            isr = resultSet.getBinaryStream(columnIndex + 1);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return isr;
    }

    /**
     * Positions the cursor the same way as openStream, but reads the cell as characters. Returns
     * null when positioning or reading fails.
     */
    public final Reader openReader(int rowIndex,
            int columnIndex) {
        Reader isr = null;
        try {
            resultSet.absolute(rowIndex+1);
            isr = resultSet.getCharacterStream(columnIndex + 1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isr;
    }

}
