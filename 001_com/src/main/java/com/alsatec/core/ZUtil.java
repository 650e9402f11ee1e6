package com.alsatec.core;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

/**
 * Static helpers shared by the engine and the designer: logging of messages and exceptions.
 */
public final class ZUtil {

    private ZUtil() {
    }

    /**
     * Logs the message at debug level and hands it back, so a caller can throw it on.
     */
    public static String debug(Logger logger, String message) {
        logger.debug(message);
        return message;
    }

    /**
     * Logs an exception under the logger of the given name.
     */
    public static String debug(String loggerName, Throwable e) {
        return debug(Logger.getLogger(loggerName), toString(e));
    }

    /**
     * Logs an exception's stack trace, cut to maxLength characters.
     */
    public static String debug(Logger logger, Throwable e, int maxLength) {
        return debug(logger, toString(e, maxLength));
    }

    /**
     * The exception with its stack trace as text.
     */
    public static String toString(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /**
     * The exception with its stack trace as text, cut to maxLength characters.
     */
    public static String toString(Throwable e, int maxLength) {
        String text = toString(e);
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
