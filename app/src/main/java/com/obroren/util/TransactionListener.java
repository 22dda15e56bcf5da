package com.obroren.util;

import com.obroren.da.TransactionType;

/**
 * Told when a switch transaction of the given type started, and when it ended (applied or aborted).
 */
public interface TransactionListener {

    void transactionStarted(TransactionType type, String xid);

    void transactionEnded(TransactionType type, String xid);
}
