/*
 * Exposes the CHAP records cached by ISCSIContainer, keyed by user name, as a copied map and a
 * count.
 */
package com.obroren.dm.ip.iscsi;

import java.util.HashMap;

/**
 * The CHAP records, by user name.
 */
public class CHAPContainer extends ISCSIContainer {

    public synchronized HashMap getAllCHAPRecords() {
        return new HashMap(objects);
    }

    public synchronized int getCHAPCount() {
        return objects.size();
    }
}
