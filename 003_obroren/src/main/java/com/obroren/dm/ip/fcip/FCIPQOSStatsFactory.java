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

    private FCIPQOSStatsDao m_dao;

    private FCIPQOSStatsFactory() {
    }

    public static FCIPQOSStatsFactory getInstance() {
        return m_instance;
    }

    /** Bound to the session current at the first call. */
    public FCIPQOSStatsDao getFCIPQOSStatsDao() {
        if (m_dao == null) {
            m_dao = new FCIPQOSStatsDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
        }
        return m_dao;
    }
}
