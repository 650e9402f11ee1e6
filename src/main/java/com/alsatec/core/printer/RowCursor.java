/*
 * Declares a cursor with open, fetch, isEnd and close operations.
 */
package com.alsatec.core.printer;

public interface RowCursor {

    boolean isEnd();

    void open();

    void fetch();

    void close();
}
