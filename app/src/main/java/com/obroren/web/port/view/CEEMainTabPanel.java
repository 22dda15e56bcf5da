/*
 * Builds the tabbed view of one CEE interface. Each getComponent call rebuilds a General, an SFP
 * and a Statistics panel, collects them in order in portTabPanes and wraps them in a new
 * MainTabbedPane. The last tab the user chose is kept by name in the shared CEEInterfaceSplitPane
 * instance, and matching panel names against it reopens that tab after a rebuild. A change
 * listener records later tab choices and asks CEEGuiRefreshController to refresh SFP or statistics
 * data. Switch events from the EventHandler set up in restartRefresher are passed to the General
 * panel on the Swing event thread.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed view of one CEE interface with General, SFP and Statistics tabs. The tab panels and
 * the tabbed pane are rebuilt on every getComponent call.
 */
public class CEEMainTabPanel implements ViewAdapter, PortConstants, SwitchEventListener{

	
	/**
	 * setModel replaces this, and the next getComponent rebuilds every tab for the new interface.
	 */
	private CEEPhysicalInterface ceeInterface = null;
	private List<JComponent> portTabPanes = null;
	private MainTabbedPane portTabbedPane = null;
	/**
	 * Panel to select after a build: the panel whose name matches the remembered tab, or the
	 * General panel when none has matched yet.
	 */
	private JComponent  selectedPanel = null;
	/**
	 * Adapters keyed by tab name; entries are overwritten on each build and read back once the
	 * pane exists, to attach renderers.
	 */
	private Map<String, ViewAdapter> vaMap = null; 		
	/**
	 * Set once a panel matches the remembered tab; nothing in this class sets it back to false, so
	 * from then on the General fallback in createGUI is skipped.
	 */
	boolean isTabPresent = false;
	private JScrollPane genericScrollPane = null;
	private UIContextRenderer r_generalTab;
	private CEESFPPanel ceeSFPVA = null;
	private CEEGeneralPanel ceeGeneralVA = null;
	private EventHandler eventHandler;
	private PortAdminApplet ap = null;
	private boolean basicMode = true;

	
    public CEEMainTabPanel(CEEPhysicalInterface ceeInterface) {
    	this.ceeInterface = ceeInterface;
    	portTabPanes = new ArrayList<JComponent>();
    	vaMap = new HashMap<String, ViewAdapter>();
    	genericScrollPane =  new JScrollPane();    	
	}
    
	/**
	 * The tabs are created in this order because setPrevSelectedPanel appends each one to
	 * portTabPanes, and that list fixes the tab order of the new pane.
	 */
	private void createGUI(){
		portTabPanes.clear();
		createGeneralTab();	
		// On a first build with no remembered tab, no panel matches, so General is selected and
		// its toString is stored as the remembered tab for later builds.
		if (!isTabPresent && vaMap.get("General") != null){
			ViewAdapter gVA = vaMap.get("General");
			this.selectedPanel = gVA.getComponent();
			CEEInterfaceSplitPane.getInstance().setPrevSelectedTab(gVA.toString());
		}
		createSfpTab();		
		createStaticsTab();

		// A new pane with one change listener is created on every build, so it holds the
		// current panels.
		portTabbedPane = new MainTabbedPane(portTabPanes);	
		CEETabPaneListener listener = new CEETabPaneListener();
		portTabbedPane.addChangeListener(listener);

		if (portTabbedPane.indexOfComponent(selectedPanel)!=-1){
			portTabbedPane.setSelectedComponent(selectedPanel);
		}		
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		portTabbedPane.updateUI();
		
		// Each tab that is present gets a DefaultUIContextRenderer for the new pane under its own
		// context name, and beforeActive is called on it at once; r_generalTab ends up holding the
		// renderer made last.
		ViewAdapter generalTab = vaMap.get("General");
		if (generalTab!=null){
			JComponent jcp = generalTab.getComponent();
			r_generalTab = new DefaultUIContextRenderer(portTabbedPane, jcp, "CEE_General_Panel");
			r_generalTab.beforeActive();
		}
		
		ViewAdapter sfpTab = vaMap.get("SFP");
		if (sfpTab!=null){
			JComponent jcp = sfpTab.getComponent();
			r_generalTab = new DefaultUIContextRenderer(portTabbedPane, jcp, "CEE_SFP_Panel");
			r_generalTab.beforeActive();
		}
		
		ViewAdapter statisticsTab = vaMap.get("Statistics");
		if (statisticsTab!=null){
			JComponent jcp = statisticsTab.getComponent();
			r_generalTab = new DefaultUIContextRenderer(portTabbedPane, jcp, "Cee_Statistics_Panel");
			r_generalTab.beforeActive();
		}	

	}
	
	public void setBasicMode(boolean mode) {

		if (!basicMode && mode){

			
		}
		
		this.basicMode = mode;
	}
	
	private void createGeneralTab(){
		try {
			ceeGeneralVA = new CEEGeneralPanel(ceeInterface);
			vaMap.put("General", ceeGeneralVA);
			ceeGeneralVA.setModel(ceeInterface);
			
			setPrevSelectedPanel(ceeGeneralVA);
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(" expection in general tab  " + e);
		} 
	}

	
	private void createSfpTab(){
		try {
			// The constructor fetches SFP data and may throw DaoException; the catch below prints
			// it and the SFP tab is left out of the pane.
			ceeSFPVA = new CEESFPPanel(ceeInterface);
			vaMap.put("SFP", ceeSFPVA);
			ceeSFPVA.setModel(ceeInterface);
			if (ceeSFPVA instanceof ModeAdapter){
				ceeSFPVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
			}
			setPrevSelectedPanel(ceeSFPVA);

		} catch (Exception e) {
			System.out.println(" expection in cee SFP tab  " + e);

		} 
	}
	
