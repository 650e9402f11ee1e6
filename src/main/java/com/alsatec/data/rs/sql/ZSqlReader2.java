/*
 * SQL rows reader that takes its connection from a ZCachedReader rather than opening its own.
 * getConnection2 asks the cached reader for a connection, readEnd closes the inherited connection
 * once the superclass has finished reading, and parameters() joins this reader's parameters with
 * those of the reader behind the cache. copy and clone hand the same ZCachedReader instance to the
 * other reader instead of duplicating it.
 */
package com.alsatec.data.rs.sql;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.data.rowset.RowsReaderException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * SQL rows reader that obtains its connection from a ZCachedReader.
 */
public class ZSqlReader2 extends ZSqlReader {

    /**
     * Source of connections and of extra parameters; it stays null until a constructor or setter
     * supplies it.
     */
    ZCachedReader cachedReader;

    @Override
    public int readEnd() throws RowsReaderException {
        // The superclass finishes its read first, and only then is the connection closed. A failed
        // close is printed, and the superclass's count is still returned.
        int t = super.readEnd();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    static final Logger logger = Logger.getLogger("ZSqlReader2");

    /**
     * 设置数据源的类型
     */
    public static final String TYPE = "二次数据源 ";

    public ZSqlReader2() {
    }

    public ZSqlReader2(ZCachedReader cachedDataReader, String sql) {
        setCachedReader(cachedDataReader);

        setSql(sql);
    }

    public ZCachedReader getCachedReader() {
        return cachedReader;
    }

    public void setCachedReader(ZCachedReader cachedDataReader) {
        this.cachedReader = cachedDataReader;
    }

    public String getType() {
        return TYPE;
    }

    @Override
    public Connection getConnection2(ZDataProvider parent) throws Exception {
        // With no cached reader set, this call throws NullPointerException.
        return cachedReader.getConnection(parent);
    }

    /**
     * Writes into the given reader, which then shares this reader's ZCachedReader. When this
     * reader has none, the target keeps the cached reader it already had.
     */
    public void copy(ZSqlReader2 reader) {
        super.copy(reader);
        if (cachedReader != null) {
            reader.setCachedReader(cachedReader);
        }
    }

    /**
     * Extends the editable property list with CachedReader, so the cached source can be set like
     * the text properties.
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] { new ZPropertyDescriptor("Name", String.class),
                new ZPropertyDescriptor("Parameters", Vector.class), new ZPropertyDescriptor("Sql", String.class),
                new ZPropertyDescriptor("Description", String.class),
                new ZPropertyDescriptor("CachedReader", ZCachedReader.class) };
    }

    /**
     * This reader's own parameters, then those of the reader it queries.
     */
    public Vector parameters() {
        // Works on a shallow copy, so addAll leaves the vector returned by super.parameters()
        // unchanged.
        Vector vector = (Vector) super.parameters().clone();
        if (cachedReader != null && cachedReader.getReader() != null) {
            vector.addAll(cachedReader.getReader().parameters());
        }
        return vector;
    }

    public Object clone() {
        ZSqlReader2 reader = (ZSqlReader2) super.clone();
        // The clone refers to the same ZCachedReader object as this reader.
        reader.cachedReader = (cachedReader == null ? null : cachedReader);
        return reader;
    }
}
