/*
 * Reads whether FCoE login management is turned on for one switch. A caller gets an instance from
 * the static factory with a session context and data source, then calls getFCoEMgmt with the
 * switch identifier. That call builds a one-key lookup and fetches the matching object through the
 * DAO that DaoFactory supplies. Its Enabled property becomes the boolean on the returned
 * FCoEMgmtImpl.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.FCoEMgmt;
import com.obroren.dm.cee.FCoEMgmtImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the FCoE login management state of a switch (CAL class Obroren_FCOELoginMgmt, keyed by
 * SwitchWWN, with Enabled 1 or 0).
 */
public final class FCoEMgmtDaoImpl {

    private static final String OBROREN_FCOELOGINMGMT = "Obroren_FCOELoginMgmt";
    private final SessionContext sessionContext;
    private final DataSource ds;

    private FCoEMgmtDaoImpl(SessionContext sessionContext, DataSource ds) {
        this.sessionContext = sessionContext;
        this.ds = ds;
    }

    /**
     * Each call builds a new instance; nothing is cached.
     */
    public static FCoEMgmtDaoImpl getFCoEMgmtDaoImpl(SessionContext sessionContext, DataSource ds) {
        return new FCoEMgmtDaoImpl(sessionContext, ds);
    }

    public FCoEMgmt getFCoEMgmt(String bridgeId) throws DaoException {
        Map props = new HashMap();
        props.put("SwitchWWN", new Property("SwitchWWN", bridgeId));
        try {
            DTO dto = DaoFactory.getInstance().getDao(sessionContext, ds, new DefaultResponseFilter())
                    .getObject(new DtoImpl(OBROREN_FCOELOGINMGMT, props));
            return new FCoEMgmtImpl(bridgeId, dto.getProperty("Enabled").getBooleanValue());
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }
}
