/*
 * Pageable state constants plus a check for whether printing is exhausted.
 */
package com.alsatec.core.printer;

public interface Pageable {

    public static final int STATE_START = 1;
    public static final int STATE_PRINTING = 2;
    public static final int STATE_BREAK = 3;
    public static final int STATE_END = 4;

    boolean isExhausted();

}
