package com.obroren.da;

/** The object asked for does not exist. */
public class NoSuchObjectException extends DaoException {

    public NoSuchObjectException(String message) {
        super(message);
    }
}
