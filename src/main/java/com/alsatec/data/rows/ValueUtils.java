/*
 * Static helpers for row values: adding two numbers of the same boxed type, building and
 * overwriting fixed-width text in a StringBuffer, turning a string into a typed value chosen by
 * class name, and formatting, comparing and parsing date and time values. The methods share no
 * state and can be called in any order. Each date formatter or parser is created per call with the
 * default locale and time zone.
 */
package com.alsatec.data.rows;

import com.alsatec.core.ZMessages;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ValueUtils
{
    /**
     * A null operand yields the other operand unchanged; when both are null, or v1 is a type not
     * checked below, the result is null. v2 must be the same boxed type as v1, otherwise the cast
     * throws ClassCastException.
     */
    public static Number add2(Number v1, Number v2)
    {
        if (v1 == null && v2 != null)
        {
            return v2;
        }

        if (v2 == null && v1 != null)
        {
            return v1;
        }

        // Primitive sums wrap on overflow, e.g. Integer 2147483647 plus 1 gives -2147483648.
        if (v1 instanceof Integer)
        {
            return new Integer(((Integer) v1).intValue() + ((Integer) v2).intValue());
        }

        if (v1 instanceof Long)
        {
            return new Long(((Long) v1).longValue() + ((Long) v2).longValue());
        }

        if (v1 instanceof Double)
        {
            return new Double(((Double) v1).doubleValue() + ((Double) v2).doubleValue());
        }

        if (v1 instanceof Float)
        {
            return new Float(((Float) v1).floatValue() + ((Float) v2).floatValue());
        }

        // The shorts are added as ints and cast back, so the sum wraps into the short range, e.g.
        // 32767 + 1 gives -32768.
        if (v1 instanceof Short)
        {
            short v = (short) (((Short) v1).shortValue() + ((Short) v2).shortValue());

            return new Short(v);
        }

        if (v1 instanceof BigInteger)
        {
            return ((java.math.BigInteger) v1).add((java.math.BigInteger) v2);
        }

        if (v1 instanceof BigDecimal)
        {
            return ((java.math.BigDecimal) v1).add((java.math.BigDecimal) v2);
        }

        return null;
    }

    /**
     * Returns a new buffer of exactly length spaces, suited as a fixed-width canvas for overwrite
     * and overwriteRange; zero gives an empty buffer.
     */
    public static StringBuffer spaces(int length)
    {
        StringBuffer sb = new StringBuffer(length);
        for (int i = 0; i < length; i++)
        {
            sb.append(" ");
        }
        return sb;
    }

    /**
     * overwrite a string to position
     *
     * @param sb
     * @param s
     * @param startpos
     */
    public static boolean overwrite(StringBuffer sb, String s, int startpos)
    {
        // Copies s into sb from startpos without growing the buffer, dropping characters that
        // would fall past the end, e.g. "abcdef" with "XYZ" at 4 becomes "abcdXY". Returns false
        // with sb unchanged when s is null or startpos is at or past the end.
        int length = sb.length();

        if (s == null)
        {
            return false;
        }

        if (length <= startpos)
        {
            return false;
        }

        int overLen = startpos + s.length();
        if (overLen > length)
        {
            overLen = length;
        }

        int i = startpos;

        for (; i < overLen; i++)
        {
            sb.setCharAt(i, s.charAt(i - startpos));
        }

        return true;
    }

    /**
     * overwrite a range with a string, left aligned when clockwise, else right aligned
     *
     * @param sb
     * @param s
     * @param start
     * @param end
     * @param clockwise
     */
    public static boolean overwriteRange(StringBuffer sb, String s, int start, int end, boolean clockwise)
    {
        // Writes s into sb between start and end, clipped to the buffer; returns false with sb
        // unchanged when s is null or start is at or past the buffer end.
        int length = sb.length();

        if (s == null)
        {
            return false;
        }

        if (length <= start)
        {
            return false;
        }

        if (end > length)
        {
            end = length;
        }

        if (end - start > s.length())
        {
        }

        int sl = s.length();
        int i;
        // Left-aligned: copies from start while below end, keeping the leading characters of a
        // too-long s, e.g. ten dots with "ab", start 2, end 5 gives "..ab......".
        if (clockwise)
        {
            for (i = start; i < end && i - start < sl; i++)
            {
                sb.setCharAt(i, s.charAt(i - start));
            }
        }
        else
        {
            // Right-aligned: walks backwards from end itself, so index end is written here while
            // the left-aligned branch stops before it, and the trailing characters of a too-long s
            // survive; the same example gives "....ab....".
            for (i = Math.min(end, length - 1); i >= start && sl > 0; i--)
            {
                sb.setCharAt(i, s.charAt(--sl));
            }
        }

        return true;
    }

    /**
     * get java object from string and class type name
     *
     * @param value
     * @param className
     * @return
     */
    public static Object parseValue(String value, String className)
    {
        // A null value returns null before className is looked at, so even an unknown class name
        // passes; otherwise className must be non-null.
        if (value == null)
        {
            return null;
        }

        // Boolean.valueOf gives true only for "true" in any letter case; any other text gives
        // false, not an error.
        if (className.equals(Boolean.class.getName()))
        {
            return Boolean.valueOf(value);
        }
        else
        {
            if (className.equals(Byte.class.getName()))
            {
                return new Byte(Byte.parseByte(value));
            }
            else
            {
                if (className.equals(java.math.BigInteger.class.getName()))
                {
                    return new BigInteger(value);
                }
                else
                {
                    if (className.equals(BigDecimal.class.getName()))
                    {
                        return new BigDecimal(value);
                    }
                    else
                    {
                        // Both date class names produce a java.sql.Date, which expects the
                        // yyyy-[m]m-[d]d form; Time and Timestamp likewise use the JDBC escape
                        // formats and throw IllegalArgumentException on other text.
                        if (className.equals(java.sql.Date.class.getName())
                            || className.equals(java.util.Date.class.getName()))
                        {
                            return java.sql.Date.valueOf(value);
                        }
                        else
                        {
                            if (className.equals(java.sql.Time.class.getName()))
                            {
                                return java.sql.Time.valueOf(value);
                            }
                            else
                            {
                                if (className.equals(java.sql.Timestamp.class.getName()))
                                {
                                    return java.sql.Timestamp.valueOf(value);
                                }
                                else
                                {
                                    // Numeric text that cannot be parsed surfaces as
                                    // NumberFormatException from the parse call or constructor.
                                    if (className.equals(Double.class.getName()))
                                    {
                                        return new Double(Double.parseDouble(value));
                                    }
                                    else
                                    {
                                        if (className.equals(Float.class.getName()))
                                        {
                                            return new Float(Float.parseFloat(value));
                                        }
                                        else
                                        {
                                            if (className.equals(Integer.class.getName()))
                                            {
                                                return new Integer(Integer.parseInt(value));
                                            }
                                            else
                                            {
                                                if (className.equals(String.class.getName()))
                                                {
                                                    return value.toString();
                                                }
                                                else
                                                {
                                                    // Any class name not matched above, such as Long or
                                                    // Short, is rejected here.
                                                    throw new IllegalArgumentException(className
                                                                                       + ZMessages
                                                            .getString("ZRowsService.13")); //$NON-NLS-2$
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * formate timestamp value on specified format.
     *
     * @param value
     * @param format
     * @param defaultValue
     * @return
     */
    public static String formatTimestamp(Timestamp value, String format, String defaultValue)
    {
        // A null value gives defaultValue, a null format falls back to toString, otherwise a new
        // SimpleDateFormat applies the pattern.
        if (value == null)
        {
            return defaultValue;
        }

        if (format == null)
        {
            return value.toString();
        }

        return new SimpleDateFormat(format).format(value);
    }

    /**
     * formate date value on specified format.
     *
     * @param format
     * @return
     */
    public static String formatDate(java.util.Date value, String format, String defaultValue)
    {
        // Same rules as formatTimestamp; any java.util.Date, including its java.sql subclasses, is
        // accepted.
        if (value == null)
        {
            return defaultValue;
        }

        if (format == null)
        {
            return value.toString();
        }

        return new SimpleDateFormat(format).format(value);
    }

    /**
     * formatTime
     */
    public static String formatTime(Time value, String format, String defaultValue)
    {
        if (value == null)
        {
            return defaultValue;
        }

        if (format == null)
        {
            return value.toString();
        }

        return new SimpleDateFormat(format).format(value);
    }

    /**
     * compare values of type Comparable.
     *
     * @param s
     * @param t
     * @return
     */
    public static int compareValues(Comparable s, Comparable t)
    {
        // Nulls sort before any non-null value, e.g. (null, 5) gives -1 and (5, null) gives 1; two
        // non-null values use s.compareTo(t) and must be mutually comparable.
        if (s == null && t == null)
        {
            return 0;
        }

        if (s == null && t != null)
        {
            return -1;
        }

        if (s != null && t == null)
        {
            return 1;
        }

        return s.compareTo(t);
    }

    /**
     * parse timestamp from string.
     *
     * @param string
     * @param format
     * @param defaultValue
     * @return
     */
    public static Timestamp parseTimestamp(String string, String format, Timestamp defaultValue)
    {
        // Only a ParseException is mapped to defaultValue; other exceptions, such as those from a
        // null argument, propagate. parse(String) reads from the start of the text with a lenient
        // formatter, so trailing text is ignored and out-of-range fields roll over.
        try
        {
            SimpleDateFormat df = new SimpleDateFormat(format);

            java.util.Date d = df.parse(string);

            return new Timestamp(d.getTime());
        }
        catch (ParseException e)
        {
            return defaultValue;
        }
    }

    /**
     * parse date from string.
     *
     * @param string
     * @param format
     * @param defaultValue
     * @return
     */
    public static Date parseSqlDate(String string, String format, Date defaultValue)
    {
        // Same rules as parseTimestamp; the java.sql.Date is built from the parsed millisecond
        // instant, so any time of day the pattern captured stays in the value.
        try
        {
            SimpleDateFormat df = new SimpleDateFormat(format);

            java.util.Date d = df.parse(string);

            return new Date(d.getTime());
        }
        catch (ParseException e)
        {
            return defaultValue;
        }
    }
}
