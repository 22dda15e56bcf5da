package com.obroren.web.fcip;

/**
 * FCIP specific exception: a failed FCIP operation, with the message shown to the user.
 */
@SuppressWarnings("serial")
public class FCIPException extends Exception {

    public FCIPException(String message) {
        super(message);
    }
}
