/*
 * Keeps the one SessionContainer and fills it from the switch on first use or on request. It also
 * reads a session's TCP connections, which Session then caches itself.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.dm.ip.iscsi.dao.SessionDaoImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The iSCSI sessions of the switch (Obroren_ISCSISession) and their TCP connections
 * (Obroren_ISCSITCPConnection).
 */
public class SessionFactory {

    /**
     * The instance is created lazily under the class lock.
     */
    private static SessionFactory instance = null;

    private final SessionContainer container = new SessionContainer();
    /**
     * This flag is set after the first full read, so later calls without reload skip going to the
     * switch.
     */
    private boolean retrieved = false;
    private final SessionDaoImpl sessionDao = new SessionDaoImpl();

    private SessionFactory() {
    }

    public static synchronized SessionFactory getInstance() {
        if (instance == null) {
            instance = new SessionFactory();
        }
        return instance;
    }

    public synchronized SessionContainer getSessionContainer(boolean reload) {
        if (reload || !retrieved) {
            // A fresh map is built first and handed to the container whole.
            HashMap fresh = new HashMap();
            for (Iterator it = ISCSIDataAccess.getAll(Session.CLASS_NAME).iterator(); it.hasNext();) {
                Session s = new Session((DTO) it.next());
                // When two instances share a key, the later one replaces the earlier.
                fresh.put(s.getKey(), s);
            }
            container.update(fresh);
            retrieved = true;
        }
        return container;
    }

    public SessionDaoImpl getSessionDao() {
        return sessionDao;
    }

    /** The TCP connections of a session, read from the switch. */
    public static Collection getTCPConnections(Session session) {
        // Nothing is cached here; every call scans all connections on the switch.
        Collection c = new ArrayList();
        for (Iterator it = ISCSIDataAccess.getAll(ISCSITCPConnection.CLASS_NAME).iterator(); it.hasNext();) {
            ISCSITCPConnection conn = new ISCSITCPConnection((DTO) it.next());
            // A connection belongs to the session when its InitiatorSessionID string equals the
            // session's key.
            if (conn.getSessionID().equals(session.getKey())) {
                c.add(conn);
            }
        }
        return c;
    }
}
