/*
 * Ends iSCSI sessions by sending each delete at once with sendNow rather than inside a
 * transaction, then forces the session container to be reread. deleteAllSessions first refreshes
 * the container to find the sessions of an initiator or virtual target, then hands them to
 * deleteSessions. The container is therefore read twice in that path.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.OpCode;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.iscsi.ISCSIDataAccess;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Ends iSCSI sessions (Obroren_ISCSISession) on the switch at once (no transaction); the session
 * cache is read again afterwards.
 */
public class SessionDaoImpl {

    public void deleteSessions(Collection sessions) throws DaoException {
        try {
            for (Iterator it = sessions.iterator(); it.hasNext();) {
                Session s = (Session) it.next();
                // Each delete takes effect immediately. A failure part way leaves the earlier
                // sessions ended and skips the reread.
                ISCSIDataAccess.sendNow(OpCode.DELETE_INSTANCE, Session.CLASS_NAME, s.toKeyMap());
            }
            SessionFactory.getInstance().getSessionContainer(true);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /** Ends every session of an initiator or of a virtual target. */
    public void deleteAllSessions(Object owner) throws DaoException {
        Collection sessions;
        try {
            if (owner instanceof ISCSIInitiator) {
                sessions = SessionFactory.getInstance().getSessionContainer(true).getSessions((ISCSIInitiator) owner);
            } else if (owner instanceof VirtualTarget) {
                sessions = SessionFactory.getInstance().getSessionContainer(true).getSessions((VirtualTarget) owner);
            } else {
                // Any other owner, including null, yields an empty list, which still leads to a
                // forced reread in deleteSessions.
                sessions = new ArrayList();
            }
        } catch (Exception e) {
            throw new DaoException(e);
        }
        // Outside the try because deleteSessions already wraps its own failures in DaoException.
        deleteSessions(sessions);
    }
}
