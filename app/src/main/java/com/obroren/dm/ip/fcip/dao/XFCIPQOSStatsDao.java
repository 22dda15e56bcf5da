/*
 * Collects the per-priority QoS statistics of one VE port. It fetches every Obroren_XFCIPQOSStats
 * instance through a DAO that DaoFactory builds from the stored session, data source and response
 * filter on each call, and keeps those whose slot and VE port numbers match.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.fcip.XFCIPQOSStats;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reads the QoS statistics of the VE ports: Obroren_XFCIPQOSStats (SlotNumber, VEPortNumber, TCPPriority).
 */
public class XFCIPQOSStatsDao {

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public XFCIPQOSStatsDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    private DAO getDao() {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    public static final String OBROREN_XFCIP_QOS_STATS = "Obroren_XFCIPQOSStats";

    /** The statistics (XFCIPQOSStats), one per priority, of VE port vePortNumber of the slot. */
    public Collection getQOSStats(int slotNumber, int vePortNumber) throws DaoException {
        Collection stats = new ArrayList();
        try {
            // Every instance of the switch is fetched and wrapped before filtering; when nothing
            // matches, the result is an empty collection, not null.
            for (Iterator it = getDao().getAllInstances(OBROREN_XFCIP_QOS_STATS).iterator(); it.hasNext();) {
                XFCIPQOSStats s = new XFCIPQOSStats((DTO) it.next());
                if (s.getSlotNumber() == slotNumber && s.getVEPortNumber() == vePortNumber) {
                    stats.add(s);
                }
            }
        } catch (Exception e) {
            // Failures are wrapped without logging, and no partial result is returned.
            throw new DaoException(e);
        }
        return stats;
    }
}
