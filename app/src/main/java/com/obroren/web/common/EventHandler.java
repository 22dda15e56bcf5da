/*
 * Lets callers subscribe to switch change events for one session and delivers those events from a
 * background poller. Listeners are registered per SwitchEventType in a map guarded by the
 * handler's lock. The first registration starts an EventThread, and removing the last registration
 * stops it. The thread repeatedly fetches a set of last-change timestamps for the session's AD
 * number, compares each with the value seen before, and calls fireSwitchEvent for every type whose
 * timestamp moved. Single types can be suppressed and released on the running thread, and a
 * stopped thread can be replaced with a fresh one.
 */
package com.obroren.web.common;

import com.obroren.web.secsan.SecSANConnection;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventHandler {
    private SessionContext sessionContext;
    /**
     * Maps each SwitchEventType to its list of listeners in registration order; null while nothing
     * is registered, and a type whose list empties is removed rather than kept with an empty list.
     */
    private HashMap listenerMap;
    /**
     * The poller: created by the first addListener and set to null when the last registration
     * goes; after stopMonitoring() it stays set with its stop flag raised, which
     * restartMonitoring() checks.
     */
    private EventThread thread;
    /**
     * Milliseconds, since it ends up in Thread.sleep, so 30000 waits 30 seconds between polls;
     * each new thread takes a copy.
     */
    private int pollingInterval = 30000;
    
    public EventHandler(SessionContext context) {
        super();
        this.sessionContext = context;
    }
    
    public SessionContext getSessionContext() {
        return sessionContext;
    }

    //
    // Call every listener registered for a given switch event
    //
    public void fireSwitchEvent(SwitchEventType event) {
    	List listeners;
    	// Lookup and copy happen under the handler lock, but listeners are called after it is
    	// released, so a listener may add or remove registrations; such changes apply from the
    	// next fire, not this one.
    	synchronized (this) {
    	    listeners = listenerMap == null ? null : (List)listenerMap.get(event);
    	    listeners = listeners == null ? null : new ArrayList(listeners);
    	}
        WTLogger.getLogger(WTModule.Event).debug("Generating event " + event + " for " + listeners);
    	if (listeners == null) {
    		//
    		// Nothing to fire if no listeners registered
    		//
    		return;
    	}

        //
        // Make a copy of the listeners list as it is possible for the
        // program to remove a listener within the event call
        //
        List newListeners = new ArrayList(listeners);
        for (Iterator i = newListeners.iterator(); i.hasNext(); ) {
        	SwitchEventListener listener = (SwitchEventListener)i.next();
        	// Listeners are called in the order they registered, each with its own new
        	// SwitchEvent, on the calling thread (the EventThread for polled changes).
        	listener.handleSwitchEvent(new SwitchEvent(event));
        }
    }

    //
    // Add listener to list of listeners
    //
    public synchronized void addListener(SwitchEventListener l, SwitchEventType event) {
        // Wraps the single type in a list and delegates; the nested call reenters the lock this
        // method already holds.
        ArrayList list = new ArrayList();
        list.add(event);
    	addListener(l, list);
    }
    
    /**
     * Registering the same listener twice for a type stores it twice, so it is called twice per
     * fire, and one removeListener call removes only one of those entries.
     */
    public synchronized void addListener(SwitchEventListener l, List events) {
        if (listenerMap == null) {
        	listenerMap = new HashMap();
        }
        // An empty list leaves an empty map but still starts the poller below.
        for (Iterator i = events.iterator(); i.hasNext();) {
        	SwitchEventType event = (SwitchEventType)i.next();
        	List listeners = (List)listenerMap.get(event);
        	if (listeners == null) {
        		listeners = new ArrayList();
            	listenerMap.put(event, listeners);
        	}
        	listeners.add(l);
        }
        // At most one poller per handler; it is started only after the map holds the new
        // registrations.
        if (thread == null) {
            thread = new EventThread(this, pollingInterval);
            thread.start();
        }
    }
    
    public synchronized void removeListener(SwitchEventListener l) {
        // Unregisters from every type in SwitchEventType.getTypes(); types the listener never
        // joined are skipped by the loop.
        removeListener(l, Arrays.asList(SwitchEventType.getTypes()));
    }

    public synchronized void removeListener(SwitchEventListener l, SwitchEventType event) {
        ArrayList list = new ArrayList();
        list.add(event);
        removeListener(l, list);
    }

    /**
     * Removes one occurrence of the listener per listed type; when no type has listeners left, the
     * poller is stopped.
     */
    public synchronized void removeListener(SwitchEventListener l, List events) {
        if (listenerMap == null) {
            //
            // no listeners registered
            //
            return;
        }
        for (Iterator i = events.iterator(); i.hasNext();) {
        	SwitchEventType event = (SwitchEventType)i.next();
        	List listeners = (List)listenerMap.get(event);
            if (listeners == null) {
                //
                // No listeners for event
                //
                continue;
            }
            listeners.remove(l);
            if (listeners.size() == 0) {
                //
                // No listeners left for event
                //
                listenerMap.remove(event);
            }
        }
        // The thread only gets its stop flag and exits after its current sleep or poll, so a later
        // addListener starts a new thread rather than reusing this one.
        if (listenerMap.size() == 0) {
        	listenerMap = null;
            thread.stopThread();
            thread = null;
        }
    }
    
    //
    // Stops the polling thread
    //
    public synchronized void stopMonitoring() {
        // Raises the stop flag but keeps the reference, so addListener starts no second thread and
        // restartMonitoring() can replace this one.
        if (thread != null) {
            thread.stopThread();
        }
    }
    
    public void stopMonitoring(SwitchEventType e) {
        List events = new ArrayList(1);
        events.add(e);
        stopMonitoring(events);
    }
    
    public void stopMonitoring(SwitchEventType[] e) {
        stopMonitoring(Arrays.asList(e));
    }
    
    /**
     * Suppression lives on the running thread only; with no thread the call does nothing, and a
     * thread created later starts with nothing suppressed.
     */
    public synchronized void stopMonitoring(List e) {
        if (thread != null) {
            thread.stopMonitoring(e);
        }
    }
    
    public synchronized void restartMonitoring() {
        // Replaces only a thread whose stop flag is set. The new thread starts with no suppressed
        // types and no stored timestamps, so its first successful poll only records a baseline and
        // fires nothing.
        if (thread != null && thread.stop) {
            thread = new EventThread(this, pollingInterval);
            thread.start();
        }
    }
    
    public void restartMonitoring(SwitchEventType e) {
        List events = new ArrayList(1);
        events.add(e);
        restartMonitoring(events);
    }
    
    public void restartMonitoring(SwitchEventType[] e) {
        restartMonitoring(Arrays.asList(e));
    }
    
    public void restartMonitoring(List e) {
        // Releases the types on the current thread, which then compares their timestamps again
        // from the next poll.
        thread.restartMonitoring(e);
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    /**
     * The running thread picks up the new value at its next pause; a sleep already underway keeps
     * its old length.
     */
    public synchronized void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
        if (thread != null) {
            thread.setPollingInterval(pollingInterval);
        }
    }
    
    /**
     * Polls the switch for change timestamps and turns each changed timestamp into a
     * fireSwitchEvent call on its handler; each instance runs once, and restarting means a new
     * instance.
     */
    static class EventThread extends Thread {
        /**
         * Volatile so that stopThread, called from other threads without a lock, is seen by the
         * polling loop.
         */
        private volatile boolean stop;
        private EventHandler handler;
        private int pollingInterval;
        /**
         * Last timestamp seen per attribute name; null until the first successful poll, and a null
         * entry means the next value is recorded as a baseline instead of firing.
         */
        private Map timeStampMap;
        /**
         * Attribute name to event type; its keys decide which attributes are checked. CEE_EVENT
         * and FCOE_EVENT have no entry, so this thread never fires them.
         */
        private HashMap eventTypeMap;
        /**
         * Inverse of eventTypeMap, used to find the stored timestamp to clear when a type is
         * suppressed.
         */
        private HashMap eventAttrMap;
        private SessionContext sessionContext;
        /**
         * Types skipped during polling; null until the first stopMonitoring call.
         */
        private ArrayList suppressEvents;
        private static final String ATTR_LAST_FABRIC_CHANGE_TIMESTAMP = "lastFabricChanged";
        private static final String ATTR_LAST_NS_CHANGE_TIMESTAMP = "lastNSChanged";
        private static final String ATTR_LAST_ZONE_CHANGE_TIMESTAMP = "lastZoneChanged";
        private static final String ATTR_LAST_HA_CHANGE_TIMESTAMP = "lastHAChanged";
        private static final String ATTR_LAST_ISCSI_AUTH_CHANGE_TIMESTAMP = "lastISCSIAuthChanged";
        private static final String ATTR_LAST_ISCSI_DD_CHANGE_TIMESTAMP = "lastISCSIDDChanged";
        private static final String ATTR_LAST_ISCSI_PORT_CHANGE_TIMESTAMP = "lastISCSIPortChanged";
        private static final String ATTR_LAST_ISCSI_DEVICE_CHANGE_TIMESTAMP = "lastISCSIDeviceChanged";
        private static final String ATTR_LAST_ISCSI_TXN_ABORTED_TIMESTAMP = "lastISCSITxnAborted";
        private static final String ATTR_LAST_ISCSI_SERVICE_ENABLE_TIMESTAMP = "lastISCSIFeatureEnabled";
        private static final String ATTR_LAST_ISCSI_SERVICE_DISABLE_TIMESTAMP = "lastISCSIFeatureDisabled";
        private static final String ATTR_LAST_FCR_CHANGE_TIMESTAMP = "lastFcrChanged";
        private static final String ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP = "lastDefinedADChanged";
        private static final String ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP = "lastEffectiveADChanged";
        /**
         * Compared with the session's AD number to decide whether AD effective changes are
         * checked.
         */
        private static final int PHYSICAL_FABRIC_ID = 255;

        EventThread(EventHandler handler, int pollingInterval) {
            stop = false;
            suppressEvents = null;
            this.handler = handler;
    	    this.pollingInterval = pollingInterval;
            sessionContext = handler.getSessionContext();
            eventTypeMap = new HashMap();
            eventTypeMap.put(ATTR_LAST_FABRIC_CHANGE_TIMESTAMP, SwitchEventType.FABRIC_EVENT);
            eventTypeMap.put(ATTR_LAST_NS_CHANGE_TIMESTAMP, SwitchEventType.NAME_SERVER_EVENT);
            eventTypeMap.put(ATTR_LAST_ZONE_CHANGE_TIMESTAMP, SwitchEventType.ZONE_EVENT);
            eventTypeMap.put(ATTR_LAST_HA_CHANGE_TIMESTAMP, SwitchEventType.HA_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_AUTH_CHANGE_TIMESTAMP, SwitchEventType.ISCSI_AUTH_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_DD_CHANGE_TIMESTAMP, SwitchEventType.ISCSI_DD_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_PORT_CHANGE_TIMESTAMP, SwitchEventType.ISCSI_PORT_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_DEVICE_CHANGE_TIMESTAMP, SwitchEventType.ISCSI_DEVICE_EVENT);
            eventTypeMap.put(ATTR_LAST_FCR_CHANGE_TIMESTAMP, SwitchEventType.FCR_EVENT);
            eventTypeMap.put(ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP, SwitchEventType.AD_DEFINED_EVENT);
            eventTypeMap.put(ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP, SwitchEventType.AD_EFFECTIVE_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_TXN_ABORTED_TIMESTAMP, SwitchEventType.ISCSI_TXNABORT_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_SERVICE_ENABLE_TIMESTAMP, SwitchEventType.ISCSI_SERVICE_ENABLE_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_SERVICE_DISABLE_TIMESTAMP, SwitchEventType.ISCSI_SERVICE_DISABLE_EVENT);

            eventAttrMap = new HashMap();
            eventAttrMap.put(SwitchEventType.FABRIC_EVENT, ATTR_LAST_FABRIC_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.NAME_SERVER_EVENT, ATTR_LAST_NS_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ZONE_EVENT, ATTR_LAST_ZONE_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.HA_EVENT, ATTR_LAST_HA_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_AUTH_EVENT, ATTR_LAST_ISCSI_AUTH_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_DD_EVENT, ATTR_LAST_ISCSI_DD_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_PORT_EVENT, ATTR_LAST_ISCSI_PORT_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_DEVICE_EVENT, ATTR_LAST_ISCSI_DEVICE_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.FCR_EVENT, ATTR_LAST_FCR_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.AD_DEFINED_EVENT, ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.AD_EFFECTIVE_EVENT, ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_TXNABORT_EVENT, ATTR_LAST_ISCSI_TXN_ABORTED_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_SERVICE_ENABLE_EVENT, ATTR_LAST_ISCSI_SERVICE_ENABLE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_SERVICE_DISABLE_EVENT, ATTR_LAST_ISCSI_SERVICE_DISABLE_TIMESTAMP);
        }
        
        public void setPollingInterval(int pollingInterval) {
            this.pollingInterval = pollingInterval;
        }
        
        public void stopThread() {
            stop = true;
        }
        
        /**
         * Clearing the stored timestamp means that, once the type is released, its first poll
         * records a fresh baseline instead of firing for changes made while it was suppressed.
         * Before the first poll there is nothing to clear.
         */
        public synchronized void stopMonitoring(List events) {
            WTLogger logger = WTLogger.getLogger(WTModule.Event);
            logger.debug("Suppressing events: " + events);
            if (this.suppressEvents == null) {
                this.suppressEvents = new ArrayList();
            }
            for (Iterator i = events.iterator(); i.hasNext();) {
                SwitchEventType e= (SwitchEventType)i.next();
                if (timeStampMap != null) {
                    timeStampMap.put(eventAttrMap.get(e), null);
                }
            }
            logger.debug("timeStampMap=" + timeStampMap);
            this.suppressEvents.addAll(events);
            logger.debug("List of suppressed events: " + suppressEvents);
        }
        
        /**
         * removeAll drops every occurrence, so a type suppressed twice is released by one call.
         */
        public synchronized void restartMonitoring(List events) {
            WTLogger logger = WTLogger.getLogger(WTModule.Event);
            logger.debug("Releasing events: " + events);
            if (suppressEvents != null) {
                suppressEvents.removeAll(events);
            }
            logger.debug("New list of suppressed events: " + suppressEvents);
        }
        
        public void run() {
            // One connection serves every poll for the thread's lifetime.
            SecSANConnection connection = new SecSANConnection();
            timeStampMap = null;
            while ( true ) {
                if (stop) {
                    break;
                }
                
                try {
                    WTLogger.getLogger(WTModule.Event).debug("old timeStampMap=" + timeStampMap);
                    // The AD number is read on each poll, so a change to the session's AD applies
                    // from the next request; the first row of the reply maps attribute names to
                    // timestamp strings.
                    List list = connection.doGet(true, "WTLastEvent.html?adID=" + sessionContext.getADNumber());
                    // An empty reply leaves the stored timestamps untouched and simply waits for
                    // the next poll.
                    if (list == null || list.size() == 0) {
                        pause();
                        continue;
                    }
                    Map newTimeStampMap = (Map)(list.get(0));
                    if (timeStampMap == null) {
                        // Writes to timeStampMap take this thread's lock because
                        // stopMonitoring(List) writes it from another thread under the same lock.
                        synchronized (this) {
                            timeStampMap = new HashMap();
                        }
                    }
                    Set timeStampAttributes = eventTypeMap.keySet();
                    // A listener that removes the last registration stops the thread: the rest of this poll
                    // fires nothing more.
                    for (Iterator i = timeStampAttributes.iterator(); i.hasNext() && !stop;) {
                        String timeStampAttribute = (String)i.next();
                        //
                        // Skip defined AD events, and effective AD events
                        // of the physical fabric
                        //
                        if (timeStampAttribute.equals(ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP) ||
                            (timeStampAttribute.equals(ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP) && 
                                handler.sessionContext.getADNumber() == PHYSICAL_FABRIC_ID)) {
                            continue;
                        }
	                    // Example: stored "100", new "100" does nothing; stored "100", new "105"
	                    // stores "105" and fires once; stored null stores the new value without
	                    // firing.
	                    String oldTimeStamp = (String)timeStampMap.get(timeStampAttribute);
	                    String newTimeStamp = (String)newTimeStampMap.get(timeStampAttribute);
	                    WTLogger.getLogger(WTModule.Event).debug("Event=" + timeStampAttribute + 
	                            ", old time stamp=" + oldTimeStamp + ", new time stamp=" + newTimeStamp);
	                    SwitchEventType event = (SwitchEventType)eventTypeMap.get(timeStampAttribute);
	                    // Suppressed types are skipped before comparison, so their cleared
	                    // timestamp stays null until they are released.
	                    if (suppressEvents != null && suppressEvents.contains(event)) {
	                        continue;
	                    }
	                    if (oldTimeStamp == null) {
	                        synchronized (this) {
	                            timeStampMap.put(timeStampAttribute, newTimeStamp);
	                        }
	                        continue;
	                    }
	                    if (!oldTimeStamp.equals(newTimeStamp)) {
	                        synchronized (this) {
	                            timeStampMap.put(timeStampAttribute, newTimeStamp);
	                        }
	                        WTLogger.getLogger(WTModule.Event).debug("Last AD Effective Changed Event" +  event);
	                        // Listeners run on this thread, so a slow listener delays the rest of
	                        // this poll and the next pause.
	                        handler.fireSwitchEvent(event);
	                    }
                    }
                    // One pause per pass, also after a failed request; the stop flag is checked
                    // only after the sleep, so stopping can take up to one polling interval.
                    pause();
                } catch (SecureSANException se) {
                	// Ignore exception and keep polling
                	pause();
                }
            }
        }

        /**
         * Waits one polling interval. An interrupt only cuts the sleep short. The loop ends solely
         * through the stop flag.
         */
        private void pause() {
            try {
                Thread.sleep(pollingInterval);
            } catch (InterruptedException e) {
            }
        }
    }
}
