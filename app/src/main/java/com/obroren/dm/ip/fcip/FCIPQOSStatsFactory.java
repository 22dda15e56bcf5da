package com.obroren.dm.ip.fcip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.fcip.dao.FCIPQOSStatsDao;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * Hands out the DAO of the QoS statistics of the FCIP tunnels.
 */
public class FCIPQOSStatsFactory {

    private static FCIPQOSStatsFactory m_instance = new FCIPQOSStatsFactory();

    private FCIPQOSStatsFactory() {
    }

    public static FCIPQOSStatsFactory getInstance() {
        return m_instance;
    }

    /** Bound to the session current at this call. */
    public FCIPQOSStatsDao getFCIPQOSStatsDao() {
        return new FCIPQOSStatsDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter());
    }
}
