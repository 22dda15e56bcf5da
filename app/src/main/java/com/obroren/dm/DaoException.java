package com.obroren.dm;

/**
 * Failure of a model operation, usually wrapping the data-access exception. A warning means the
 * switch did the change but reported something to tell the user.
 */
public class DaoException extends Exception {
    private boolean warning;

    public DaoException(String message) {
        super(message);
    }

    public DaoException(Exception cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public DaoException(String message, boolean warning) {
        super(message);
        this.warning = warning;
    }

    public boolean isWarning() {
        return warning;
    }
}
