/*
 * Gives the initiators cached by ISCSIContainer, keyed by IQN name, as a copied list, or one by
 * name, with null for an unknown name.
 */
package com.obroren.dm.ip.iscsi;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The iSCSI initiators, by IQN name.
 */
public class ISCSIInitiatorContainer extends ISCSIContainer {

    public synchronized Collection getISCSIInitiators() {
        return new ArrayList(objects.values());
    }

    public synchronized ISCSIInitiator getISCSIInitiator(String name) {
        return (ISCSIInitiator) objects.get(name);
    }
}
