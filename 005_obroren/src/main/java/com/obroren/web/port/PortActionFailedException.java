package com.obroren.web.port;

/**
 * A port action (a settings post to the switch) that the switch did not accept.
 */
public class PortActionFailedException extends Exception {

    public PortActionFailedException(String message) {
        super(message);
    }
}
