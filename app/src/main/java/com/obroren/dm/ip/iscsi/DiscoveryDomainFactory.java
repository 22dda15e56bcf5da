package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The discovery domains (Obroren_ISCSIDD) and DD sets (Obroren_ISCSIDDSet) of the switch, read
 * once and kept.
 */
public class DiscoveryDomainFactory {

    private static DiscoveryDomainFactory instance = null;

    private final DDContainer ddContainer = new DDContainer();
    private final DDSetContainer ddSetContainer = new DDSetContainer();
    private boolean ddsRetrieved = false;
    private boolean ddSetsRetrieved = false;

    private DiscoveryDomainFactory() {
    }

    public static synchronized DiscoveryDomainFactory getInstance() {
        if (instance == null) {
            instance = new DiscoveryDomainFactory();
        }
        return instance;
    }

    public synchronized DDContainer getAllDDs(boolean reload) {
        if (reload || !ddsRetrieved) {
            HashMap fresh = new HashMap();
            for (Iterator it = ISCSIDataAccess.getAll(DD.CLASS_NAME).iterator(); it.hasNext();) {
                DD dd = new DDImpl((DTO) it.next());
                fresh.put(dd.getName(), dd);
            }
            ddContainer.update(fresh);
            ddsRetrieved = true;
        }
        return ddContainer;
    }

    public synchronized DDSetContainer getAllDDSets(boolean reload) {
        if (reload || !ddSetsRetrieved) {
            HashMap fresh = new HashMap();
            for (Iterator it = ISCSIDataAccess.getAll(DDSet.CLASS_NAME).iterator(); it.hasNext();) {
                DDSet set = new DDSetImpl((DTO) it.next());
                fresh.put(set.getName(), set);
            }
            ddSetContainer.update(fresh);
            ddSetsRetrieved = true;
        }
        return ddSetContainer;
    }

    /** The member IQN names of a DD (read again with the DDs when reload is set); none for null. */
    public Collection getAllMembersForDD(DD dd, boolean reload) {
        if (dd == null) {
            return new ArrayList();
        }
        if (reload) {
            getAllDDs(true);
        }
        return dd.getMembers();
    }

    /** The member DDs of a DD set (read again with the DD sets when reload is set); none for null. */
    public Collection getAllMembersForDDSet(DDSet ddSet, boolean reload) {
        if (ddSet == null) {
            return new ArrayList();
        }
        if (reload) {
            getAllDDSets(true);
        }
        return ddSet.getAssociatedDDs().values();
    }

    /** The DDs that have this IQN name as a member. */
    public Collection getAllDDsForIQN(String iqn) {
        Collection result = new ArrayList();
        for (Iterator it = getAllDDs(false).getDDs().values().iterator(); it.hasNext();) {
            DD dd = (DD) it.next();
            if (dd.getMembers().contains(iqn)) {
                result.add(dd);
            }
        }
        return result;
    }
}
