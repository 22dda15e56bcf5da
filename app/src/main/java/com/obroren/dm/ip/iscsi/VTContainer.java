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

    public synchronized boolean isVirtualTargetEmpty() {
        return objects.isEmpty();
    }

    /** The FC targets that no virtual target maps LUNs of: those an easy create can use. */
    public java.util.ArrayList getFilteredEZCreateFCList() {
        java.util.ArrayList result = new java.util.ArrayList();
        Collection used = FCTargetFactory.getInstance().getPtParticipatedInVt();
        for (Iterator it = FCTargetFactory.getInstance().getAllFcTargets(false).getFcTargets().iterator(); it.hasNext();) {
            FCTarget fc = (FCTarget) it.next();
            if (!used.contains(fc.getPortWWN())) {
                result.add(fc);
            }
        }
        return result;
    }
}
