/*
 * Holds one lazily created, one-touch-expandable split pane for the LLDP neighbours view, with its
 * divider set to 150 when it is created, and remembers the name of the tab last selected in it.
 * clearInstance drops the reference so the next getInstance call builds a new pane.
 */
package com.obroren.web.port.view;

import com.obroren.web.port.PortConstants;

import javax.swing.JSplitPane;

public class LLDPNeighboursSplitPane extends JSplitPane implements PortConstants {

    private static LLDPNeighboursSplitPane m_instance = null;

    private String m_previousSelectedTab = "";

    private LLDPNeighboursSplitPane() {
        super();
        setOneTouchExpandable(true);
    }

    public static LLDPNeighboursSplitPane getInstance() {
        if (m_instance == null) {
            m_instance = new LLDPNeighboursSplitPane();
            m_instance.setDividerLocation(150);
        }
        return m_instance;
    }

    public String toString() {
        return "LLDP Neighbours";
    }

    public static void clearInstance() {
        m_instance = null;
    }

    public String getPrevSelectedTab() {
        return m_previousSelectedTab;
    }

    public void setPrevSelectedTab(String prevSelectedTab) {
        m_previousSelectedTab = prevSelectedTab;
    }


}
