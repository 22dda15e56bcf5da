package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the CEE interfaces of the switch, by key.
 */
public class CEEPhysicalInterfaceContainer extends DomainObject {

    private HashMap items;

    public CEEPhysicalInterfaceContainer(Collection values) {
        this.items = DomainObject.convertCollectionOfDomainObjectsToMap(values);
    }

    public HashMap getMap() {
        return items;
    }

    public List<CEEPhysicalInterface> getCEEInterface() {
        List<CEEPhysicalInterface> list = new java.util.Vector<CEEPhysicalInterface>(items.values());
        // in slot/port order, as the switch lists them
        java.util.Collections.sort(list, new java.util.Comparator<CEEPhysicalInterface>() {
            public int compare(CEEPhysicalInterface a, CEEPhysicalInterface b) {
                return a.getSlotNumber() != b.getSlotNumber() ? a.getSlotNumber() - b.getSlotNumber()
                        : a.getPortNumber() - b.getPortNumber();
            }
        });
        return list;
    }

    /** Merges the objects read again into the cached ones (same keys keep their instances). */
    public void updateFrom(DomainObjectI other) {
        items = DomainObject.updateCachedMapFromNewMap(items, ((CEEPhysicalInterfaceContainer) other).getMap(), this);
    }

    public String toChecksumString() {
        return "";
    }

    public Object getKey() {
        return "";
    }
}
