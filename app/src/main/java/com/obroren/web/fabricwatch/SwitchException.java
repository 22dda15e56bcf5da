package com.obroren.web.fabricwatch;

/**
 *	Exception thrown by the <code>DocClient</code>s indicating a switch error condition.
 */
public class SwitchException
    extends SwitchClientException
{
    public SwitchException(String msg)
    {
        // Switch errors always carry ERROR severity.
        super(msg, ERROR);
    }
}
