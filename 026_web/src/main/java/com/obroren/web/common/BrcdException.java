package com.obroren.web.common;

/**
 * A failure of an operation on the switch, wrapping the exception that caused it.
 */
public class BrcdException extends Exception {

    public BrcdException(Throwable cause) {
        super(cause);
    }
}
