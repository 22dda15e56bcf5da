/*
 * Keeps the listeners of a context, without duplicates, and tells them of changes when a subclass
 * calls fireContextChanged.
 */
package com.obroren.wtcommon.access;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener list of a context.
 */
abstract class AbstractContext implements Context {

    private final List<ContextListener> listeners = new ArrayList<ContextListener>();

    public synchronized void addContextChangeListener(ContextListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeContextChangeListener(ContextListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener that this context has changed.
     */
    protected void fireContextChanged() {
        ContextListener[] ls;
        synchronized (this) {
            // Listeners are called on a copy taken under the lock, outside it, so one may add or
            // remove listeners without affecting this round.
            ls = listeners.toArray(new ContextListener[listeners.size()]);
        }
        ContextEvent evt = new ContextEvent(this);
        for (int i = 0; i < ls.length; i++) {
            ls[i].contextChanged(evt);
        }
    }

    public String toString() {
        return getName();
    }
}
