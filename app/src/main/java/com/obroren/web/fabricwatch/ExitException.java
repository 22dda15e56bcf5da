/*
 * A SwitchException subtype whose only constructor passes its message to SwitchException's
 * constructor.
 */
package com.obroren.web.fabricwatch;

public class ExitException extends SwitchException {
    
    public ExitException(String message) {
        super(message);
    }
}
