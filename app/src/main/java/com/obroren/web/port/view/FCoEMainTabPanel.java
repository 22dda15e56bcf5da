/*
 * Builds the tabbed pane for one FCoE port. Each getComponent call runs createGUI, which creates a
 * new FCoEGeneralPanel, stores it in vaMap under "FCoEGeneralPanel", and wraps the collected tab
 * components in a new MainTabbedPane. The pane selects the tab whose name matches the previous-tab
 * name remembered by FCoESplitPane. Switch events from the handler set up in restartRefresher are
 * passed on the event thread to the newest general panel. TableSelectionListener maps selected
 * table rows to FCoEPort objects and enables or disables the FCoEButtonPanel menu items to match.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.FCoEPort;
import com.obroren.web.common.EventHandler;
import com.obroren.web.port.event.TabPaneListener;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCoEMainTabPanel   implements ViewAdapter, PortConstants,
		SwitchEventListener {

	public static Logger logger = WTLoggerFactory.getLogger(FCoEMainTabPanel.class);
	/* The involved models */
	private FCoEPort fcoePort = null;
	/* All tab panes added to the tabbed pane*/
	private List<JComponent> portTabPanes = null;
	/* Holds the portTabPanes */
	private MainTabbedPane portTabbedPane = null;
	/*Selected panel */
	private JComponent selectedPanel = null;
	/*maps viewAdapter objects against their lookup keys.
	 * Access objects dynamically when negotiating
	 * tabs.
	 */
	private Map<String, ViewAdapter> vaMap = null;

	/**
	 * Set by setPrevSelectedPanel when the general panel's name matched the remembered tab.
	 */
	boolean isTabPresent = false;

	private JScrollPane genericScrollPane = null;

	private UIContextRenderer r_generalTab;

	private FCoEGeneralPanel fcoeGeneralVA = null;

   //listens to switch events
    private EventHandler eventHandler;

	//handle switch view events
	private SwitchExplorerApplet ap = null;

	private boolean basicMode = true;


	/**
	 * Default constructor
	 */
	public FCoEMainTabPanel() {
		portTabPanes = new ArrayList<JComponent>();
		vaMap = new HashMap<String, ViewAdapter>();
		genericScrollPane = new JScrollPane();
	}

	/**
	 * Param constructors
	 * @param fcPort
	 */
	public FCoEMainTabPanel(FCoEPort fcPort) {
		this();
		this.fcoePort = fcPort;
	}

	/**
	 * Creates the underlying GUI
	 */
	private void createGUI() {
		// Reset on every call, because the tab list and general panel are rebuilt each time.
		portTabPanes.clear();
		isTabPresent = false;
		createGeneralTab();

		// When no remembered tab matched, the general panel is selected and its name ("General")
		// is stored as the remembered tab.
		if(!isTabPresent && vaMap.get("FCoEGeneralPanel") != null){
			ViewAdapter va = vaMap.get("FCoEGeneralPanel");
			JComponent c =  va.getComponent();
            selectedPanel = c;
            FCoESplitPane.getInstance().setPrevSelectedTab(va.toString());
		}
        // A new tabbed pane is created on every call, so it holds the current panels.
        portTabbedPane = new MainTabbedPane(portTabPanes);
        portTabbedPane.addChangeListener(new TabPaneListener());
        // Selects selectedPanel only when it is one of the new pane's tabs.
        if (portTabbedPane.indexOfComponent(selectedPanel) != -1) {
            portTabbedPane.setSelectedComponent(selectedPanel);
        }
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		portTabbedPane.updateUI();


		ViewAdapter  gvaobj = vaMap.get("FCoEGeneralPanel");
		if(gvaobj != null){
			// Calling getComponent runs the general panel's updateGUI, refreshing its table; the
			// returned component is not used.
			JComponent generaltabpanel = gvaobj.getComponent();
		}


		ViewAdapter connectedtabObj = vaMap.get("Connected Devices");
		if(connectedtabObj != null){
			 JComponent connectedDevicepanel = connectedtabObj.getComponent();
			 // If both connected-device and statistics entries exist, r_generalTab ends up holding
			 // the statistics renderer.
			 r_generalTab = new DefaultUIContextRenderer(portTabbedPane, connectedDevicepanel, "Fcoe_Connected_Panel");
			 r_generalTab.beforeActive();
		}

		ViewAdapter statusTabObj = vaMap.get("Statistics");
		if(statusTabObj != null){
			JComponent statusTabPanel = statusTabObj.getComponent();
			r_generalTab = new DefaultUIContextRenderer(portTabbedPane, statusTabPanel, "Fcoe_Statistics_Panel");
			r_generalTab.beforeActive();
		}

	}

    /**
     * Sets the basic and adv mode status
     * @param mode
     */
	public void setBasicMode(boolean mode){
        if (basicMode != mode && mode) {
        }

		basicMode = mode;
	}

	/**
	 * A new general panel replaces fcoeGeneralVA on each call, so handleSwitchEvent always targets
	 * the newest one. Exceptions are logged.
	 */
	private void createGeneralTab() {
		try {
			fcoeGeneralVA = new FCoEGeneralPanel(fcoePort);
			vaMap.put("FCoEGeneralPanel", fcoeGeneralVA);
			fcoeGeneralVA.setModel(fcoePort);
			// This method is responsible for displaying previous sel tab , if available
			setPrevSelectedPanel(fcoeGeneralVA);
		} catch(Exception ex) {
			logger.error(" expection in general tab " ,ex );
		}
	}



	/**
	 * Compares names case-insensitively, so "general" matches "General". On a match, the refreshed
	 * component becomes the selected tab, gets the basic mode if it is a ModeAdapter, and is
	 * placed in genericScrollPane. Otherwise the adapter itself is added, so it must be a
	 * JComponent.
	 */
	private void setPrevSelectedPanel(ViewAdapter va) {
		String prevTabName = FCoESplitPane.getInstance().getPrevSelectedTab();
		if (va.toString().equalsIgnoreCase(prevTabName)) {
			selectedPanel =  va.getComponent();
		 	if( selectedPanel instanceof ModeAdapter)
		 			((ModeAdapter)selectedPanel ).setBasicMode(basicMode);
			portTabPanes.add(selectedPanel);
			genericScrollPane.removeAll();
			genericScrollPane.add(selectedPanel);
			isTabPresent = true;
		} else {
			portTabPanes.add((JComponent)va);
		}

	}


	/**
	 * Rebuilds the whole tabbed pane on each call and sets a minimum size of 200 by 100.
	 */
	public JComponent getComponent() {
		createGUI();
		if (portTabbedPane != null) {
			Dimension d = new Dimension(200,100);
			portTabbedPane.setMinimumSize(d);
		}
		return portTabbedPane;
	}

	public void setModel(Object model) {
		// Models that are not an FCoEPort are ignored.
		if (model != null && model instanceof FCoEPort) {
			fcoePort = (FCoEPort)model;
		}
	}

    /**
     * Forwards the event on the Swing event thread, and logs any exception instead of letting it
     * escape.
     */
    public void handleSwitchEvent(final SwitchEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                try {
                    fcoeGeneralVA.handleSwitchEvent(event);
                } catch (Exception e) {
                    logger.error("Error:", e);
                }
            }
        });
    }
    
    /**
     * Does nothing unless the top-level parent is a SwitchExplorerApplet, and subscribes only to
     * FCoE events, with a polling interval of 30.
     */
    public void restartRefresher() {
        Container obj = GUIServices.getInstance().getTopLevelParent();
        if (obj instanceof SwitchExplorerApplet) {
            ap = (SwitchExplorerApplet) obj;
           
            //handle switch view events
            eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
            eventHandler.addListener(this, SwitchEventType.FCOE_EVENT);
            eventHandler.setPollingInterval(30);
        }
    }

	class TableSelectionListener implements ListSelectionListener {
		final private FCoETable m_table;
		final private FCoEButtonPanel m_menuItemPanel;

		public TableSelectionListener(final FCoETable argTable, final FCoEButtonPanel argMenuPanel) {
			m_table = argTable;
			m_menuItemPanel = argMenuPanel;
		}
		/**
		 * Collects the FCoEPort behind each selected row, remembers it as the table's previous
		 * selection, then updates the menus.
		 */
		public void valueChanged(final ListSelectionEvent argEvent) {
			final Vector<FCoEPort> selectedPorts = new Vector<FCoEPort>();
			final int [] selectedRows = m_table.getSelectedRows();
			final FCoETableModel tableModel = (FCoETableModel)m_table.getOriginalModel();
			FCoEPort fcoe = null;
			for(int index = 0; index <selectedRows.length; index++) {
				// The table gives rows of the model, so sorting does not pick the wrong port.
				fcoe = (FCoEPort)(tableModel.getRowObject(selectedRows[index]));
				selectedPorts.add(fcoe);
			}
			// Stored even when empty, which clears the remembered selection.
			m_table.setPreviousSelectedRows(selectedPorts);
			if(! selectedPorts.isEmpty()){
				// Menu items change only once the selection stops adjusting, while an empty
				// selection disables all menus at once.
				if (! argEvent.getValueIsAdjusting()) {

		            m_menuItemPanel.setMenuItemsBasedOnPorts(selectedPorts);
		        }
			}
			else{
				m_menuItemPanel.disableAllMenus();
			}
		}
	}
}
