package com.obroren.web.port.view;

import javax.swing.JSplitPane;

/**
 * There can only be one instance of this class
 */
public final class CEEInterfaceSplitPane extends JSplitPane 
{
	private static CEEInterfaceSplitPane m_instance = null;
	private String m_previousSelectedTab = "";
	/**
	 * Private constructor
	 *
	 */
	private CEEInterfaceSplitPane()
	{
		this.setOneTouchExpandable(true);
	}

	/**
	 * Method to get the instance of CEEInterfaceSplitPane
	 */
	public static CEEInterfaceSplitPane getInstance()
	{
		// The single instance is created lazily, and the divider is set to 150 only at creation.
		if (m_instance == null)
		{
			m_instance = new CEEInterfaceSplitPane();
			m_instance.setDividerLocation(150);			
		}			
		return m_instance; 
	}

	/**
	 * Gets the name of the component
	 * @return
	 */
	public String toString()
	{
		return "CEE Interfaces";
	}
	/**
		* Clears the singleton instance
		*/
	public static void clearInstance()
	{
		// The next getInstance builds a new pane, so the divider position and the previous tab
		// (reset to "") are lost.
		m_instance = null;
	}

	public String getPrevSelectedTab() {
		return m_previousSelectedTab;
	}

	public void setPrevSelectedTab(String selectedTab) {
		m_previousSelectedTab = selectedTab;
	}
									

	
}
