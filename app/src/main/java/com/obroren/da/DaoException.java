package com.obroren.da;

/**
 * Failure of a data-access operation: the switch could not be reached, its answer could not be
 * read, or it reported an error.
 */
public class DaoException extends Exception {

    public DaoException(String message) {
        super(message);
    }

    public DaoException(Exception cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public DaoException(String message, Exception cause) {
        super(message, cause);
    }

    /**
     * The message as a user should read it: the text of the innermost cause that has one, without
     * exception class names.
     */
    public String getSimplifiedMessage() {
        String message = getMessage();
        Throwable t = getCause();
        while (t != null) {
            if (t.getMessage() != null) {
                message = t.getMessage();
            }
            t = t.getCause();
        }
        return message;
    }
}
