package com.obroren.da;

/** Data that cannot be used: an argument, a request or an answer that is incomplete or malformed. */
public class DataException extends DaoException {

    public DataException(String message) {
        super(message);
    }
}
