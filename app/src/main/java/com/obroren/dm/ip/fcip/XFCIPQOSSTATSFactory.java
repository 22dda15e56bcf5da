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

    private XFCIPQOSSTATSFactory() {
    }

    public static XFCIPQOSSTATSFactory getInstance() {
        return m_instance;
    }

    /** Bound to the session current at this call. */
    public XFCIPQOSStatsDao getXFCIPQOSStatsDao() {
        return new XFCIPQOSStatsDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter());
    }
}
