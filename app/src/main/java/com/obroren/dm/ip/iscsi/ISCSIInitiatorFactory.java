/*
 * Lazily creates one shared factory that reads all Obroren_ISCSIInitiator instances, through the
 * pending transaction when one is open, and merges them by IQN name into a single kept
 * ISCSIInitiatorContainer. The first call, or any call with reload, reads the switch; later calls
 * return the cache.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The iSCSI initiators of the switch (Obroren_ISCSIInitiator), read once and kept.
 */
public class ISCSIInitiatorFactory {

    private static ISCSIInitiatorFactory instance = null;

    private final ISCSIInitiatorContainer container = new ISCSIInitiatorContainer();
    private boolean retrieved = false;

    private ISCSIInitiatorFactory() {
    }

    public static synchronized ISCSIInitiatorFactory getInstance() {
        if (instance == null) {
            instance = new ISCSIInitiatorFactory();
        }
        return instance;
    }

    public synchronized ISCSIInitiatorContainer getAllISCSIInitiators(boolean reload) {
        if (reload || !retrieved) {
            HashMap fresh = new HashMap();
            for (Iterator it = ISCSIDataAccess.getAll(ISCSIInitiator.CLASS_NAME).iterator(); it.hasNext();) {
                ISCSIInitiator i = new ISCSIInitiator((DTO) it.next());
                // Initiators sharing a name collapse to the last one read.
                fresh.put(i.getName(), i);
            }
            container.update(fresh);
            // Set only after a full read and merge; a read that throws leaves it unchanged.
            retrieved = true;
        }
        return container;
    }
}
