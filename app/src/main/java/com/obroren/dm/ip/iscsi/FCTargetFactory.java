package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The FC targets of the fabric that the iSCSI blade sees (Obroren_FCTarget), read once and kept.
 */
public class FCTargetFactory {

    private static FCTargetFactory instance = null;

    private FcContainer container = null;

    private FCTargetFactory() {
    }

    public static synchronized FCTargetFactory getInstance() {
        if (instance == null) {
            instance = new FCTargetFactory();
        }
        return instance;
    }

    private HashMap read(boolean withLuns) {
        HashMap fresh = new HashMap();
        for (Iterator it = ISCSIDataAccess.getAll(FCTarget.CLASS_NAME).iterator(); it.hasNext();) {
            FCTarget fc = new FCTarget((DTO) it.next(), withLuns);
            fresh.put(fc.getPortWWN(), fc);
        }
        return fresh;
    }

    /** The FC targets with their LUNs. */
    public synchronized FcContainer getAllFcTargets(boolean reload) {
        if (container == null || reload) {
            FcContainer c = new FcContainer(null);
            c.update(read(true));
            container = c;
        }
        return container;
    }

    /** The FC targets, their LUNs to be fetched one target at a time (populateLuns). */
    public FcContainer getFcContainerWithOutLuns() {
        FcContainer c = new FcContainer(null);
        c.update(read(false));
        return c;
    }

    /** Fetches the LUNs of one FC target. */
    public void populateLuns(FCTarget fc) {
        for (Iterator it = ISCSIDataAccess.getAll(FCTarget.CLASS_NAME).iterator(); it.hasNext();) {
            FCTarget fresh = new FCTarget((DTO) it.next(), true);
            if (fresh.getPortWWN().equals(fc.getPortWWN())) {
                fc.updateFrom(fresh);
                break;
            }
        }
        fc.setLunsPopulated(true);
    }

    /** The port WWNs of the FC targets that LUNs of virtual targets are mapped from. */
    public Collection getPtParticipatedInVt() {
        Collection result = new ArrayList();
        for (Iterator it = VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets().iterator(); it.hasNext();) {
            VirtualTarget vt = (VirtualTarget) it.next();
            for (Iterator l = vt.getAssociatedLuns(false).values().iterator(); l.hasNext();) {
                String wwn = ((Lun) l.next()).getFcPortWWN();
                if (!result.contains(wwn)) {
                    result.add(wwn);
                }
            }
        }
        return result;
    }

    /** Drops the kept targets. */
    public synchronized void clean() {
        container = null;
    }
}
