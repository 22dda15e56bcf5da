package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the SFP read for a CEE interface, by key.
 */
public class CEESFPContainer extends DomainObject {

    private HashMap items;

    public CEESFPContainer(Collection values) {
        this.items = DomainObject.convertCollectionOfDomainObjectsToMap(values);
    }

    public HashMap getMap() {
        return items;
    }

    public List<CEESFP> getCEESfp() {
        return new ArrayList<CEESFP>(items.values());
    }

    /** Merges the objects read again into the cached ones (same keys keep their instances). */
    public void updateFrom(DomainObjectI other) {
        items = DomainObject.updateCachedMapFromNewMap(items, ((CEESFPContainer) other).getMap(), this);
    }

    public String toChecksumString() {
        return "";
    }

    public Object getKey() {
        return "";
    }
}
