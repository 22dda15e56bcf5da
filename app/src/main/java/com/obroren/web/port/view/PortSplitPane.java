package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.web.port.PortConstants;

import javax.swing.JSplitPane;

/**
 * Implements PortSplitPane for Port UI
 *
 */
public class PortSplitPane extends JSplitPane implements PortConstants {
    /** Singleton PortSplitPane */
    private static PortSplitPane m_instance = null;
    /** Stores the previously selected tab for a port
     *  Will be retrieved when the user selects another
     *  port and the control will be transferred to the
     *  TabbedPane in this class to display the same tab* */
    private String m_previousSelectedTab;

    /** Stores the previously selected tree object.
     */
    private DomainObject prevTreeObject;

    /** Stores the UI mode**/
    private boolean basicMode = true;

    /** Stores the FCoE flag. It is true if need to show FCoE ports*/
    private static boolean isFcoeEnabled = false;
    /**
     * Constructor
     */

    private PortSplitPane() {
        m_previousSelectedTab = "General";
        prevTreeObject = null;
        this.setOneTouchExpandable(true);
    }

    /**
     * Method to get the current instance of the PortSplitPane
     *
     * @return PortSplitPane singleton instance of this class
     */
    public static PortSplitPane getInstance() {
        if (m_instance == null) {
            m_instance = new PortSplitPane();
            // The divider is placed at 150 only when the pane is first built; later calls keep the
            // current position.
            m_instance.setDividerLocation(150);
        }

        return m_instance;
    }
    /**
     * Method to get the current instance of the PortSplitPane,
     * storing the given FCoE flag first
     *
     * @return PortSplitPane singleton instance of this class
     */
    public static Object getInstance(boolean isFcoePorts) {
    	// The flag is static and is overwritten on every call, even when the pane already exists;
    	// it only changes the label returned by toString.
    	isFcoeEnabled = isFcoePorts;
        if (m_instance == null) {
            m_instance = new PortSplitPane();
            m_instance.setDividerLocation(150);
        }

        return m_instance;
    }
    
    /** Returns the name of the previous chosen tab
     *
     * @return previous chosen tab
     */
    public String getPrevSelectedTab() {
        return m_previousSelectedTab;
    }

    /**
     * @param tabName of the tab selected by the user
     * Updates the last visited tab name.
     */
    public void setPrevSelectedTab(String tabName) {
        m_previousSelectedTab = tabName;
    }

    /**
     * It returns the last selected object in the tree.
     * @return previously selected object in the tree.
     */
    public DomainObject getPrevTreeDomainObject() {
        return prevTreeObject;
    }

    /**
     * It sets the last selected object in the tree.
     */
    public void setPrevTreeDomainObject(DomainObject domainObj) {
        prevTreeObject = domainObj;
    }

    @Override
    public String toString() {
    	// The label follows the flag last passed to getInstance(boolean); getInstance() and
    	// clearInstance leave it unchanged.
    	if(isFcoeEnabled) {
    		return "FC/Ethernet Ports";
    	} else {
    		return "FC Ports";
    	}
    }

    /**
     * Method that clears the instance
     */
    public static void clearInstance() {
        // Only the instance is dropped, not the FCoE flag; the next getInstance builds a pane back
        // on the General tab with no previous tree object.
        m_instance = null;
    }
}
