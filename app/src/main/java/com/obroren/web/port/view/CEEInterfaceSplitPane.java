package com.obroren.web.port.view;

import com.obroren.web.admin.DCBConstants;

import javax.swing.JSplitPane;

/**
 * The class <code>CEEInterfaceSplitPane</code> is a class that divides the <code>JComponent</code>  
 * into two parts for the CEE interfaces view.
 * 
 */
public final class CEEInterfaceSplitPane extends JSplitPane implements DCBConstants{

    //Instance of this class
    private static CEEInterfaceSplitPane m_instance = null;
    
    //stores previous tab selection
    private String m_previousSelectedTab = "";

    /**
     * <code>CEEInterfaceSplitPane<code> constructor
     */  
    private CEEInterfaceSplitPane() {
        super();
        this.setOneTouchExpandable(true);
    }
   
    /**
     * Return a instance of this class. This ensures the user 
     * will be able to access the same instance of the class across different classes.
     * 
     * @returns CEEInterfaceSplitPane a instance of this class
     */
    public static CEEInterfaceSplitPane getInstance() {
        // The pane is created on the first call with its divider at 150 pixels. The location is
        // set only at creation, so a divider the user has moved is kept.
        if(m_instance == null) {
            m_instance = new CEEInterfaceSplitPane();
            m_instance.setDividerLocation(150);
        }
        return m_instance;
    }
    
    /**
     * Returns the title of the component. This is used to identify 
     * this component and will be displayed on the tab.
     * @returns CEE Interfaces label;
     */
    public String toString() {
        return "CEE Interfaces";
    }

    /**
     * Clear all the variables, so that a <code>CEEInterfaceSplitPane</code>
     * accessed after this will be a new code>CEEInterfaceSplitPane</code>
     */
    public static void clearInstance() {
        // The next getInstance builds a fresh pane with the default divider and an empty previous
        // tab. Existing references still point to the old pane.
        m_instance = null;
    }
    
    /**
     * Returns previous selected tab.
     * @return previous selected tab
     */
    public String getPrevSelectedTab() {
        // This is an empty string until setPrevSelectedTab is called.
        return m_previousSelectedTab;
    }

    /**
     * Sets previous selected tab.
     * @param previous selected tab
     */
    public void setPrevSelectedTab(String m_previousSelectedTab) {
        this.m_previousSelectedTab = m_previousSelectedTab;
    }
    
}
