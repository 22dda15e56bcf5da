package com.obroren.web.fcip;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.events.FCIPTabPaneListener;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelsVA;
import com.obroren.web.fcip.view.IPInterfacesVA;
import com.obroren.web.fcip.view.IPRouteVA;
import com.obroren.web.fcip.view.PortSFPVA;
import com.obroren.web.fcip.view.PortStatisticsVA;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 *FCIPMain class is used to set the FCIP default table of contents. 
 */

public class FCIPMain  implements ViewAdapter {

     /**
      * Boolean variable to enable/disable FCIP.
      */    
     private static boolean FCIPFunctionEnabled = true;

     /**If Enabled returns true else returns false.
      * @return boolean value.
      */
     public static boolean isFCIPFunctionEnabled()
     {
     	
     	return FCIPFunctionEnabled;
     }
     /**
      * Flag for the advanced FCIP functions.
      */
     public static boolean advancedFCIPFunctionEnabled = false;
     /**
      * @return the advancedFCIPFunctionEnabled
      */
     
     public static boolean isAdvancedFCIPunctionEnabled()
     {
     	
     	return advancedFCIPFunctionEnabled;
     }
     
    /**
     * Selected Panel of TabbedPanel is declared as
     * JComponent object and initialized to null .
     */
    private JComponent m_selectedPanel = null;

    /**
     * Tab is checked for presence or absence and
     * a boolean value is set.
     *
     */
    private boolean m_isTabPresent = false;

    /**
     * An object for Main Tabbed pane is created and
     * it is named as m_fcipTabbedPane .
     * m_fcipTabbedPane is instantiated to null.
     */
    private MainTabbedPane m_fcipTabbedPane = null;

    /**
     * An object for Tabbed ArrayList is created and
     * it is named as m_fcipTabs .
     * m_fcipTabs is instantiated to null.
     */
    private ArrayList m_fcipTabs = null;

    /**
     * An object of HashMap is created and
     * it is named as m_vaMap .
     * m_vaMap is instantiated to null.
     */
    private HashMap m_vaMap = null;

    /**
     * An object of HashMap is created and
     * it is named as cachedMap .
     * cachedMap is instantiated to null.
     */
    private HashMap cachedMap = null;

    /**
     * m_gigEPort is initialized to null.
     */
    private GigEPort m_gigEPort = null;

    /**
     * Scroll pane holding the previously selected panel.
     */
    private static BrcdJScrollPane m_genericScrollPane = null;

    /**
     * An boolean Object is created and initialized to false.
     */
    private boolean isISCSISupportedOnSlot = false;

     private UIContextRenderer r_fcipGeneralTab;
     private UIContextRenderer r_fcipSFPTab;
     private UIContextRenderer r_gigeStatsTab;
     private UIContextRenderer r_gigeIPInterfacesTab;
     private UIContextRenderer r_gigeIPRoutesTab;
     private UIContextRenderer r_fcipTunnelsTab;
     private UIContextRenderer r_gigeInbandIPRouteTab;
     private UIContextRenderer r_gigeInbandIPInterfaceTab;

    private boolean basicMode = true;

    /**FCIPMain class constructor creates the FCIP tabs list,
     * the HashMap and the scroll pane.
     */
    public FCIPMain() {
        // m_genericScrollPane is static, so every new FCIPMain replaces the scroll pane shared by
        // all instances. The null check always passes in a fresh object.
        if (m_fcipTabs == null) {
            m_fcipTabs = new ArrayList();
            m_vaMap = new HashMap();
            m_genericScrollPane = new BrcdJScrollPane();
        }
    }
    /**
     * @param basicMode the basicMode to set
     */
    public void setBasicMode(boolean basicMode) {
		if ((!this.basicMode) && basicMode){

		}
		this.basicMode = basicMode;
	}

