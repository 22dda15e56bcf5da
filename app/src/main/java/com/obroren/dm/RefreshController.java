package com.obroren.dm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the refreshers that a screen needs, by name: the name is the refresher's class, which is
 * created (no-argument constructor) and started on first use.
 */
public class RefreshController {
    private final Map<String, RefresherI> refreshers = new LinkedHashMap<String, RefresherI>();

    /**
     * Makes sure the named refresher runs for this domain object: a new one is created and
     * started, a stopped one is restarted. A class that cannot be created is reported and skipped.
     */
    public synchronized void addOrUpdateRefresher(String name, Object domainObject) {
        RefresherI r = refreshers.get(name);
        if (r == null || !r.isAlive()) {
            try {
                r = (RefresherI) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                System.err.println("Cannot create refresher " + name + ": " + e);
                return;
            }
            r.setDomainObject(domainObject);
            refreshers.put(name, r);
            r.start();
            return;
        }
        r.setDomainObject(domainObject);
        if (r.isStopped()) {
            r.restart();
        }
    }

    /** The named refresher, or null when it was never added. */
    public synchronized RefresherI getRefresher(String name) {
        return refreshers.get(name);
    }

    /** Adds or updates the named refresher and has it refresh now. */
    public synchronized void runImmediately(String name, Object domainObject) {
        addOrUpdateRefresher(name, domainObject);
        RefresherI r = refreshers.get(name);
        if (r != null) {
            r.runImmediately();
        }
    }

    /** Stops polling of every refresher whose name is not in keep. */
    public synchronized void stopRefreshersNotInList(Collection keep) {
        for (Map.Entry<String, RefresherI> e : refreshers.entrySet()) {
            if (!keep.contains(e.getKey())) {
                e.getValue().stopPolling();
            }
        }
    }

    /**
     * Stops, destroys and forgets every refresher whose name is not in keep (the callers pass the
     * refreshers that the shown tab needs, as to stopRefreshersNotInList).
     */
    public synchronized void removeRefresherInCollection(Collection keep) {
        for (Iterator<Map.Entry<String, RefresherI>> it = refreshers.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, RefresherI> e = it.next();
            if (!keep.contains(e.getKey())) {
                it.remove();
                e.getValue().stopPolling();
                e.getValue().destroy();
            }
        }
    }

    public synchronized void stopAllRefreshers() {
        for (RefresherI r : refreshers.values()) {
            r.stopPolling();
        }
    }

    public synchronized void holdAllRefreshers() {
        for (RefresherI r : refreshers.values()) {
            r.holdThread();
        }
    }

    public synchronized void stopAndDestroyAllRefreshers() {
        removeRefresherInCollection(new ArrayList<String>());
    }

    /** Resumes polling of every refresher (one whose thread has ended on a stop is replaced). */
    public synchronized void startAllRefreshers() {
        for (Map.Entry<String, RefresherI> e : refreshers.entrySet()) {
            if (!e.getValue().isAlive()) {
                addOrUpdateRefresher(e.getKey(), e.getValue().getDomainObject());
            }
            e.getValue().startPolling();
        }
    }

    /** Has every refresher refresh now. */
    public synchronized void refreshAllRefreshers() {
        for (RefresherI r : refreshers.values()) {
            r.runImmediately();
        }
    }

    /** The polling period (ms) of every refresher. */
    public synchronized void setPollingInterval(long pollingInterval) {
        for (RefresherI r : refreshers.values()) {
            r.setPollingPeriod(pollingInterval);
        }
    }

    /**
     * Restarts every refresher (a held or stopped one polls again, at once). A thread cannot be
     * started twice, so one whose thread has ended on a stop is replaced by a new refresher.
     */
    public synchronized void restartAllRefreshers() {
        for (Map.Entry<String, RefresherI> e : refreshers.entrySet()) {
            if (!e.getValue().isAlive()) {
                addOrUpdateRefresher(e.getKey(), e.getValue().getDomainObject());
            }
            e.getValue().restart();
        }
    }
}
