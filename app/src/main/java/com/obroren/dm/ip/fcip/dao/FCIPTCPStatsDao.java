/*
 * Looks up the TCP statistics of one FCIP tunnel connection, chosen by slot, GigE port, tunnel
 * index and a statistics type string. The stored session, data source and response filter build a
 * DAO through DaoFactory on every lookup. The request carries only the four key properties, and
 * any reply is wrapped in FCIPTCPStatsImpl.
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
import com.obroren.dm.ip.fcip.FCIPTCPStats;
import com.obroren.dm.ip.fcip.FCIPTCPStatsImpl;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the TCP statistics of an FCIP tunnel: Obroren_FCIPTCPStats, key SlotNum, GigEPortNum, TunnelIndex, StatsType (control or data).
 */
public class FCIPTCPStatsDao {

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public FCIPTCPStatsDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    private DAO getDao() {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    public static final String OBROREN_FCIP_TCP_STATS = "Obroren_FCIPTCPStats";

    /** The statistics of the tunnel's control or data connection (statsType "control" or "data"). */
    public FCIPTCPStats getFCIPTCPStats(int slotNum, int gigEPortNum, int tunnelIndex, String statsType) throws DaoException {
        Map key = new HashMap();
        key.put("SlotNum", new Property("SlotNum", String.valueOf(slotNum)));
        key.put("GigEPortNum", new Property("GigEPortNum", String.valueOf(gigEPortNum)));
        key.put("TunnelIndex", new Property("TunnelIndex", String.valueOf(tunnelIndex)));
        // statsType is passed through unchecked, so whatever string the caller gives reaches the
        // data source; a null is put into the Property as is.
        key.put("StatsType", new Property("StatsType", statsType));
        try {
            DTO dto = getDao().getObject(new DtoImpl(OBROREN_FCIP_TCP_STATS, key));
            // No matching instance gives null rather than an exception.
            return dto == null ? null : new FCIPTCPStatsImpl(dto);
        } catch (Exception e) {
            // Any exception from the lookup or from wrapping the reply is rethrown as DaoException
            // with the cause kept.
            throw new DaoException(e);
        }
    }
}
