package com.obroren.web.common;

/**
 * Thrown to stop the handling of a response after the failure has already been dealt with
 * (e.g. the applet was blocked with a message). Unchecked, so that it passes through methods
 * that declare nothing.
 */
public class InterruptionException extends RuntimeException {

    public InterruptionException(String message) {
        super(message);
    }
}
