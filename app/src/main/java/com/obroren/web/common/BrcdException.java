package com.obroren.web.common;

/**
 * A failure of an operation on the switch, with its message and/or the exception that caused it.
 */
public class BrcdException extends Exception {

    public BrcdException() {
        super();
    }

    public BrcdException(String message) {
        super(message);
    }

    public BrcdException(Throwable cause) {
        super(cause);
    }

    public BrcdException(String message, Throwable cause) {
        super(message, cause);
    }
}
