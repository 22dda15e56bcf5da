/*
 * Lazily creates one shared factory that reads every Obroren_ISCSICHAPRecord instance through
 * ISCSIDataAccess, keys them by user name and merges them into one long-lived CHAPContainer, so
 * callers keep the same container across reloads.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The CHAP records of the switch (Obroren_ISCSICHAPRecord), read once and kept.
 */
public class CHAPFactory {

    private static CHAPFactory instance = null;

    private final CHAPContainer container = new CHAPContainer();
    private boolean retrieved = false;

    private CHAPFactory() {
    }

    public static synchronized CHAPFactory getInstance() {
        if (instance == null) {
            instance = new CHAPFactory();
        }
        return instance;
    }

    public synchronized CHAPContainer getAllCHAPRecords(boolean reload) {
        // A read that throws from getAll leaves retrieved false after a first attempt, so the next
        // call reads again.
        if (reload || !retrieved) {
            HashMap fresh = new HashMap();
            for (Iterator it = ISCSIDataAccess.getAll(CHAPRecord.CLASS_NAME).iterator(); it.hasNext();) {
                CHAPRecord r = new CHAPRecordImpl((DTO) it.next());
                // A later record with the same user name replaces the earlier one in the map.
                fresh.put(r.getUserName(), r);
            }
            container.update(fresh);
            retrieved = true;
        }
        return container;
    }
}
