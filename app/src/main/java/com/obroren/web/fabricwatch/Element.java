package com.obroren.web.fabricwatch;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An element is one component of the specific class/area for monitor.
 */
public class Element implements Serializable {

    protected int m_isEnabled;
    protected int m_triggerType;
    protected int m_timeInterval;
    protected int m_index;

    /**
     * The arguments are index, enabled status, trigger type and time interval, in that order.
     */
    public Element(int idx, int status, int behavior, int interval) {
        m_index = idx;
        m_isEnabled = status;
        m_triggerType = behavior;
        m_timeInterval = interval;
    }
    
    /**
     * If the two elements have equivalent status info.
     * @param o		Object
     * @return 		
     */
    public boolean equals(Object o) {
        // Equality compares only enabled status, trigger type and time interval. The index is
        // ignored, so elements at different indices with the same settings are equal.
        if (o instanceof Element) {
            Element e = (Element)o;
            if (e.getIsEnabled() == m_isEnabled && 
                e.getTriggerType() == m_triggerType &&
                e.getTimeInterval() == m_timeInterval) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hash code consistent with equals: based on enabled status, trigger type and time interval.
     * @return 		hash code
     */
    public int hashCode() {
        int h = m_isEnabled;
        h = 31 * h + m_triggerType;
        h = 31 * h + m_timeInterval;
        return h;
    }
    /**
     * get index
     * @return 		index 
     */
    public int getIndex() {
	return m_index;
    }
    /**
     * get the boolean flag to see if it is enabled.
     * @return 		The enable flag
     */
    public int getIsEnabled() {
	return m_isEnabled;
    }

    /**
     * get time interval between Element Reset (for Elements which
     * have timer updates).
     * @return 		The time interval
     */
    public int getTimeInterval() {
	return m_timeInterval;
    }

    /**
     * get threshold trigger type.
     * @return 		The threshold trigger type.
     */
    public int getTriggerType() {
	return m_triggerType;
    }

    /**
     * set isEnabled
     * @param status the isEnabled  
     */
    public void setIsEnabled(int status) {
	m_isEnabled = status;
    }

    /**
     * set time interval
     */
    public void setTimeInterval(int interval) {
	m_timeInterval = interval;
    }

    /**
     * set threshold trigger type
     * @param behavior the threshold trigger type  
     */
    public void setTriggerType(int behavior) {
	m_triggerType = behavior;
    }

    /**
     * Returns an ArrayList containing the member variables of this object.
     * @return 		an ArrayList containing the member variables of this object.
     */
    public ArrayList toArrayList() {
        // The list order is enabled, trigger type, interval; the index is not included.
        ArrayList list = new ArrayList(3);
        list.add(new Integer(m_isEnabled));
        list.add(new Integer(m_triggerType));
        list.add(new Integer(m_timeInterval));
        return list;
    }

    /**
     * Returns the int form of this object as a String.
     * @return 		the int form of this object as a String.
     */
    public String toString() {
        // Only the index is returned, e.g. an element with index 7 gives "7".
        return String.valueOf(m_index);
    }
}
