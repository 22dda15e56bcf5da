package com.obroren.dm.ip.fcip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.fcip.dao.FCIPTCPStatsDao;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * Hands out the DAO of the TCP statistics of the FCIP tunnels.
 */
public class FCIPTCPStatsFactory {

    private static FCIPTCPStatsFactory m_instance = new FCIPTCPStatsFactory();

    private FCIPTCPStatsDao m_dao;

    private FCIPTCPStatsFactory() {
    }

    public static FCIPTCPStatsFactory getInstance() {
        return m_instance;
    }

    /** Bound to the session current at the first call. */
    public FCIPTCPStatsDao getFCIPTCPStatsDao() {
        if (m_dao == null) {
            m_dao = new FCIPTCPStatsDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
        }
        return m_dao;
    }
}
