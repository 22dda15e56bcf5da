/*
 * A switch error; SwitchException gives its message ERROR severity.
 */
package com.obroren.web.newfw;

public class ExitException extends SwitchException {
    
    public ExitException(String message) {
        super(message);
    }
}
