package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The virtual targets of the switch (Obroren_ISCSIVirtualTarget), read once and kept; read again
 * on request. Also keeps the target whose details are showing.
 */
public class VTFactory {

    private static VTFactory instance = null;

    private final VTContainer container = new VTContainer();
    private boolean allVTsRetrieved = false;
    private VirtualTarget currentlyUsedVT;
    private HashMap currentLuns;

    private VTFactory() {
    }

    public static synchronized VTFactory getInstance() {
        if (instance == null) {
            instance = new VTFactory();
        }
        return instance;
    }

    public synchronized VTContainer getAllVirtualTargets(boolean reload) {
        if (reload || !allVTsRetrieved) {
            HashMap fresh = new HashMap();
            for (Iterator it = ISCSIDataAccess.getAll(VirtualTarget.CLASS_NAME).iterator(); it.hasNext();) {
                VirtualTarget vt = new VirtualTargetImpl((DTO) it.next());
                fresh.put(vt.getIqnName(), vt);
            }
            container.update(fresh);
            allVTsRetrieved = true;
        }
        return container;
    }

    /** The target of this IQN name, or null. */
    public VirtualTarget getVirtualTarget(String iqnName, boolean reload) {
        return getAllVirtualTargets(reload).getVT(iqnName);
    }

    /** False makes the next read go to the switch. */
    public synchronized void setAllVTsRetrieved(boolean retrieved) {
        allVTsRetrieved = retrieved;
    }

    public synchronized void setcurrentlyUsedVT(VirtualTarget vt) throws DaoException {
        currentlyUsedVT = vt;
    }

    public synchronized VirtualTarget getCurrentlyUsedVT() {
        return currentlyUsedVT;
    }

    /** Keeps the LUN mappings of the target whose details are showing. */
    public synchronized void setAssociatedLunsProperties(VirtualTarget vt) throws DaoException {
        currentLuns = vt == null ? null : vt.getAssociatedLuns(false);
    }
}
