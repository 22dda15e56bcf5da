/*
 * Holds the sessions that SessionFactory fills, and filters them by initiator, by virtual target
 * or by GigE port. Each filter scans every session under the container's lock and returns a new
 * list.
 */
package com.obroren.dm.ip.iscsi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The iSCSI sessions, by initiator session id.
 */
public class SessionContainer extends ISCSIContainer {

    public synchronized Collection getSessions() {
        // A copy is returned, so callers can iterate it while the container is updated.
        return new ArrayList(objects.values());
    }

    /** The sessions of this initiator. */
    public synchronized Collection getSessions(ISCSIInitiator initiator) {
        Collection c = new ArrayList();
        for (Iterator it = objects.values().iterator(); it.hasNext();) {
            Session s = (Session) it.next();
            // Sessions are matched by name, not by object identity.
            if (s.getInitiatorName().equals(initiator.getName())) {
                c.add(s);
            }
        }
        return c;
    }

    /** The sessions of this virtual target. */
    public synchronized Collection getSessions(VirtualTarget vt) {
        Collection c = new ArrayList();
        for (Iterator it = objects.values().iterator(); it.hasNext();) {
            Session s = (Session) it.next();
            // A target with no name yet has a null IQN name, which String.equals never matches, so
            // the result is empty.
            if (s.getTargetName().equals(vt.getIqnName())) {
                c.add(s);
            }
        }
        return c;
    }

    /** The sessions that came in on this GigE port. */
    public synchronized Collection getSessions(ISCSIPort port) {
        Collection c = new ArrayList();
        for (Iterator it = objects.values().iterator(); it.hasNext();) {
            Session s = (Session) it.next();
            // The slot and the port number must both match, because port numbers repeat across
            // slots.
            if (s.getSlot() == port.getSlotNumber() && s.getGigEPort() == port.getPortNumber()) {
                c.add(s);
            }
        }
        return c;
    }
}
