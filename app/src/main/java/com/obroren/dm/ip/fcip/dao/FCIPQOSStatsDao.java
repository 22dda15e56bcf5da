/*
 * Looks up the QoS statistics of one FCIP tunnel, chosen by slot, GigE port and tunnel index. The
 * constructor only stores the session, data source and response filter. Each lookup asks
 * DaoFactory for a DAO built from those three, sends a request that carries only the key, and
 * wraps any reply in FCIPQOSStatsImpl.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.dm.ip.fcip.FCIPQOSStats;
import com.obroren.dm.ip.fcip.FCIPQOSStatsImpl;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the QoS statistics of an FCIP tunnel: Obroren_FCIPQOSStats, key SlotNum, GigEPortNum, TunnelIndex.
 */
public class FCIPQOSStatsDao {

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public FCIPQOSStatsDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    private DAO getDao() {
        // Called once per lookup, so this class never holds a DAO in a field.
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    public static final String OBROREN_FCIP_QOS_STATS = "Obroren_FCIPQOSStats";

    /** The statistics of tunnel tunnelIndex on GigE port gigEPortNum of the slot. */
    public FCIPQOSStats getFCIPQOSStats(int slotNum, int gigEPortNum, int tunnelIndex) throws DaoException {
        // Key values are sent as decimal strings: slot 3 becomes "3". The map key and the Property
        // name are the same text.
        Map key = new HashMap();
        key.put("SlotNum", new Property("SlotNum", String.valueOf(slotNum)));
        key.put("GigEPortNum", new Property("GigEPortNum", String.valueOf(gigEPortNum)));
        key.put("TunnelIndex", new Property("TunnelIndex", String.valueOf(tunnelIndex)));
        try {
            DTO dto = getDao().getObject(new DtoImpl(OBROREN_FCIP_QOS_STATS, key));
            // A missing instance gives null rather than an exception.
            return dto == null ? null : new FCIPQOSStatsImpl(dto);
        } catch (Exception e) {
            // Any failure, including one thrown while building the result, is rethrown as
            // DaoException with the cause kept.
            throw new DaoException(e);
        }
    }
}
