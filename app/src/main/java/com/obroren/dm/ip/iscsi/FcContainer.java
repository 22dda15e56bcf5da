/*
 * Holds FC targets keyed by port WWN in ISCSIContainer's map, either filled by update from a
 * switch read or built from a caller's collection. The getters return copies of the values or
 * keys, so callers can iterate while the map changes; the accessors synchronize on the container.
 */
package com.obroren.dm.ip.iscsi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * FC targets by port WWN: those of the switch, or a list the user picked.
 */
public class FcContainer extends ISCSIContainer {

    public FcContainer(Collection fcTargets) {
        // A fresh map replaces the inherited one; with a null collection the container starts
        // empty, as FCTargetFactory builds it before calling update.
        objects = new java.util.HashMap();
        if (fcTargets != null) {
            for (Iterator it = fcTargets.iterator(); it.hasNext();) {
                addFcTarget((FCTarget) it.next());
            }
        }
    }

    public synchronized Collection getFcTargets() {
        return new ArrayList(objects.values());
    }

    public synchronized Iterator getFcTargetKeys() {
        return new ArrayList(objects.keySet()).iterator();
    }

    public synchronized FCTarget getFCTarget(String portWWN) {
        return (FCTarget) objects.get(portWWN);
    }

    public synchronized boolean contains(String portWWN) {
        return objects.containsKey(portWWN);
    }

    /**
     * A target whose port WWN is already present replaces the earlier one, and listeners are not
     * told, unlike with update.
     */
    public synchronized void addFcTarget(FCTarget fc) {
        objects.put(fc.getPortWWN(), fc);
    }

    public synchronized int getSize() {
        return objects.size();
    }

    public synchronized void removeFcTarget(Object key) {
        objects.remove(key);
    }
}
