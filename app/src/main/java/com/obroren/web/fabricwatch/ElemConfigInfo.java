package com.obroren.web.fabricwatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;

/**
 * Element Configuration Information class
 * 
 */
public class ElemConfigInfo implements Serializable {
 
    /**
     * The setters store the given list and BitSet references as they are, and the getters return
     * those same references.
     */
    protected ArrayList m_elemconfig; 
    /**
     * This count is set independently of m_elemconfig, and nothing here keeps the two consistent.
     */
    protected int m_elemnum; 
    protected BitSet m_valid;
 
    /**
     * get element configuration
     * 
     * @return return element configuration
     */
    public ArrayList getElemConfig() {
        return m_elemconfig;
    }

    /**
     * get number of elements
     * @return number of elements
     */
    public int getNumberOfElements() {
        return m_elemnum;
    }

    /**
     * get valid elements
     * @return return valid elements
     */
    public BitSet getValidElements() {
        return m_valid;
    }

    /**
     * set element configuration 
     * @param l element configuration 
     */
    public void setElemConfig(ArrayList l) {
        m_elemconfig = l;
    }

    /**
     * set number of elements
     * @param n number of elements
     */
    public void setNumberOfElements(int n) {
        m_elemnum = n;
    }

    /**
     * set valid element
     * @param b valid element
     */
    public void setValidElements(BitSet b) {
        m_valid = b;
    }
}
