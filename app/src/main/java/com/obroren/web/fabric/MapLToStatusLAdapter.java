/*
 * Turns model change events for its own key into statusChanged calls carrying the old and new
 * status numbers.
 */
package com.obroren.web.fabric;

import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapListener;
import com.obroren.util.MapModelElement;
import com.obroren.web.eventview.Debug;

/**
 *  Class to Adapt MapListeners to StatusListeners
 */
public class MapLToStatusLAdapter implements MapListener, MapModelElement {

    private final StatusListener m_statusListener;
    private final String m_key;

    public MapLToStatusLAdapter(StatusListener statusListener, 
                                String key) {
        m_statusListener = statusListener;
        m_key = key;
    }
    public String getKey() {
        return m_key;
    }
    public void mapChanged(MapChangedEvent mce) {
        // equals is not overridden, so only events whose key is this same adapter object are
        // handled.
        if (this.equals(mce.getKey())) {
            Object newVal = mce.getValue();
            Object oldVal = mce.getPreviousValue();
            // Both values must be strings holding integers. For example "0" changing to "3" gives
            // statusChanged(Status(0), Status(3), ""). A string that does not parse is logged, and
            // nothing is sent.
            if ((newVal instanceof String) 
            && (oldVal instanceof String)) {
                try {
                    Integer newInt = new Integer((String) newVal);
                    Integer oldInt = new Integer((String) oldVal);
                    m_statusListener.statusChanged(
                        new Status(oldInt),
                        new Status(newInt),
                        "");
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace(Debug.log);
                }
            }
        }
    }
}
