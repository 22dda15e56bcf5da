/*
 * Keeps one shared split pane for the VE port view, made on the first getInstance with one-touch
 * expanding and the divider at 150, and remembers the last selected tab name, starting as
 * "General", and the last selected tree object.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.port.PortConstants;

import javax.swing.JSplitPane;

public class VEPortSplitPane extends JSplitPane implements PortConstants {

    private static VEPortSplitPane m_instance = null;
    private String m_previousSelectedTab = "General";
    private DomainObject prevTreeObject = null;

    /** Creates new VEPortSplitPane */
    private VEPortSplitPane() {
        this.setOneTouchExpandable(true);
    }

    public static VEPortSplitPane getInstance() {
        if (m_instance == null) {
            m_instance = new VEPortSplitPane();
            // The divider is placed only at creation, so later calls keep any position the user
            // dragged it to.
            m_instance.setDividerLocation(150);
        }
        return m_instance;
    }

    /**
     * Returns the previously selected tab
     * @return String  Previous selected tab.
     */
    public String getPrevSelectedTab() {
        return this.m_previousSelectedTab;
    }

    /**
     * Sets the previously selected tab
     * @param tabName
     */
    public void setPrevSelectedTab(String tabName) {
        this.m_previousSelectedTab = tabName;
    }

    /**
     * Returns the previously selected tree object.
     */
    public DomainObject getPrevTreeDomainObject() {
        return prevTreeObject;
    }

    public void setPrevTreeDomainObject(DomainObject domObj) {
        prevTreeObject = domObj;
    }

    public String toString() {
        // The label follows the factory's filter switch: the listed type codes give "VE Ports",
        // matching the shorter title TreeVAImpl chooses for them.
        int switchType = AdvSwitchFactory.getInstance().getADFilterSwitch(false).getSwitchType();
        if(switchType == 165 ||
            switchType == 166 ||
            switchType == 178 ||
            switchType == 148) {
            return "VE Ports";
        } else {
            return "VE / VEx Ports";
        }
    }

    public static void clearInstance(){
          // The next getInstance builds a new pane, so the tab returns to "General" and the tree
          // object to null.
          m_instance= null;

    }
}
