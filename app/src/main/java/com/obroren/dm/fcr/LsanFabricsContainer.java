/*
 * Keeps the fabrics read by LsanFabricFactory in one map and merges later reads into it.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the LSAN fabrics by key (fabric id).
 */
public class LsanFabricsContainer extends DomainObject {

    private HashMap lsanFabrics;

    public LsanFabricsContainer(Collection lsanFabrics) {
        this.lsanFabrics = DomainObject.convertCollectionOfDomainObjectsToMap(lsanFabrics);
    }

    public HashMap getLsanFabrics() {
        return lsanFabrics;
    }

    /** The backbone fabric, or null when none was read. */
    public LsanFabric getBackboneFabric() {
        // The map has no order, so if several fabrics are backbones the one returned depends on
        // HashMap iteration.
        for (java.util.Iterator it = lsanFabrics.values().iterator(); it.hasNext();) {
            LsanFabric f = (LsanFabric) it.next();
            if (f.getFabricType() == LsanFabric.FABRIC_TYPE_BACKBONE) {
                return f;
            }
        }
        return null;
    }

    public void updateFrom(DomainObjectI other) {
        // The cached map is replaced by what updateCachedMapFromNewMap returns for it and the new
        // map.
        lsanFabrics = DomainObject.updateCachedMapFromNewMap(lsanFabrics, ((LsanFabricsContainer) other).getLsanFabrics(), this);
    }

    public String toChecksumString() {
        return "";
    }

    public Object getKey() {
        return "";
    }
}
