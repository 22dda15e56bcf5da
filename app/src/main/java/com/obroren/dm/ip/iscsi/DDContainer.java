package com.obroren.dm.ip.iscsi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The discovery domains, by name.
 */
public class DDContainer extends ISCSIContainer {

    public synchronized HashMap getDDs() {
        return new HashMap(objects);
    }

    public synchronized int getDDCount() {
        return objects.size();
    }

    /** The DD sets of the DD set cache that have this DD as a member. */
    public Collection getAllDDSetsForDD(String ddName) {
        Collection result = new ArrayList();
        DDSetContainer sets = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
        for (Iterator it = sets.getDDSets().values().iterator(); it.hasNext();) {
            DDSet set = (DDSet) it.next();
            if (set.getMemberNames().contains(ddName)) {
                result.add(set);
            }
        }
        return result;
    }

    public synchronized DD getDD(String name) {
        return (DD) objects.get(name);
    }
}
