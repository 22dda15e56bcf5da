package com.obroren.dm;

import com.obroren.transport.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Base of the model objects: listeners, errors, the object state (0 unchanged, 1 added,
 * 2 modified, 3 deleted), the properties modified since the object was read, and the helpers that
 * merge freshly read objects into the cached ones.
 */
public abstract class DomainObject implements DomainObjectI {
    private final List<ModelChangeListener> listeners = new ArrayList<ModelChangeListener>();
    private ErrorInfo selfError;
    private final List<ErrorInfo> childErrors = new ArrayList<ErrorInfo>();
    private int objectState;
    private Map modifiedProperties = new HashMap();
    private Date lastRetrievalTime;

    public abstract Object getKey();

    public abstract void updateFrom(DomainObjectI other);

    public abstract String toChecksumString();

    // ---- listeners

    public void addModelChangeListener(ModelChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeModelChangeListener(ModelChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Tells every listener, in the order they were added. */
    protected void fireModelChange(ModelChangeEvent event) {
        List<ModelChangeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<ModelChangeListener>(listeners);
        }
        for (ModelChangeListener l : copy) {
            l.modelChanged(event);
        }
    }

    // ---- errors

    /** An error whose key is this object's key is its own error; others are errors of its children. */
    public void addError(ErrorInfo error) {
        if (Objects.equals(error.getKey(), getKey())) {
            selfError = error;
        } else {
            childErrors.add(error);
        }
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR));
    }

    public boolean hasError() {
        return selfError != null || !childErrors.isEmpty();
    }

    public ErrorInfo getSelfError() {
        return selfError;
    }

    public Collection getAllErrors() {
        List<ErrorInfo> all = new ArrayList<ErrorInfo>();
        if (selfError != null) {
            all.add(selfError);
        }
        all.addAll(childErrors);
        return all;
    }

    public void clearSelfError() {
        selfError = null;
    }

    public void clearAllErrors() {
        selfError = null;
        childErrors.clear();
    }

    /** Drops the errors recorded for the given kind of child (class name). */
    public void clearErrorsFor(String className) {
        for (Iterator<ErrorInfo> it = childErrors.iterator(); it.hasNext();) {
            if (className.equals(it.next().getClassName())) {
                it.remove();
            }
        }
        if (selfError != null && className.equals(selfError.getClassName())) {
            selfError = null;
        }
    }

    // ---- state and changes

    public int getObjectState() {
        return objectState;
    }

    public void setObjectState(int objectState) {
        this.objectState = objectState;
    }

    public Map getModifiedProperties() {
        return modifiedProperties;
    }

    /**
     * Records a property change to send to the switch: when newValue differs from oldValue, the
     * property name with the new value's text is kept among the modified properties, and an
     * unchanged object (state 0) becomes a modified one (state 2).
     */
    protected void updatePropertyMap(String name, Object oldValue, Object newValue) {
        if (!Objects.equals(oldValue, newValue)) {
            modifiedProperties.put(name, new Property(name, newValue == null ? "" : newValue.toString()));
            if (objectState == 0) {
                objectState = 2;
            }
        }
    }

    public Date getLastRetrievalTime() {
        return lastRetrievalTime;
    }

    public void setLastRetrievalTime(Date lastRetrievalTime) {
        this.lastRetrievalTime = lastRetrievalTime;
    }

    // ---- merging freshly read objects into cached ones

    /**
     * Merges a freshly read map of objects (by key) into the cached one: cached objects that are
     * read again take the new values (updateFrom), new keys are added, keys no longer read are
     * removed. The parent gets one ADD and one REMOVE event naming the child keys. Returns the map
     * to keep.
     */
    public static HashMap updateCachedMapFromNewMap(HashMap cached, HashMap fresh, Object parent) {
        if (cached == null) {
            cached = new HashMap();
        }
        if (fresh == null) {
            fresh = new HashMap();
        }
        HashMap result = new HashMap();
        List added = new ArrayList();
        List removed = new ArrayList();
        String childClass = null;
        for (Iterator it = fresh.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Object old = cached.get(e.getKey());
            childClass = e.getValue() == null ? childClass : e.getValue().getClass().getName();
            if (old instanceof DomainObjectI && e.getValue() instanceof DomainObjectI) {
                ((DomainObjectI) old).updateFrom((DomainObjectI) e.getValue());
                result.put(e.getKey(), old);
            } else {
                result.put(e.getKey(), e.getValue());
                if (old == null) {
                    added.add(e.getKey());
                }
            }
        }
        for (Iterator it = cached.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (!fresh.containsKey(e.getKey())) {
                removed.add(e.getKey());
                childClass = e.getValue() == null ? childClass : e.getValue().getClass().getName();
            }
        }
        if (parent instanceof DomainObject) {
            if (!added.isEmpty()) {
                ((DomainObject) parent).fireModelChange(
                    new ModelChangeEvent(parent, ModelChangeEvent.EVENT_TYPE_ADD, childClass, added));
            }
            if (!removed.isEmpty()) {
                ((DomainObject) parent).fireModelChange(
                    new ModelChangeEvent(parent, ModelChangeEvent.EVENT_TYPE_REMOVE, childClass, removed));
            }
        }
        return result;
    }

    /**
     * Merges one freshly read object into the cached one: without a cached object of the same
     * class the fresh one is kept and the parent told of the change; otherwise the cached one takes
     * the new values. setterName names the parent's setter that stores without comparison; the
     * object to keep is returned instead.
     */
    public static Object updateCachedObjectFromNewObject(Object cached, Object fresh, Object parent, String setterName) {
        if (fresh == null) {
            return cached;
        }
        if (cached == null || cached.getClass() != fresh.getClass() || !(cached instanceof DomainObjectI)) {
            if (parent instanceof DomainObject) {
                ((DomainObject) parent).fireModelChange(new ModelChangeEvent(parent, ModelChangeEvent.EVENT_TYPE_CHANGED));
            }
            return fresh;
        }
        ((DomainObjectI) cached).updateFrom((DomainObjectI) fresh);
        return cached;
    }

    /** The fresh licence string when it differs from the cached one (the slot is then told). */
    public static String updateCachedLicenseStringFromNewString(String cached, String fresh, Object parent,
            Object slot) {
        if (Objects.equals(cached, fresh)) {
            return cached;
        }
        if (slot instanceof DomainObject) {
            ((DomainObject) slot).fireModelChange(new ModelChangeEvent(slot, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
        return fresh;
    }

    /** The objects keyed by getKey(). */
    public static HashMap convertCollectionOfDomainObjectsToMap(Collection objects) {
        HashMap map = new HashMap();
        for (Iterator it = objects.iterator(); it.hasNext();) {
            DomainObjectI o = (DomainObjectI) it.next();
            map.put(o.getKey(), o);
        }
        return map;
    }

    /** True when any of the objects was added, modified or deleted by the user. */
    public static boolean requiresSaving(Collection objects) {
        for (Iterator it = objects.iterator(); it.hasNext();) {
            if (((DomainObjectI) it.next()).getObjectState() != 0) {
                return true;
            }
        }
        return false;
    }
}