	private void createStaticsTab(){
		try {

			CEEStatisticsPanel ceeStatisticsVA = new CEEStatisticsPanel(ceeInterface);
			vaMap.put("Statistics", ceeStatisticsVA);
			ceeStatisticsVA.setModel(ceeInterface);

			if (ceeStatisticsVA instanceof ModeAdapter) {
				ModeAdapter ma = (ModeAdapter) ceeStatisticsVA;
				ma.setBasicMode(MainPanel.isCurrentModeIsBasic());
			}

			// Set selected tab
			setPrevSelectedPanel(ceeStatisticsVA);

		} catch (Exception e) {
			System.out.println(" expection in ceeStatisticsVA tab  " + e);
		}

	}
	
	/**
	 * When the adapter's name equals the remembered tab, ignoring case, its getComponent result is
	 * appended and becomes selectedPanel; otherwise the adapter itself is appended. For example, a
	 * remembered "sfp" matches the SFP panel's "SFP". The else branch casts, so every adapter
	 * passed in must be a JComponent.
	 */
	private void setPrevSelectedPanel(ViewAdapter va){
		String prevSelectedTab = CEEInterfaceSplitPane.getInstance().getPrevSelectedTab();
		if (va.toString().equalsIgnoreCase(prevSelectedTab)){
			selectedPanel = va.getComponent();
			if (selectedPanel instanceof ModeAdapter){
				ModeAdapter ma = (ModeAdapter) selectedPanel;
				ma.setBasicMode(this.basicMode);
			}
			portTabPanes.add(selectedPanel);
			genericScrollPane.removeAll();
			genericScrollPane.add(selectedPanel);
			isTabPresent = true;
		}
		else{
			portTabPanes.add((JComponent)va);
		}
	}
	
	

	/**
	 * Returns a different pane on every call, so callers should not keep an earlier one.
	 */
	public JComponent getComponent() {
		createGUI();
		if(portTabbedPane != null){
			portTabbedPane.setMinimumSize(new Dimension(200,100));
		}			
		return portTabbedPane;	
	}

	public void setModel(Object model) {
		if(model != null && model instanceof CEEPhysicalInterface){
			ceeInterface = (CEEPhysicalInterface)model;			
		}
	}
	

	/**
	 * Remembers the selected tab and triggers its refresh while showing a wait cursor
	 *
	 */
	class CEETabPaneListener implements ChangeListener{
		/**
		 * Calling getComponent on the selected adapter refreshes its data, and then the tab name
		 * is remembered. SFP and Statistics also trigger a controller refresh for the interface.
		 * The finally block runs even if a step throws: the pane gets the default cursor and the
		 * top-level window gets back the pane's cursor from before the change.
		 */
		public void stateChanged(ChangeEvent cce) {
			MainTabbedPane tpane = (MainTabbedPane)cce.getSource();
			Cursor prevCursor = null;
			try{
				prevCursor = tpane.getCursor();
				if (GUIServices.getInstance().getTopLevelParent() != null){
					GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				}
				tpane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				int selIndex = tpane.getSelectedIndex();
				if (selIndex !=-1){
					Component selectedComp = tpane.getComponent(selIndex);
					((ViewAdapter)selectedComp).getComponent();
					if (selectedComp instanceof CEEGeneralPanel){
						CEEInterfaceSplitPane.getInstance().setPrevSelectedTab(selectedComp.toString());
						tpane.setCursor(prevCursor);
					} else if (selectedComp instanceof CEESFPPanel) {
						CEEGuiRefreshController.getInstance().sfpTab((DomainObjectI)ceeInterface);
						CEEInterfaceSplitPane.getInstance().setPrevSelectedTab(selectedComp.toString());
						tpane.setCursor(prevCursor);
					} else if (selectedComp instanceof CEEStatisticsPanel) {
						CEEGuiRefreshController.getInstance().portStatsTab((DomainObjectI)ceeInterface);
						CEEInterfaceSplitPane.getInstance().setPrevSelectedTab(selectedComp.toString());
					}
					if (GUIServices.getInstance().getTopLevelParent() != null){
						GUIServices.getInstance().getTopLevelParent().setCursor(prevCursor);
					}
					tpane.setCursor(prevCursor);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			finally{
				tpane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (GUIServices.getInstance().getTopLevelParent() != null){
					GUIServices.getInstance().getTopLevelParent().setCursor(prevCursor);
				}
			}

		}
	}	
	
	/**
	 * Until the first build, ceeGeneralVA is null, and the resulting exception is caught and
	 * printed.
	 */
	public void handleSwitchEvent(final SwitchEvent event) {
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					ceeGeneralVA.handleSwitchEvent(event);
				} catch (Exception ae) {
					ae.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Acts only when the top-level container is a PortAdminApplet: a new EventHandler on its
	 * session context sends CEE_EVENT events to handleSwitchEvent, with a polling interval of 300.
	 */
	public void restartRefresher(){
		Container top = GUIServices.getInstance().getTopLevelParent();
		if(top instanceof PortAdminApplet){
			ap = (PortAdminApplet)top;
			eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
			eventHandler.addListener(this,SwitchEventType.CEE_EVENT); 
			eventHandler.setPollingInterval(300);
		}
	}
}
