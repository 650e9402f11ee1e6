package com.alsatec.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date format with a java.text.SimpleDateFormat pattern such as "yyyy-MM-dd". Values that are
 * no dates are shown as they are.
 */
public class ZDateFormat extends ZFormat {

    public ZDateFormat() {
        this("yyyy-MM-dd");
    }

    public ZDateFormat(String pattern) {
        super(pattern);
    }

    public String format(Object value) {
        if (value == null) {
            return "";
        }
        return value instanceof Date ? format((Date) value, getPattern()) : value.toString();
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
