package com.obroren.da;

/** Asked before a pending transaction is aborted so that a new one can be created. */
public interface TransactionCreationObserver {
    /**
     * @param msg human readable description of the conflict
     * @param xid id of the pending transaction
     * @return true to abort the pending transaction
     */
    boolean abortValidation(String msg, String xid);
}
