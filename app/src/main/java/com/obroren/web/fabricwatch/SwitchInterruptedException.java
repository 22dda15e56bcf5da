/*
 * A SwitchException subtype whose only constructor forwards a message string to its parent.
 */
package com.obroren.web.fabricwatch;

public class SwitchInterruptedException extends SwitchException
{
        
    public SwitchInterruptedException(String s)
    {
        super(s);
    }

}
