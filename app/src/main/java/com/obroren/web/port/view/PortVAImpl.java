/*
 * Builds the tabbed Swing view for one switch port. Each getComponent call, and each model change,
 * asks a view-adapter factory for one adapter per tab that applies, chosen by the port's protocol,
 * kind, logical flag, GBIC type and blade id. The adapters are collected in order into the list
 * that seeds the tabbed pane. The tab name remembered by PortSplitPane decides which tab is
 * selected, with General as the fallback. setModel must supply a Port before getComponent, because
 * createGUI dereferences it without a null check.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * This class represents the Port Integrated View 
 * 
 */

public class PortVAImpl implements ViewAdapter, ModelChangeListener,PortConstants,ModeAdapter,VEPortAdapter
{   
	private static final String NOT_A_SERIAL_ID_GBIC = "NOT A SERIAL ID GBIC";
	private static Logger logger = WTLoggerFactory.getLogger(PortVAImpl.class);
	/**
	 * Port being displayed; only setModel assigns it.
	 */
	Port m_portObj = null;
	MenuItemPanel mpanel=null;
	
	/**
	 * Rebuilt on each createGUI; holds an adapter per tab, or the component itself for the tab
	 * matching the remembered name.
	 */
	ArrayList portTabPanes =null;
	MainTabbedPane portTabbedPane=null;
	MainTabbedPane fcPortTab=null;
	JComponent selectedPanel = null; 
	
	/**
	 * Tab key to adapter. Entries are replaced by key and never removed, so a lookup can return an
	 * adapter stored by an earlier createGUI call.
	 */
	private HashMap vaMap = null;
	/**
	 * Set only by setPrevSelectedPanel when a new tab matches the remembered tab name.
	 */
	boolean isTabPresent = false;
	
	ViewAdapter vaSelected;
	JScrollPane genericScrollPane = null;
	
	/**
	 * Starts true; while true, createGUI adds no FCIP tabs.
	 */
	private boolean basicMode = true;
	
	private boolean isVePortSupport;
	private boolean isICLPortSupport;
	
	UIContextRenderer r_generalTab;
	UIContextRenderer r_sfpTab;
	UIContextRenderer r_qspTab;
	UIContextRenderer r_fcstatTab;
	UIContextRenderer r_tunnelstatTab;
	UIContextRenderer r_qostcpstatTab;
	
	public PortVAImpl()
	{
		portTabPanes = new ArrayList();
		vaMap = new HashMap();
		genericScrollPane = new JScrollPane();
	}
	
