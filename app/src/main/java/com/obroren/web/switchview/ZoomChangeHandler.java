/*
 * Holds one lazily created ZoomChangeHandler that keeps a list of ZoomChangeListener objects and
 * passes each new zoom factor to them in the order they were added. Adding, removing and notifying
 * are synchronized on the handler. The list is created on the first add, so before that
 * notifyListeners does nothing and getAlllisteners returns null.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Vector;

public class ZoomChangeHandler {
	private static Logger logger = WTLoggerFactory.getLogger(ZoomChangeHandler.class);
    private Vector<ZoomChangeListener> listeners = null;
    private static ZoomChangeHandler instance = null;
    
    private ZoomChangeHandler() {
        
    }
    
    public static ZoomChangeHandler getInstance() {
        if (instance == null) {
            instance = new ZoomChangeHandler();
        }
        
        return instance;
    }
    
    /**
     * Adds the listener to the notification list,
     * @param listener
     */
    public synchronized void addZoomChangeListener(ZoomChangeListener listener) {
    	if (listeners == null) {
    		listeners = new Vector<ZoomChangeListener>();
    	}
    	
    	listeners.add(listener);
    }

    public synchronized void removeZoomChangeListeners(ZoomChangeListener listener) {
    	// Removing when nothing was ever added simply returns.
    	if(listeners == null || listeners.isEmpty())
			return;
		listeners.removeElement(listener);
		
    }
    
    /**
     * Returns the handler's own Vector rather than a copy, or null before the first add.
     */
    public Vector<ZoomChangeListener> getAlllisteners () {
    	return listeners;
    }
    
    public synchronized void notifyListeners(int zoomFactor) {
    	
    	if (listeners != null) {
    		try {
	    		// An exception from one listener ends the loop, so later listeners miss this
	    		// factor; it is logged and not rethrown.
	    		for (int i = 0; i < listeners.size(); i++) {
	    			listeners.elementAt(i).zoomfactorChanged(zoomFactor);
	    			
	    		}
    		
    		} catch (Exception e) {
    			logger.error("Failed to notify the listeners",e);
    		}
    		
    	}
    }
    
}
