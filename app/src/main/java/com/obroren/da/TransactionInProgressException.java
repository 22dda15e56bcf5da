package com.obroren.da;

/**
 * A transaction could not start because another one of the same kind is open on the switch.
 * It carries the id of that open transaction, and whether the switch lets it be aborted.
 */
public class TransactionInProgressException extends DaoException {
    private String pendingTransactionId;
    private boolean abortable;

    public TransactionInProgressException(String message, String pendingTransactionId, boolean abortable) {
        super(message);
        this.pendingTransactionId = pendingTransactionId;
        this.abortable = abortable;
    }

    public String getPendingTransactionId() {
        return pendingTransactionId;
    }

    public boolean isAbortable() {
        return abortable;
    }

    /** The switch's message about the open transaction, for a dialog. */
    public String getSimplifiedMessage() {
        return getMessage();
    }
}