    /**CreateGUI method creates the FCIP port panels for the current
     * GigE port and selects the previously selected panel.
	 */
    private void createGUI() {

        PortSFPVA sfpVA = null;
        PortStatisticsVA statsVA = null;
        IPInterfacesVA ipInterfacesVA = null;
        IPRouteVA ipRouteVA = null;
        FCIPTunnelsVA tunnelsVA = null;

        // setPrevSelectedPanel only appends, so the list is emptied first. It then holds only the
        // panels for the current port, in tab order.
        m_fcipTabs.clear();
        m_isTabPresent = false;

        // With no port the tab list stays empty. On a first call the tabbed pane is not built, and
        // getComponent returns null.
        if (m_gigEPort == null) {
            return;
        }

        //All the views are added into a hashMap and will be accessed by the keys
        //whenever needed for different processing.

        setVA("FCIPPortGeneralInfo");

        //Check if the GigeSlot is for iSCSI or for FCIP.
        isISCSISupportedOnSlot = m_gigEPort.getSlot().isISCSISupported();

        //If the slot is for FCIP, add SFP and Stats panels
        if (!isISCSISupportedOnSlot) {
            // SFP and statistics panels exist only on non-iSCSI slots. They are created anew on
            // each call, unlike the cached setVA adapters.
            sfpVA = new PortSFPVA();
            sfpVA.setModel(m_gigEPort);
            setPrevSelectedPanel(sfpVA);
        }

        if (!isISCSISupportedOnSlot) {
            statsVA = new PortStatisticsVA();
            statsVA.setModel(m_gigEPort);
            setPrevSelectedPanel(statsVA);
        }
        // The IP, inband and tunnel panels appear only when not in basic mode. Their add order
        // here is their tab order.
        if (!basicMode){
            ipInterfacesVA = new IPInterfacesVA();
            ipInterfacesVA.setModel(m_gigEPort);
            setPrevSelectedPanel(ipInterfacesVA);

            ipRouteVA = new IPRouteVA();
            ipRouteVA.setModel(m_gigEPort);
            setPrevSelectedPanel(ipRouteVA);

            if(GigEUtil.isInbandMgmtSupported(m_gigEPort.getSlot().getBladeId(),
            		AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType())) {
				setVA("InbandIPInterfaceInfo");
	            setVA("InbandIPRouteInfo");
           }


            //Add tunnels tab panel only if it is FCIP Mode and isFCIPFunctionEnabled is set to true
            if (!isISCSISupportedOnSlot && isFCIPFunctionEnabled())
            {

		        tunnelsVA = new FCIPTunnelsVA();
		        tunnelsVA.setModel(m_gigEPort);
		        setPrevSelectedPanel(tunnelsVA);

            }
        }

        // The pane is built only on the first call that has a port. Later calls reuse it and
        // refill m_fcipTabs.
        if (null == m_fcipTabbedPane) {
	        //Create the tabbed pane once
	        m_fcipTabbedPane = new MainTabbedPane(m_fcipTabs);
	        m_fcipTabbedPane.addChangeListener(new FCIPTabPaneListener());
        }

        String prevSelectedTab  = FCIPSplitPane.getInstance().getPrevSelectedTab();

        // This skips re-selecting when the remembered tab is hidden for this slot or mode. iSCSI
        // slots lack Tunnels, Statistics and SFP. Basic mode lacks Tunnels, IP Interfaces, IP
        // Routes and both inband tabs. getPrevSelectedTab must not return null, because the first
        // comparisons call equalsIgnoreCase on it.
        if(m_isTabPresent && !((isISCSISupportedOnSlot &&
				(prevSelectedTab.equalsIgnoreCase("FCIP Tunnels") ||
					prevSelectedTab.equalsIgnoreCase("Port Statistics") ||
					prevSelectedTab.equalsIgnoreCase("SFP")))||
			(basicMode&&
					(prevSelectedTab.equalsIgnoreCase("FCIP Tunnels") ||
							prevSelectedTab.equalsIgnoreCase("IP Interfaces") ||
							prevSelectedTab.equalsIgnoreCase("IP Routes") ||
							"Inband IP Interface".equals(prevSelectedTab)||
							"Inband IP Routes".equals(prevSelectedTab))
			)
		  )){
	         this.m_fcipTabbedPane.setSelectedComponent(m_selectedPanel);
        }

        m_fcipTabbedPane.updateUI();
        setTabPreferences(m_fcipTabbedPane);

        //if tab is not present before then select the first Tab
        if (!m_isTabPresent) {
            // This relies on setVA("FCIPPortGeneralInfo") having cached the General adapter
            // earlier in this call.
            ViewAdapter va = (ViewAdapter) m_vaMap.get("FCIPPortGeneralInfo");
            m_selectedPanel = va.getComponent();
            FCIPSplitPane.getInstance().setPrevSelectedTab(va.toString());
        }

        JComponent jComponent = null;
        ViewAdapter adapter = null;

        adapter = (ViewAdapter) m_vaMap.get("FCIPPortGeneralInfo");

        if (adapter != null)
        {
            jComponent = adapter.getComponent();
            r_fcipGeneralTab = new DefaultUIContextRenderer(m_fcipTabbedPane, jComponent, "PA_GigE_General_Panel");
            r_fcipGeneralTab.beforeActive();
        }

        r_fcipSFPTab = new DefaultUIContextRenderer(m_fcipTabbedPane, sfpVA, "PA_GigE_SFP_Panel");
        r_fcipSFPTab.beforeActive();

        r_gigeStatsTab = new DefaultUIContextRenderer(m_fcipTabbedPane, statsVA, "PA_GigE_PortStats_Panel");
        r_gigeStatsTab.beforeActive();

        if( null != ipInterfacesVA)
        {
	        r_gigeIPInterfacesTab = new DefaultUIContextRenderer(m_fcipTabbedPane, ipInterfacesVA, "PA_GigE_IP_Panel");
	        r_gigeIPInterfacesTab.beforeActive();
        }

        if( null != ipRouteVA)
        {
	        r_gigeIPRoutesTab = new DefaultUIContextRenderer(m_fcipTabbedPane, ipRouteVA, "PA_GigE_IPRoute_Panel");
	        r_gigeIPRoutesTab.beforeActive();
        }

        if( null != tunnelsVA)
        {
	        r_fcipTunnelsTab = new DefaultUIContextRenderer(m_fcipTabbedPane, tunnelsVA, "PA_GigE_FCIPTunnel_Panel");
	        r_fcipTunnelsTab.beforeActive();
        }

		// m_vaMap is never cleared. Once an inband adapter exists, its renderer is built on every
		// later call, whether or not it was added to the tabs this time.
		adapter = (ViewAdapter) m_vaMap.get("InbandIPRouteInfo");

        if (adapter != null)
        {
        	jComponent = adapter.getComponent();
	        r_gigeInbandIPRouteTab = new DefaultUIContextRenderer(m_fcipTabbedPane, jComponent, "PA_GigE_EditInbandIPRoute_Action");
	        r_gigeInbandIPRouteTab.beforeActive();
        }

		adapter = (ViewAdapter) m_vaMap.get("InbandIPInterfaceInfo");

        if (adapter != null)
        {
        	jComponent = adapter.getComponent();
	        r_gigeInbandIPInterfaceTab = new DefaultUIContextRenderer(m_fcipTabbedPane, jComponent, "PA_GigE_EditInbandIPInterface_Action");
	        r_gigeInbandIPInterfaceTab.beforeActive();
        }

    }

