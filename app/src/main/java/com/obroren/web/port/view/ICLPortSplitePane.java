package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.web.port.PortConstants;

import javax.swing.JSplitPane;

/**
 * The "ICL Ports" tab of port administration: the tree of the switch's ICL ports on the left, the
 * selected switch, slot or port on the right. One shared instance, as for VEPortSplitPane.
 */
public class ICLPortSplitePane extends JSplitPane implements PortConstants {

    private static ICLPortSplitePane m_instance = null;

    private String m_previousSelectedTab = "General";

    private DomainObject prevTreeObject = null;

    private ICLPortSplitePane() {
        this.setOneTouchExpandable(true);
    }

    public static ICLPortSplitePane getInstance() {
        if (m_instance == null) {
            m_instance = new ICLPortSplitePane();
            m_instance.setDividerLocation(150);
        }
        return m_instance;
    }

    public String getPrevSelectedTab() {
        return this.m_previousSelectedTab;
    }

    public void setPrevSelectedTab(String tabName) {
        this.m_previousSelectedTab = tabName;
    }

    public DomainObject getPrevTreeDomainObject() {
        return prevTreeObject;
    }

    public void setPrevTreeDomainObject(DomainObject domObj) {
        prevTreeObject = domObj;
    }

    public String toString() {
        return "ICL Ports";
    }

    public static void clearInstance() {
        m_instance = null;
    }
}
