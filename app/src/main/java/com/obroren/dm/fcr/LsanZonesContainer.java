/*
 * Keeps the zones of all fabrics in one map built from a read and merges later reads into it.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the LSAN zones of all fabrics by key (fabric id and zone name).
 */
public class LsanZonesContainer extends DomainObject {

    private HashMap lsanZones;

    public LsanZonesContainer(Collection lsanZones) {
        this.lsanZones = DomainObject.convertCollectionOfDomainObjectsToMap(lsanZones);
    }

    public HashMap getLsanZones() {
        return lsanZones;
    }

    public void updateFrom(DomainObjectI other) {
        // Stores the map that updateCachedMapFromNewMap returns for the cached and new zones.
        lsanZones = DomainObject.updateCachedMapFromNewMap(lsanZones, ((LsanZonesContainer) other).getLsanZones(), this);
    }

    public String toChecksumString() {
        return "";
    }

    public Object getKey() {
        return "";
    }
}