    /**
     * Restores the saved tab selection ("index.title") of the given pane,
     * falling back to the first tab when it no longer matches.
	 */
	public static void setTabPreferences(JTabbedPane tabbedPane)
	{
        // The saved value has the form "index.title". For example, "2.IP Routes" selects tab 2
        // only if tab 2 is titled "IP Routes". An empty value leaves the current selection alone.
        String name = WTPreferences.getInstance()
            .restoreTab(tabbedPane, "port.gigetab");
        if (!name.equals("")) {
        	String[] preferenceVal = name.split("\\.");
        	// An index past the last tab falls back to the first tab. With 4 tabs, "5.SFP" selects
        	// index 0. A non-numeric index makes parseInt throw.
        	if((tabbedPane.getTabCount()-1)<Integer.parseInt(preferenceVal[0])){
                tabbedPane.setSelectedIndex(0);
        	}else{
                String oldtabName = tabbedPane.getTitleAt(Integer.parseInt(preferenceVal[0]));
                if(oldtabName.equals(preferenceVal[1])){
                    tabbedPane.setSelectedIndex(Integer.parseInt(preferenceVal[0]));
                }else{
                    tabbedPane.setSelectedIndex(0);
                }
            }
        }
    }

    /**
     * <p>Adds the ViewAdapter with a given String to the HashMap
     * If the ViewAdapter s not in there, or sets the Model
     * Object to the current GigEPort</p>
     *
     */
    private void setVA(final String vaID) {

        // Adapters are cached per ID. A repeat call only points the cached adapter at the current
        // port, then adds it to the tabs again.
        ViewAdapter viewAdapter = (ViewAdapter) m_vaMap.get(vaID);
        if (null == viewAdapter) {
            viewAdapter = ViewAdapterFactory.getInstance().getViewAdapter(vaID, m_gigEPort);
            m_vaMap.put(vaID, viewAdapter);
        } else
            viewAdapter.setModel(m_gigEPort);
        setPrevSelectedPanel(viewAdapter);
    }

    /*
     * Adds the panel to the tabs and, if it was the previously selected
     * tab, makes it the selected panel.
     */
    private void setPrevSelectedPanel(final ViewAdapter usergivenPanel) {

        String prevSelectedTab = FCIPSplitPane.getInstance().getPrevSelectedTab();

        // Tabs are matched to the remembered one by display name, ignoring case. Every panel is
        // added to the tabs whether it matches or not.
        if (usergivenPanel.toString().equalsIgnoreCase(prevSelectedTab)) {

            if (usergivenPanel.toString().equals("General")) {
                // The returned component is discarded; the call is made only for its effect on the
                // General panel.
                usergivenPanel.getComponent();
            }

            // Only the matching panel is told the current mode here.
            if ( usergivenPanel instanceof ModeAdapter)
            	((ModeAdapter)usergivenPanel).setBasicMode(basicMode);
            this.m_fcipTabs.add(usergivenPanel);
            // The adapter must itself be a JComponent, or this cast throws. It becomes the only
            // content of the shared scroll pane.
            m_selectedPanel = (JComponent)usergivenPanel;
            m_genericScrollPane.removeAll();
            m_genericScrollPane.add(m_selectedPanel);
            m_isTabPresent=true;

        } else {
			this.m_fcipTabs.add(usergivenPanel);
        }
    }

    /**
     * Builds the tabbed pane for the current GigE port.
     * @return {@link JComponent}
     */
    @Override
    public JComponent getComponent() {

        // The panels are rebuilt for the current port on every call.
        createGUI();

        if (m_fcipTabbedPane != null) {
            m_fcipTabbedPane.setMinimumSize(new Dimension(200, 100));
        }

        return m_fcipTabbedPane;
    }

    /**
     * <p>Sets the Model Object for the GigEPort with
     * the current selected GigEPort</p>
     *
     */
    @Override
    public void setModel(Object m) {
        // Anything other than a GigEPort or null throws ClassCastException. Null gives an empty
        // tab list.
        m_gigEPort = (GigEPort) m;
    }
}
