/*
 * A lazily created singleton that holds the id of at most one open iSCSI transaction.
 * startTransactionIfRequired opens it through a DAO built from the current session context and
 * URL, then apply commits it or abortTransaction aborts it. Both clear the id and tell the
 * registered listeners, passing the old id. Listeners are called outside every lock, on a copy of
 * the list. The three dirty flags are only stored here: no method of this class resets them, so
 * apply and abortTransaction leave them as they were.
 */
package com.obroren.web.iscsi.common;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.util.TransactionListener;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The iSCSI transaction of the switch: every iSCSI change (targets, discovery domains, CHAP
 * records, clear all) is made inside it and stays pending until apply() commits it;
 * abortTransaction() drops it. The dirty flags tell which caches hold pending changes.
 */
public class ISCSIConfig {

    /**
     * Created on first use inside the class-locked getInstance, so concurrent callers share one
     * object.
     */
    private static ISCSIConfig instance = null;

    /**
     * Null means no transaction is open. Otherwise it holds the id the switch returned. It is read
     * and written only while holding this object's lock.
     */
    private String transactionId = null;
    /**
     * These flags are read and written without the lock.
     */
    private boolean vtDirty;
    private boolean ddDirty;
    private boolean chapDirty;
    /**
     * Guarded by its own monitor, separate from this object's lock. Adding the same listener twice
     * keeps one entry.
     */
    private final List listeners = new ArrayList();

    private ISCSIConfig() {
    }

    public static synchronized ISCSIConfig getInstance() {
        if (instance == null) {
            instance = new ISCSIConfig();
        }
        return instance;
    }

    private DAO getDao() {
        return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /** Opens the iSCSI transaction on the switch unless this session already has one open. */
    public void startTransactionIfRequired() throws Exception {
        String xid;
        synchronized (this) {
            if (transactionId != null) {
                return;
            }
            // The switch is asked inside the lock, so two callers cannot both open a transaction.
            // If the call throws, the id stays null and the next call tries again.
            transactionId = getDao().startTransaction(TransactionType.ISCSI_TXN);
            xid = transactionId;
        }
        // The listeners are copied so they run outside both locks. A listener may then call back
        // into this object or add listeners without changing the list mid-iteration.
        List copy;
        synchronized (listeners) {
            copy = new ArrayList(listeners);
        }
        for (Iterator it = copy.iterator(); it.hasNext();) {
            ((TransactionListener) it.next()).transactionStarted(TransactionType.ISCSI_TXN, xid);
        }
    }

    public synchronized String getTrnsactionID() {
        return transactionId;
    }

    public synchronized boolean isTransactionPending() {
        return transactionId != null;
    }

    /** Commits the pending changes. */
    public void apply() throws Exception {
        String xid;
        synchronized (this) {
            xid = transactionId;
            if (xid == null) {
                return;
            }
            // The commit comes before the id is cleared. If it throws, the transaction stays
            // pending and no ended event fires.
            getDao().commitTransaction(TransactionType.ISCSI_TXN, xid);
            transactionId = null;
        }
        fireTransactionEndedEvent(xid);
    }

    /** Drops the pending changes. */
    public void abortTransaction() throws Exception {
        String xid;
        synchronized (this) {
            xid = transactionId;
            if (xid == null) {
                return;
            }
            // The id is cleared before the abort. If the abort throws, the transaction no longer
            // counts as pending here, and no ended event fires.
            transactionId = null;
            getDao().abortTransaction(TransactionType.ISCSI_TXN, xid);
        }
        fireTransactionEndedEvent(xid);
    }

    public void addTransactionListener(TransactionListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    /** The switch ended the transaction (an abort event): it is no longer pending here. */
    public void fireTransactionEndedEvent() {
        String xid;
        synchronized (this) {
            // There is no null check. With nothing open, listeners still get transactionEnded,
            // with a null id.
            xid = transactionId;
            transactionId = null;
        }
        fireTransactionEndedEvent(xid);
    }

    private void fireTransactionEndedEvent(String xid) {
        List copy;
        synchronized (listeners) {
            copy = new ArrayList(listeners);
        }
        for (Iterator it = copy.iterator(); it.hasNext();) {
            ((TransactionListener) it.next()).transactionEnded(TransactionType.ISCSI_TXN, xid);
        }
    }

    public boolean isVtDirty() {
        return vtDirty;
    }

    public void setVtDirty(boolean vtDirty) {
        this.vtDirty = vtDirty;
    }

    public boolean isDdDirty() {
        return ddDirty;
    }

    public void setDdDirty(boolean ddDirty) {
        this.ddDirty = ddDirty;
    }

    public boolean isChapDirty() {
        return chapDirty;
    }

    public void setChapDirty(boolean chapDirty) {
        this.chapDirty = chapDirty;
    }
}
