/*
 * Builds the tabbed view for one GigE port out of six view adapters, caching each adapter by name
 * and pointing cached ones at the current port on every rebuild. setModel stores the port, and
 * getComponent rebuilds the tab list through createGUI before returning the shared tabbed pane.
 * During a rebuild, the adapter whose toString matches the previous tab name kept by the
 * FCIPSplitPane singleton goes into the list as its component and becomes the selected panel.
 * Every other adapter goes into the list as the adapter itself. If no adapter matches, the
 * general-info component is chosen and its name is recorded as the previous tab.
 */
package com.obroren.web.fcip;

import com.obroren.dm.fcip.GigEPort;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.events.FCIPTabPaneListener;
import com.obroren.web.fcip.view.FCIPSplitPane;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

public class FCIPMain implements ViewAdapter {

    /**
     * The panel handed to setSelectedComponent; it comes from the adapter matching the previous
     * tab, or from the general-info fallback, which only takes effect on the next rebuild.
     */
    private JComponent m_selectedPanel = null;

	/**
	 * Reset at the start of every createGUI and set only by setPrevSelectedPanel, so it tells
	 * whether this rebuild found the previous tab.
	 */
	private boolean m_isTabPresent = false;

	private MainTabbedPane m_fcipTabbedPane = null;

	private ArrayList m_fcipTabs = null;

	//View adapters keyed by their view adapter name
	private HashMap m_vaMap = null;

	private GigEPort m_gigEPort = null;

	/**
	 * Static, so it is shared by all instances, and each constructor call replaces it with a new
	 * empty pane.
	 */
	private static BrcdJScrollPane m_genericScrollPane = null;

	public FCIPMain() {
		// A new instance always has a null list here, so this branch runs on every construction.
		if (m_fcipTabs == null) {
			m_fcipTabs = new ArrayList();
			m_vaMap = new HashMap();
			m_genericScrollPane = new BrcdJScrollPane();
		}
	}

	private void createGUI() {
		m_fcipTabs.clear();
		m_isTabPresent = false;
		// With no port set, the tab list stays empty and the existing pane, or null on the first
		// call, is returned.
		if(m_gigEPort == null)
			return;
		// The order of these calls fixes the order in which entries are added to m_fcipTabs.
		setVA("FCIPPortGeneralInfo");
        setVA("FCIPPortSFPInfo");
        setVA("GIGEPortStatisticsInfo");
		setVA("IPInterfacesInfo");
		setVA("IPRouteInfo");
		setVA("FCIPTunnelsInfo");
		if (m_fcipTabbedPane == null) {
			System.out
					.println("m_fcipTabbedPanem_fcipTabbedPane created");
			m_fcipTabbedPane = new MainTabbedPane(m_fcipTabs);
			m_fcipTabbedPane.addChangeListener(new FCIPTabPaneListener());
		}
		// This selection runs before the fallback below, so when no tab matched, m_selectedPanel
		// still holds the value from an earlier rebuild, or null.
		m_fcipTabbedPane.setSelectedComponent(m_selectedPanel);
		m_fcipTabbedPane.updateUI();
		if(!m_isTabPresent) {
			// Assumes FCIPPortGeneralInfo was cached by setVA above, which holds whenever a port
			// is set.
			ViewAdapter generalVAObj = (ViewAdapter)m_vaMap.get("FCIPPortGeneralInfo");
			m_selectedPanel = generalVAObj.getComponent();
			FCIPSplitPane.getInstance().setPrevSelectedTab(generalVAObj.toString());
		}
	}

	/**
	 * On first use the factory creates the adapter for the current port and caches it; later uses
	 * keep the same adapter and only call setModel, so adapter state survives port changes.
	 */
	private void setVA(String vaName){
		ViewAdapter viewAdapterObj = (ViewAdapter)m_vaMap.get(vaName);
		if(viewAdapterObj == null)
		{
			viewAdapterObj = ViewAdapterFactory.getInstance().getViewAdapter(vaName,m_gigEPort);
			m_vaMap.put(vaName, viewAdapterObj);
		}else{
			viewAdapterObj.setModel(m_gigEPort);
		}
        setPrevSelectedPanel(viewAdapterObj);
	}

    private void setPrevSelectedPanel(ViewAdapter va)
    {
    	String prevTab = FCIPSplitPane.getInstance().getPrevSelectedTab();
        if (va.toString().equalsIgnoreCase(prevTab)) {
            JComponent component = va.getComponent();
            m_fcipTabs.add(component);
            m_selectedPanel = component;
            // Clears the generic scroll pane so that it holds only the selected component.
            m_genericScrollPane.removeAll();
            m_genericScrollPane.add(m_selectedPanel);
            m_isTabPresent = true;
        } else {
            m_fcipTabs.add(va);
        }
    }

	public JComponent getComponent() {
		createGUI();
		return m_fcipTabbedPane;
	}

	public void setModel(Object obj) {
		m_gigEPort = (GigEPort) obj;
	}
}