	private void  createGUI()
	{
		// Clears the previous build's tab list and selection so they do not leak into this one.
		portTabPanes.clear();
		isTabPresent = false;
		vaSelected = null;
		
		// General is always added first, so it sits at index 0, the fallback index used by
		// setTabPreferences.
		setVA("PortGeneralInfo",m_portObj);
		
		// Only physical ports that are not FCIP, GigE or ICL get an optics tab.
		if(!("FCIP".equalsIgnoreCase(m_portObj.getProtocol()))&&
				!("GIGE-port".equalsIgnoreCase(m_portObj.getProtocol())) && 
				!(m_portObj.getPortKind().equals("ICL")) &&
				!(m_portObj.isLogicalPort()))
		{
			PortGbicModel portGbicObj= new PortGbicModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber());
			// A copper GBIC gets the SFP tab only when its identifier differs from the
			// non-serial-ID marker.
			if("cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType())) {
				if (!NOT_A_SERIAL_ID_GBIC.equals(PortViewUtil.getPortGbicModel(m_portObj).getIdentifier()))
				{					
                                        setVA("PortSFPInfo", portGbicObj);
				}
			} else {
				/* for QSFP */
                                if (m_portObj.getSlot().getBladeId() == 153)
					setVA("PortQSFPInfo", new PortGbicModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber()));
				else
                                        setVA("PortSFPInfo", portGbicObj);
			}
		}
                // ICL ports get the QSFP tab only on blade ids 98 and 99.
                if (m_portObj.getPortKind().equals("ICL") &&
                    (m_portObj.getSlot().getBladeId() == 98 || m_portObj.getSlot().getBladeId() == 99)) {
                    	setVA("PortQSFPInfo", new PortGbicModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber()));
                }
		if (! m_portObj.isLogicalPort())
		{
			setVA("PortStatisticsInfo", new PortStatisticModel(m_portObj.getSlotNumber(),
					m_portObj.getPortNumber()));
		}
		// FCIP tabs need advanced mode and FCIP enabled; the protocol match here is
		// case-sensitive, unlike the checks above.
		if(! basicMode && FCIPMain.isFCIPFunctionEnabled())
		{
			if("FCIP".equals(m_portObj.getProtocol()))
			{
				setVA("TunnelInfo",m_portObj);
				setVA("FCIPQosTcpStatsInfo",m_portObj);				

			}
		}
		// No tab matched the remembered name, so General's component is selected and its name
		// becomes the remembered tab.
		if(!isTabPresent)
		{
			ViewAdapter defaultVA = (ViewAdapter)vaMap.get("PortGeneralInfo");
			selectedPanel = defaultVA.getComponent();
			PortSplitPane.getInstance().setPrevSelectedTab(defaultVA.toString());
		}
		// The pane and its listener are created only on the first build and then reused.
		if(portTabbedPane==null)
		{
			portTabbedPane = new MainTabbedPane(portTabPanes);
			portTabbedPane.addChangeListener(new com.obroren.web.port.event.TabPaneListener());
		}		
		
		// The selection is applied only when the chosen component is actually one of the pane's
		// tabs.
		if(portTabbedPane.indexOfComponent(selectedPanel) != -1)
			portTabbedPane.setSelectedComponent(selectedPanel);
		
		// Set the status of switch in the status bar :
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		
		portTabbedPane.updateUI();
		// The saved tab is restored unless the view-details flag is set.
		if (!GeneralActionListener.isViewDetails)
		{
			setTabPreferences(portTabbedPane);
		}
		// Each tab present gets a context renderer keyed by its panel name. An adapter whose name
		// equals the selected component's string becomes vaSelected, and a later match overrides
		// an earlier one.
		ViewAdapter curVa = (ViewAdapter)vaMap.get("PortGeneralInfo");
		if(curVa != null) {
			JComponent curComp = curVa.getComponent();
			r_generalTab =
			new DefaultUIContextRenderer(portTabbedPane, curComp, "PA_FCPort_General_Panel");
			r_generalTab.beforeActive();

			if (curVa.toString().equals(
					portTabbedPane.getSelectedComponent().toString()))
				vaSelected = curVa;
		}
		
		curVa = (ViewAdapter)vaMap.get("PortSFPInfo");
		if(curVa != null) {
			JComponent curComp = curVa.getComponent();
			r_sfpTab =
			new DefaultUIContextRenderer(portTabbedPane, curComp, "PA_FCPort_SFP_Panel");
			r_sfpTab.beforeActive();

			if (curVa.toString().equals(
					portTabbedPane.getSelectedComponent().toString()))
				vaSelected = curVa;
		}
		
		curVa = (ViewAdapter)vaMap.get("PortQSFPInfo");
		if(curVa != null) {
			JComponent curComp = curVa.getComponent();
			r_qspTab =
			new DefaultUIContextRenderer(portTabbedPane, curComp, "PA_FCPort_QSFP_Panel");
			r_qspTab.beforeActive();

			if (curVa.toString().equals(
					portTabbedPane.getSelectedComponent().toString()))
				vaSelected = curVa;
		}
		
		curVa = (ViewAdapter)vaMap.get("PortStatisticsInfo");
		if(curVa != null) {
			JComponent curComp = curVa.getComponent();
			r_fcstatTab =
			new DefaultUIContextRenderer(portTabbedPane, curComp, "PA_FCPort_PortStats_Panel");
			r_fcstatTab.beforeActive();

			if (curVa.toString().equals(
					portTabbedPane.getSelectedComponent().toString()))
				vaSelected = curVa;
		}
		
		curVa = (ViewAdapter)vaMap.get("TunnelInfo");
		if(curVa != null) {
			JComponent curComp = curVa.getComponent();
			r_tunnelstatTab =
			new DefaultUIContextRenderer(portTabbedPane, curComp, "PA_GigE_FCIPTunnel_Panel");
			r_tunnelstatTab.beforeActive();

			if (curVa.toString().equals(
					portTabbedPane.getSelectedComponent().toString()))
				vaSelected = curVa;
		}
		
		curVa = (ViewAdapter)vaMap.get("FCIPQosTcpStatsInfo");
		if(curVa != null) {
			JComponent curComp = curVa.getComponent();
			r_qostcpstatTab =
			new DefaultUIContextRenderer(portTabbedPane, curComp, "PA_FCPORT_QOSTCPStats_Panel");
			r_qostcpstatTab.beforeActive();

			if (curVa.toString().equals(
					portTabbedPane.getSelectedComponent().toString()))
				vaSelected = curVa;
		}
		
		// Only the selected tab's refresher is restarted; the cast requires that adapter to
		// implement ModeAdapter.
		if (vaSelected != null)
			((ModeAdapter) vaSelected).restartRefresher();
	}
	
	/**
	 * The saved value is "index.title". For example "2.Statistics" selects index 2 only when the
	 * pane has at least 3 tabs and tab 2 is titled Statistics; otherwise it selects 0. An empty
	 * value leaves the selection unchanged, and a non-numeric index makes parseInt throw.
	 */
	public static void setTabPreferences(JTabbedPane tabbedPane) {
		WTPreferences prefs = WTPreferences.getInstance();
		String tabName = prefs.restoreTab(tabbedPane, "port.fctab");
		if (!tabName.equals("")) {
			String tabs[] = tabName.split("\\.");
			if (((tabbedPane.getTabCount() - 1) < Integer.parseInt(tabs[0]))) {
				tabbedPane.setSelectedIndex(0);
			} else if (tabs.length > 1 && tabbedPane.getTitleAt(Integer.parseInt(tabs[0])).equals(tabs[1])) {
				tabbedPane.setSelectedIndex(Integer.parseInt(tabs[0]));
			} else {
				tabbedPane.setSelectedIndex(0);
			}
		}
	}

	
	/**
	 * Adds tabs in call order. The mode is taken from MainPanel's current mode, not this view's
	 * basicMode field, and the VE and ICL flags are passed on before the tab is placed.
	 */
	private void setVA(String vaName, DomainObject portObj)
	{
		ViewAdapter va = ViewAdapterFactory.getInstance().getViewAdapter(vaName, portObj);		
		vaMap.put(vaName, va);
		va.setModel(portObj);
		if (va instanceof ModeAdapter) {
			((ModeAdapter) va).setBasicMode( MainPanel.isCurrentModeIsBasic());
		}
		if (va instanceof VEPortAdapter) {
			((VEPortAdapter) va).setVEPortsSupport( isVePortSupport );
                        ((VEPortAdapter) va).setICLPortsSupport( isICLPortSupport );
		}

		setPrevSelectedPanel(va);
	}
	
	public boolean isVePortSupported()
	{
		return isVePortSupport;
	}
	
	public void setVEPortsSupport(boolean isFCRSupport)
	{
		isVePortSupport = isFCRSupport;
	}

        public void setICLPortsSupport(boolean isICLSupport)
        {
                isICLPortSupport = isICLSupport;
        }

	/**
	 * The name comparison ignores case. A match adds the raw component and also puts it into
	 * genericScrollPane.
	 */
	private void setPrevSelectedPanel(ViewAdapter currentPanel)
	{
		String prevSelected = PortSplitPane.getInstance().getPrevSelectedTab();
		if(currentPanel.toString().equalsIgnoreCase(prevSelected))
		{
			selectedPanel = currentPanel.getComponent();  
			portTabPanes.add(selectedPanel);
			genericScrollPane.removeAll();
			genericScrollPane.add(selectedPanel);
			isTabPresent = true ;
		}
		else
		{
			portTabPanes.add(currentPanel);
		}
	}
	
	/**
	 * Rebuilds all tabs on every call and returns the shared pane with a 200x100 minimum size.
	 */
	public JComponent getComponent()
	{
		createGUI();
		if (portTabbedPane != null){
			portTabbedPane.setMinimumSize(new Dimension(200,100));
		}
		return portTabbedPane;
	}
	
	/**
	 * Returns null until getComponent has built the pane.
	 */
	public MainTabbedPane getFCPortTab()
	{
		fcPortTab = portTabbedPane;
		return fcPortTab;
	}
	
	/**
	 * Sets the mode only on tab components that implement ModeAdapter; tabs still stored as
	 * adapters are reached only if they are components themselves.
	 */
	public void setBasicModeFromFCR(boolean value) 
	{
		
		for(int i=0; i<portTabbedPane.getComponentCount() ; i++)
		{
			if(portTabbedPane.getComponentAt(i) instanceof ModeAdapter)
			{
				((ModeAdapter)portTabbedPane.getComponentAt(i)).setBasicMode(value);
			}
		}
	}

	public void setBasicMode(boolean value) 
	{
		if (!basicMode && value)
		{
		}
		// The new mode takes effect on the next createGUI, where it decides whether FCIP tabs
		// appear.
		basicMode = value;
	}
	
	/**
	 * A null or non-Port model is ignored, and the previous port is kept.
	 */
	public void setModel(Object model)
	{
		if(model != null)
		{
			if(model instanceof Port)
				m_portObj = (Port) model;
		}
	}
	
	public String toString()
	{   
		return "Port";
	}

	/**
	 * Any model change rebuilds the whole view; the returned pane is not used here.
	 */
	public void modelChanged(ModelChangeEvent event) {
		getComponent();
	}

	/**
	 * This view has no refresher of its own; createGUI restarts the selected tab's refresher
	 * instead.
	 */
	public void restartRefresher() {
		return ;
	}
}
