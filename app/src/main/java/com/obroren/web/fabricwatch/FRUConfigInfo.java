package com.obroren.web.fabricwatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;

/**
 * Holds FRU configuration data for all units.
 *  
 */

public class FRUConfigInfo
    implements Serializable {

    /** m_fruconfig contains the FRU configuration entries. */
    protected ArrayList m_fruconfig;

    /**
     * Set separately from m_fruconfig and m_valid; nothing here keeps the count in step with them.
     */
    protected int m_frunum;

    /** m_valid marks units holding valid data. */
    protected BitSet m_valid;

    /**
     * All fields stay null or 0 until their setters are called.
     */
    public FRUConfigInfo() {

    }

    /**
     * These getters return the stored objects themselves, so changes made through them show up
     * here.
     */
    public ArrayList getFRUConfig() {
        return m_fruconfig;
    }

    public int getNumberOfUnits() {
        return m_frunum;
    }

    public BitSet getValidUnits() {
        return m_valid;
    }

    public void setFRUConfig(ArrayList al) {
        m_fruconfig = al;
    }

    public void setNumberOfUnits(int i) {
        m_frunum = i;
    }

    public void setValidUnits(BitSet bs) {
        m_valid = bs;
    }
}
