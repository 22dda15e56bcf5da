/*
 * A SwitchException subtype that adds only its own type, so callers can catch it on its own.
 */
package com.obroren.web.newfw;

public class BusyException extends SwitchException
{
    public BusyException(String message)
	{
	    super(message);
	}
}
