package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.web.port.PortConstants;

/**
 * Container class for port child panels for FC only
 *
 */
public class PortSplitPane extends BrcdJSplitPane implements PortConstants{

    /**
     * Created on the first getInstance and dropped by clearInstance, so all callers share one pane
     * until destroy.
     */
    private static PortSplitPane m_instance = null;
     
    /**
     * Stays "General" until a tab is recorded.
     */
    private String m_previousSelectedTab = "General";
    private DomainObject prevTreeObject = null;

    /**
     * Constructor
     *
     */
    private PortSplitPane() {

        setOneTouchExpandable(true);
    }

    /**
     * @return instance of PortSplitPane
     */
    public static PortSplitPane getInstance() {

        if (m_instance == null) {

            PortSplitPane instance = new PortSplitPane();
            m_instance = instance;
            // The divider is set only when the pane is created, so later moves persist until
            // clearInstance.
            m_instance.setDividerLocation(130);
        }

        return m_instance;
    }

    /**
     * @return Returns the m_previousSelectedTab.
     */
    public String getPrevSelectedTab() {

        return m_previousSelectedTab;
    }

    /**
     * @param prevSelectedTab The m_previousSelectedTab to set.
     */
    public void setPrevSelectedTab(String prevSelectedTab) {

        m_previousSelectedTab = prevSelectedTab;
    }

    /**
     * @return Returns the prevTreeDomainObject.
     */
    public DomainObject getPrevTreeDomainObject() {

        return prevTreeObject;
    }

    /**
     * @param prevTreeDomainObject The prevTreeDomainObject to set.
     */
    public void setPrevTreeDomainObject(DomainObject prevTreeDomainObject) {

        prevTreeObject = prevTreeDomainObject;
    }

    /**
     * String representation of Split pane
     *
     *
     * @return String name
     */
    public String toString() {

        return "FC Ports";
    }

    /**
    * clear the instance - called at destroy
    */
   public static void clearInstance() {
       // The next getInstance builds a new pane with the default tab and no previous tree object.
       m_instance = null;
   }

}
