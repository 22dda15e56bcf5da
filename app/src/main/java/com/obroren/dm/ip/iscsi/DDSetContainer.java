package com.obroren.dm.ip.iscsi;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The discovery domain sets, by name.
 */
public class DDSetContainer extends ISCSIContainer {

    public synchronized HashMap getDDSets() {
        return new HashMap(objects);
    }

    public synchronized int getDDSetCount() {
        return objects.size();
    }

    public synchronized DDSet getDDSet(String name) {
        return (DDSet) objects.get(name);
    }

    /** The enabled DD set, or null. */
    public synchronized DDSet getEffectiveDDSet() {
        for (Iterator it = objects.values().iterator(); it.hasNext();) {
            DDSet set = (DDSet) it.next();
            if (set.isEnabled()) {
                return set;
            }
        }
        return null;
    }

    /** The member DDs of the DD set of this name, by name (none for an unknown set). */
    public HashMap getAllDDsForDDSet(String name) {
        DDSet set = getDDSet(name);
        return set == null ? new HashMap() : set.getAssociatedDDs();
    }
}
