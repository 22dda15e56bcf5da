package com.obroren.da;

/** Decides, when a transaction cannot start because another is open, whether to abort the other. */
public interface TransactionInProgressHandlerI {
    boolean shouldAbort(TransactionInProgressException e);
}
