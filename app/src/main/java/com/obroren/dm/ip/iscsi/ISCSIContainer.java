package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the iSCSI caches: the objects of one kind by key. Reading them again merges the fresh
 * objects into the kept ones, and listeners are told of added and removed keys and of changed
 * objects; a kept object whose values changed is told as added again, as the tables and trees
 * read their rows again on added and removed objects only.
 */
public abstract class ISCSIContainer extends DomainObject {

    protected HashMap objects = new HashMap();

    /** Merges freshly read objects (by key) into this cache; listeners are told once it holds them. */
    public synchronized void update(HashMap fresh) {
        HashMap before = objects;
        List changed = new ArrayList();
        for (Object key : fresh.keySet()) {
            if (before.get(key) instanceof DomainObjectI && !((DomainObjectI) before.get(key)).toChecksumString()
                    .equals(((DomainObjectI) fresh.get(key)).toChecksumString())) {
                changed.add(key);
            }
        }
        objects = DomainObject.updateCachedMapFromNewMap(before, fresh, null);
        DomainObject.updateCachedMapFromNewMap(before, objects, this);
        if (!changed.isEmpty()) {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ADD, null, changed));
        }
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
