package com.obroren.dm.ip.fcip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.fcip.dao.XFCIPQOSStatsDao;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * Hands out the DAO of the QoS statistics of the VE ports.
 */
public class XFCIPQOSSTATSFactory {

    private static XFCIPQOSSTATSFactory m_instance = new XFCIPQOSSTATSFactory();

    private XFCIPQOSStatsDao m_dao;

    private XFCIPQOSSTATSFactory() {
    }

    public static XFCIPQOSSTATSFactory getInstance() {
        return m_instance;
    }

    /** Bound to the session current at the first call. */
    public XFCIPQOSStatsDao getXFCIPQOSStatsDao() {
        if (m_dao == null) {
            m_dao = new XFCIPQOSStatsDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
        }
        return m_dao;
    }
}
