/*
 * Models a GigE port of an iSCSI blade that keeps its iSCSI settings, its iSCSI counters and its
 * GigE counters, each read from the switch on first use and read again on request. The iSCSI
 * settings and counters come from scanning every instance of their class for the Key "slot/port".
 * The three getters share the port's lock, so the three cached fields are guarded by this. A
 * failed counter read is recorded with addError and the earlier value is kept. Clearing the
 * counters only sends a request and leaves the cached counters as they were.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.OpCode;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.GigEStatisticsDao;
import com.obroren.transport.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A GigE port of an iSCSI blade, as AdvPortFactory makes it for a slot that supports iSCSI. Its
 * iSCSI settings (Obroren_ISCSIPortProperties) and counters (Obroren_ISCSIPortStats) are read
 * from the switch by the key "slot/port"; its GigE counters through GigEStatisticsDao.
 */
public class ISCSIPortImpl extends GigEPortImpl implements ISCSIPort, Comparable {

    private ISCSIProperties properties;
    private ISCSIPortStats stats;
    private GigEStatistics gigEStatistics;

    public ISCSIPortImpl(int domain, int portNumber, int slotNumber) {
        super(domain, portNumber, slotNumber);
    }

    /** Ports sort by slot, then port number (the port tables are sorted). */
    public int compareTo(Object o) {
        // A non-ISCSIPort argument throws ClassCastException. For example, slot 2 port 5 against
        // slot 3 port 0 gives -1, because the slot decides before the port.
        ISCSIPort p = (ISCSIPort) o;
        if (getSlotNumber() != p.getSlotNumber()) {
            return getSlotNumber() < p.getSlotNumber() ? -1 : 1;
        }
        return getPortNumber() < p.getPortNumber() ? -1 : (getPortNumber() == p.getPortNumber() ? 0 : 1);
    }

    /** The port's name in the trees and titles, as the switch names its GigE ports (ge0, ge1). */
    public String toString() {
        // Only the port number is used, so ports with the same number in different slots get the
        // same name.
        return "ge" + getPortNumber();
    }

    private String iscsiKey() {
        // For example, slot 3 port 1 gives "3/1".
        return getSlotNumber() + "/" + getPortNumber();
    }

    private DTO read(String className) {
        // This fetches every instance of the class on each call and scans them one by one. The
        // first instance whose Key matches wins.
        for (Iterator it = ISCSIDataAccess.getAll(className).iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            if (iscsiKey().equals(dto.getPropertyStringValue("Key"))) {
                return dto;
            }
        }
        // No matching instance is reported as null, not as an exception.
        return null;
    }

    public synchronized ISCSIProperties getISCSIProperties(boolean reload) {
        if (properties == null || reload) {
            // The DTO may be null when the switch has no matching instance. Exceptions are not
            // caught here and reach the caller.
            ISCSIProperties fresh = new ISCSIProperties(read(ISCSIProperties.CLASS_NAME));
            if (properties == null) {
                properties = fresh;
            } else {
                // The settings are updated in place, so callers that already hold the object see
                // the new values.
                properties.updateFrom(fresh);
            }
        }
        return properties;
    }

    public synchronized Collection getISCSIPortStats(boolean reload) {
        if (stats == null || reload) {
            try {
                DTO dto = read(ISCSIPortStats.CLASS_NAME);
                // A read that finds nothing clears the cache, and the result becomes an empty
                // collection.
                stats = dto == null ? null : new ISCSIPortStats(dto);
            } catch (RuntimeException e) {
                // The previous counters stay in place.
                addError(new ErrorInfo(ISCSIPortStats.class.getName(), getKey(), false, e));
            }
        }
        // A new list is built on each call, holding at most one element.
        Collection c = new ArrayList();
        if (stats != null) {
            c.add(stats);
        }
        return c;
    }

    public synchronized GigEStatistics getGigEStatistics(boolean refresh) {
        if (gigEStatistics == null || refresh) {
            try {
                gigEStatistics = GigEStatisticsDao.getGigEStatistics(this);
            } catch (DaoException e) {
                addError(new ErrorInfo(GigEStatistics.class.getName(), getKey(), false, e));
            }
        }
        // This can be null if the first read failed.
        return gigEStatistics;
    }

    public void clearStatistics() throws Exception {
        Map props = new HashMap();
        // These are the same key and flag shape that Session uses to clear its counters.
        props.put("Key", new Property("Key", iscsiKey()));
        props.put("ClearStats", new Property("ClearStats", "1"));
        ISCSIDataAccess.sendNow(OpCode.SET_INSTANCE, ISCSIPortStats.CLASS_NAME, props);
    }
}
