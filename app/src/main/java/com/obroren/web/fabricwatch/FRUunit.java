/*
 * Serializable value holder for one field replaceable unit's settings: index, FRU id, actions,
 * state, serial string, frequency and time base. Equality and hashing use all seven of these, so
 * units with the same settings are interchangeable in hash-based collections. toString shows only
 * the index.
 */
package com.obroren.web.fabricwatch;

import java.io.Serializable;

  public class FRUunit implements Serializable {
    private String m_name;
    private int m_index;
    private int m_fruId;
    private int m_actions;
    private int m_state;
    private String m_serial;
    private int m_freq;
    private int m_timebase;
    
    /**
     * The constructor does not set the name.
     */
    public FRUunit(int index, int fru, int act, int state, String serial, int freq, int tb) {
        m_index=index;
        m_fruId=fru;
        m_actions=act;
        m_state=state;
        m_serial=serial;
        m_freq=freq;
        m_timebase=tb;        
    }

    public boolean equals(Object obj) {
       if(!(obj instanceof FRUunit))
           return false;

       FRUunit u=(FRUunit)obj;
       // The name is left out of the comparison; the serial is compared by value.
       if((m_index==u.m_index)&&
          (m_fruId==u.m_fruId)&&
          (m_actions==u.m_actions)&&
          (m_state==u.m_state)&&
          (m_serial.equals(u.m_serial))&&
          (m_freq==u.m_freq)&&
          (m_timebase==u.m_timebase))
          return true;
        else
            return false;
    }

    /**
     * Folds in the same seven values as equals with multiplier 31, so equal units hash alike; a
     * null serial adds 0.
     */
    public int hashCode() {
        int h=m_index;
        h=31*h+m_fruId;
        h=31*h+m_actions;
        h=31*h+m_state;
        h=31*h+(m_serial==null ? 0 : m_serial.hashCode());
        h=31*h+m_freq;
        h=31*h+m_timebase;
        return h;
    }
    
    public int getActions() {
        return m_actions;
    }

    public int getFrequency() {
        return m_freq;
    }

    public int getFruID() {
        return m_fruId;
    }

    public int getIndex() {
        return m_index;
    }

    public String getSerial() {
        return m_serial;
    }

    public int getState() {
        return m_state;
    }

    public int getTimeBase() {
        return m_timebase;
    }
    
    public void setActions(int actions) {
        m_actions=actions;
    }
    
    public void setFrequency(int freq) {
        m_freq=freq;
    }
    
    public void setFruID(int id) {
        m_fruId=id;
    }

    public void setIndex(int index) {
        m_index=index;
    }

    public void setSerial(String serial) {
        m_serial=serial;
    }
    
    public void setState(int state) {
        m_state=state;
    }

    public void setTimeBase(int tb) {
        m_timebase=tb;
    }
    
    /**
     * A unit with index 3 shows as "3", for example in a list or combo box.
     */
    public String toString() {
        return String.valueOf(m_index);
    }    
}
