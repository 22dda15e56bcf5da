/*
 * Writes CHAP records to the switch by sending create, set or delete requests through
 * ISCSIDataAccess.send. Each request goes through one private send. If another session's pending
 * iSCSI transaction blocks the request, that send may abort the transaction and retry once. After
 * a batch succeeds, changed marks the CHAP configuration dirty and forces a reread of all CHAP
 * records, so the factory cache follows the switch. Any failure reaches callers wrapped in a
 * DaoException, including a rethrown TransactionInProgressException.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DataSource;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.ISCSIDataAccess;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Saves CHAP records (Obroren_ISCSICHAPRecord) in the iSCSI transaction. When another session's
 * iSCSI transaction holds the switch, the handler decides whether to abort it and go on.
 */
public class CHAPDaoImpl {

    private final SessionContext sessionContext;
    private final DataSource ds;
    private final TransactionInProgressHandlerI handler;
    private final ResponseFilter responseFilter;

    public CHAPDaoImpl(SessionContext sessionContext, DataSource ds, TransactionInProgressHandlerI handler,
            ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.handler = handler;
        this.responseFilter = responseFilter;
    }

    /**
     * Retries at most once. If the handler is null or declines, the original exception propagates
     * unchanged. Otherwise the transaction named by the exception is aborted, and the same opcode
     * and properties are sent again. A second TransactionInProgressException from the retry is not
     * caught here.
     */
    private void send(OpCode opCode, Map props) throws Exception {
        try {
            ISCSIDataAccess.send(opCode, CHAPRecord.CLASS_NAME, props);
        } catch (TransactionInProgressException e) {
            if (handler == null || !handler.shouldAbort(e)) {
                throw e;
            }
            ISCSIDataAccess.getDao().abortTransaction(com.obroren.da.TransactionType.ISCSI_TXN,
                    e.getPendingTransactionId());
            ISCSIDataAccess.send(opCode, CHAPRecord.CLASS_NAME, props);
        }
    }

    /**
     * Runs only after every send has succeeded. The true argument forces a reread from the switch
     * rather than returning the cached records.
     */
    private void changed() throws Exception {
        ISCSIConfig.getInstance().setChapDirty(true);
        CHAPFactory.getInstance().getAllCHAPRecords(true);
    }

    public void createDomainObject(CHAPRecord record) throws DaoException {
        createDomainObjects(list(record));
    }

    /**
     * Records are sent one at a time in list order. If one fails, the earlier ones stay sent, the
     * rest are skipped and changed is not called. An empty list sends nothing but still marks CHAP
     * dirty and rereads.
     */
    public void createDomainObjects(ArrayList records) throws DaoException {
        try {
            for (Iterator it = records.iterator(); it.hasNext();) {
                send(OpCode.CREATE_INSTANCE, ((CHAPRecord) it.next()).toPropertyMap());
            }
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /** Sends the record's key with the properties changed by the user (the new secret). */
    public void updateDomainObject(CHAPRecord record) throws DaoException {
        try {
            // The key map comes first, so putAll lays the modified properties over it. A modified
            // property with the same name as a key property replaces the key value.
            Map props = record.toKeyMap();
            props.putAll(record.getModifiedProperties());
            send(OpCode.SET_INSTANCE, props);
            // Reached only when the send succeeds. On failure this line is skipped and the
            // exception is wrapped.
            record.getModifiedProperties().clear();
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void removeDomainObjects(ArrayList records) throws DaoException {
        try {
            for (Iterator it = records.iterator(); it.hasNext();) {
                // A delete carries only the key map, not the record's other properties.
                send(OpCode.DELETE_INSTANCE, ((CHAPRecord) it.next()).toKeyMap());
            }
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    private static ArrayList list(Object o) {
        ArrayList l = new ArrayList();
        l.add(o);
        return l;
    }
}
