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

    private FCIPTCPStatsFactory() {
    }

    public static FCIPTCPStatsFactory getInstance() {
        return m_instance;
    }

    /** Bound to the session current at this call. */
    public FCIPTCPStatsDao getFCIPTCPStatsDao() {
        return new FCIPTCPStatsDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter());
    }
}
