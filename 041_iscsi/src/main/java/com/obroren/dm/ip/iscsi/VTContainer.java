package com.obroren.dm.ip.iscsi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The virtual targets, by IQN name: the cache VTFactory keeps, or a list of targets picked by the user.
 */
public class VTContainer extends ISCSIContainer {

    public synchronized Collection getVirtualTargets() {
        return new ArrayList(objects.values());
    }

    public synchronized Iterator getVTKeys() {
        return new ArrayList(objects.keySet()).iterator();
    }

    public synchronized VirtualTarget getVT(String iqnName) {
        return (VirtualTarget) objects.get(iqnName);
    }

    public synchronized void addVT(VirtualTarget vt) {
        objects.put(vt.getIqnName(), vt);
    }

    public synchronized int getSize() {
        return objects.size();
    }
}
