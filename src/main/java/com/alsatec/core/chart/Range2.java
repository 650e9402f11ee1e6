/*
 * Holds a start, end, offset and text; span() measures from offset to end, not from start, so
 * start 3, end 10, offset 4 gives a span of 6.
 */
package com.alsatec.core.chart;

public final class Range2 {

    public Range2(final int start, final int end, final int offset, final String text) {
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.text = text;
    }

    public final int span() {
        return end - offset;
    }

    public final int offset() {
        return offset;
    }

    public final int start() {
        return start;
    }

    public final int end() {
        return end;
    }

    int start;
    int end;
    int offset;

    String text;

}
