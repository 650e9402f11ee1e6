/*
 * Returns a fixed start-to-end slice of the first parameter, which is cast to String, clipping the
 * end to the string's length.
 */
package com.alsatec.data.fun;

public class Substring {
    private int start = 0;
    private int end = 0;

    /**
     * Leaves start and end at zero, so substring returns the whole string unchanged.
     */
    public Substring(int required) {
    }

    public Substring(int required, int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Object substring(Object[] params) {
        if (params == null) {
            return null;
        }
        String v = (String) params[0];
        if (end == 0) {
            return v;
        }

        // The end is clipped to the length, so with end 10 and "abc" the slice runs from start to
        // 3.
        int end2 = end;
        if (v.length() < end) {
            end2 = v.length();
        }
        return v.substring(start, end2);
    }

}
