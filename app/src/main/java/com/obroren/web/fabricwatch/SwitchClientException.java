package com.obroren.web.fabricwatch;

/**
 *	Exception thrown by the <code>DocClient</code>s indicating a general error condition.
 */
public abstract class SwitchClientException
    extends Exception
{
    // Severity Levels
    public static final byte INFO = 0;
    public static final byte WARNING = 1;
    public static final byte ERROR = 2;

    private byte severity;

    /**
     * severity is expected to be INFO, WARNING or ERROR; the value is stored unchecked.
     */
    protected SwitchClientException(String msg, byte severity)
    {
        super(msg);
        this.severity = severity;
    }

    public byte getSeverity()
    {
        return severity;
    }
}
