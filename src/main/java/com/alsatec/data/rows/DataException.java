package com.alsatec.data.rows;

/**
 * data exception with an optional nested exception and detail object.
 */
public class DataException extends Exception
{
    /**
     * nesting exception
     */
    private Exception cause;

    /**
     * user custom detail object
     */
    private Object detail;

    /**
     * constructor
     */
    public DataException()
    {
    }

    /**
     * constructor
     *
     * @param message
     */
    public DataException(String message)
    {
        super(message);
    }

    /**
     * constructor
     *
     * @param ex
     */
    public DataException(Exception ex)
    {
        // Kept in its own field; Throwable's getCause() does not see it, so read it through
        // getInnerException.
        this.cause = ex;
    }

    /**
     * constructor
     *
     * @param detail
     */
    public DataException(Object detail)
    {
        // Overload choice is by static type: a String argument goes to the message constructor and
        // an Exception to the cause one, so only other types land here.
        this.detail = detail;
    }

    /**
     * constructor
     *
     * @param ex
     * @param detail
     */
    public DataException(Exception ex, Object detail)
    {
        this.cause = ex;
        this.detail = detail;
    }

    /**
     * constructor
     *
     * @param message
     * @param ex
     */
    public DataException(String message, Exception ex)
    {
        super(message);
        this.cause = ex;
    }

    /**
     * constructor
     *
     * @param message
     * @param obj
     */
    public DataException(String message, Object obj)
    {
        super(message);
        this.detail = obj;
    }

    /**
     * constructor
     *
     * @param message
     * @param ex
     * @param detail
     */
    public DataException(String message, Exception ex, Object detail)
    {
        super(message);
        this.cause = ex;
        this.detail = detail;
    }

    /**
     * get cause
     *
     * @return
     */
    public Exception getInnerException()
    {
        return cause;
    }

    /**
     * get detail
     *
     * @return
     */
    public Object getDetail()
    {
        return detail;
    }

    /**
     * combine message info
     *
     * @return
     */
    public String getMessage()
    {
        super.getMessage();
        // Joins both messages with a newline and a space, so "load failed" with cause "timeout"
        // gives "load failed\n timeout".
        if (cause != null)
        {
            return super.getMessage() == null ? cause.getMessage() : super.getMessage() + "\n " + cause.getMessage();
        }
        else
        {
            return super.getMessage();
        }
    }
}
