package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.HashMap;

/**
 * Base of the iSCSI caches: the objects of one kind by key. Reading them again merges the fresh
 * objects into the kept ones, and listeners are told of added and removed keys and of changed
 * objects.
 */
public abstract class ISCSIContainer extends DomainObject {

    protected HashMap objects = new HashMap();

    /** Merges freshly read objects (by key) into this cache; listeners are told once it holds them. */
    public synchronized void update(HashMap fresh) {
        HashMap before = objects;
        objects = DomainObject.updateCachedMapFromNewMap(before, fresh, null);
        DomainObject.updateCachedMapFromNewMap(before, objects, this);
    }

    public Object getKey() {
        return getClass().getName();
    }

    public void updateFrom(DomainObjectI other) {
        update(((ISCSIContainer) other).objects);
    }

    public String toChecksumString() {
        return objects.keySet().toString();
    }
}
