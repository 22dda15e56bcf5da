package com.obroren.da;

/** A required argument was null or empty. */
public class NullArgumentException extends DataException {

    public NullArgumentException() {
        super("Null argument");
    }

    public NullArgumentException(String message) {
        super(message);
    }
}
