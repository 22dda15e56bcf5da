package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.iscsi.common.ISCSIConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * How the iSCSI model reaches the switch: reads see the pending iSCSI transaction when one is open
 * (so the views show the changes not yet applied); changes are made inside that transaction,
 * which is opened when none is.
 */
public final class ISCSIDataAccess {

    private ISCSIDataAccess() {
    }

    public static DAO getDao() {
        return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /**
     * All instances of a class, as the pending transaction sees them. The model's readers are
     * called from the views without a checked exception, so a failed read is thrown unchecked,
     * with the data layer's exception as its cause.
     */
    public static List getAll(String className) {
        try {
            String xid = ISCSIConfig.getInstance().getTrnsactionID();
            if (xid != null) {
                return new ArrayList(getDao().getAllInstancesTransaction(xid, className).getDtos());
            }
            Collection c = getDao().getAllInstances(className);
            return c == null ? new ArrayList() : new ArrayList(c);
        } catch (Exception e) {
            throw new IllegalStateException("Reading " + className + " failed: " + e.getMessage(), e);
        }
    }

    /** One operation inside the iSCSI transaction. */
    public static List send(OpCode opCode, String className, Map properties) throws Exception {
        ISCSIConfig config = ISCSIConfig.getInstance();
        config.startTransactionIfRequired();
        return getDao().sendTransactionRequest(config.getTrnsactionID(),
                new DaoRequest(opCode, new DtoImpl(className, properties))).getDtos();
    }

    /** One operation outside any transaction (port statistics, sessions). */
    public static void sendNow(OpCode opCode, String className, Map properties) throws Exception {
        DTO dto = new DtoImpl(className, properties);
        if (opCode == OpCode.DELETE_INSTANCE) {
            getDao().deleteObject(dto);
        } else if (opCode == OpCode.CREATE_INSTANCE) {
            getDao().createObject(dto);
        } else {
            getDao().setObject(dto);
        }
    }
}
