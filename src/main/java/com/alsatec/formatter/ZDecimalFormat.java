package com.alsatec.formatter;

import java.text.DecimalFormat;

/**
 * A number format with a java.text.DecimalFormat pattern such as "#,##0.00". Text that is a
 * number is formatted as that number; other values are shown as they are.
 */
public class ZDecimalFormat extends ZFormat {

    public ZDecimalFormat() {
        this("#,##0.00");
    }

    public ZDecimalFormat(String pattern) {
        super(pattern);
    }

    public String format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            try {
                value = new java.math.BigDecimal(((String) value).trim());
            } catch (NumberFormatException e) {
                return (String) value;
            }
        }
        return value instanceof Number ? format((Number) value, getPattern()) : value.toString();
    }

    public static String format(Number value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
