package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the statistics read for a CEE interface, by key (ifIndex).
 */
public class CEEPortStatsContainer extends DomainObject {

    private HashMap items;

    public CEEPortStatsContainer(Collection values) {
        this.items = DomainObject.convertCollectionOfDomainObjectsToMap(values);
    }

    public HashMap getMap() {
        return items;
    }

    public List<CEEPortStats> getCEEStats() {
        return new ArrayList<CEEPortStats>(items.values());
    }

    /** Merges the objects read again into the cached ones (same keys keep their instances). */
    public void updateFrom(DomainObjectI other) {
        items = DomainObject.updateCachedMapFromNewMap(items, ((CEEPortStatsContainer) other).getMap(), this);
    }

    public String toChecksumString() {
        return "";
    }

    public Object getKey() {
        return "";
    }
}
