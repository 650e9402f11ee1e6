/*
 * Checked exception for row-reading failures; it can carry an underlying Exception whose message
 * getMessage merges in.
 */
package com.alsatec.data.rowset;

/**
 * 表格数据流读取的错误
 * 
 */
public final class RowsReaderException extends Exception
{

    /**
     * the true cause
     */
    private Exception cause;

    public RowsReaderException()
    {
    }

    public RowsReaderException(String msg)
    {
        super(msg);
    }

    public RowsReaderException(String msg, Exception cause)
    {
        super(msg);
        // The cause is held in its own field; super is given only the message.
        this.cause = cause;
    }

    public final String getMessage()
    {
        super.getMessage();
        if (cause != null)
        {
            // When both messages exist, the result is the own message, a newline and a space, then
            // the cause's message; with no own message, only the cause's message is returned.
            return super.getMessage() == null ? cause.getMessage() : super.getMessage() + "\n " + cause.getMessage();
        }
        else
        {
            return super.getMessage();
        }
    }
}
