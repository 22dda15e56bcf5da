package com.obroren.web.port.view;

import javax.swing.JSplitPane;

/**
 * The "FCoE Trunks" tab of port administration: the FCoE trunk tree on the left, the trunk table
 * or the selected trunk's tabs on the right. One instance, like CEEInterfaceSplitPane.
 */
public final class FCoESplitPane extends JSplitPane {

    private static FCoESplitPane m_instance = null;

    //stores previous tab selection
    private String m_previousSelectedTab = "";

    private FCoESplitPane() {
        super();
        this.setOneTouchExpandable(true);
    }

    public static FCoESplitPane getInstance() {
        if (m_instance == null) {
            m_instance = new FCoESplitPane();
            m_instance.setDividerLocation(150);
        }
        return m_instance;
    }

    public String toString() {
        return "FCoE Trunks";
    }

    public static void clearInstance() {
        m_instance = null;
    }

    public String getPrevSelectedTab() {
        return m_previousSelectedTab;
    }

    public void setPrevSelectedTab(String previousSelectedTab) {
        this.m_previousSelectedTab = previousSelectedTab;
    }
}
