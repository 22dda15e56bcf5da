package com.obroren.web.port;

/**
 * A port action (a settings post to the switch) that the switch did not accept. Unchecked: some
 * callers catch it around the post, others let it reach their caller.
 */
public class PortActionFailedException extends RuntimeException {

    public PortActionFailedException(String message) {
        super(message);
    }
}
