/*
 * Keeps only the refreshers needed by the port tab currently shown. Each tab method registers or
 * updates one refresher against the tab's model object, then builds a short keep-list and passes
 * it to the inherited stopRefreshersNotInList and removeRefresherInCollection. The keep-list is
 * usually the general refresher plus the tab's own refresher. A single shared instance is created
 * on the first getInstance call, and the module list it holds blocks stopAndDestroyAllRefreshers
 * while any module is registered; the remaining lifecycle methods pass straight to
 * RefreshController.
 */
package com.obroren.web.port.refresh;

import com.obroren.dm.DomainObject;
import com.obroren.dm.RefreshController;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * FC Tab refresh controller
 */
public class FCTabRefreshController extends RefreshController {
	/**
	 * The instance is created lazily, and because getInstance is synchronized, concurrent first
	 * calls still get one instance.
	 */
	private static FCTabRefreshController m_instance = null;
	
	/**
	 * Refresher keys are fully qualified class names.
	 */
	public static final String IP_INTERFACE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher";
	public static final String IP_ROUTE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.IPRouteRefresher";
	public static final String FCIP_TUNNEL_REFRESHER = "com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher";
	public static final String FCIP_QOS_REFRESHER = "com.obroren.dm.ip.fcip.refresh.FCIPQOSStatsRefresher";
	public static final String FCIP_TCP_REFRESHER = "com.obroren.dm.ip.fcip.refresh.FCIPTCPStatsRefresher";
	
	/**
	 * PortWizardController uses this same string as SWITCH_HTML_REFRESHER to run the general
	 * refresher after a save.
	 */
	public static final String PORT_GENERAL_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
    public static final String PORT_STATS_REFRESHER = "com.obroren.web.port.refresh.StatsRefresher";
    public static final String PORT_SFP_REFRESHER = "com.obroren.web.port.refresh.SFPRefresher";
    
    public static final String INBAND_ROUTE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.InbandRouteRefresher";
    public static final String INBAND_INTERFACE_REFRESHER = "com.obroren.dm.ip.fcip.refresh.InbandInterfaceRefresher";
	
	/**
	 * Holds the names of registered modules without duplicates; while it is non-empty,
	 * stopAndDestroyAllRefreshers does nothing.
	 */
	private ArrayList moduleMap = new ArrayList();
	
    /**
     * The constructor is private, so the only instance comes from getInstance.
     */
    private FCTabRefreshController() {
        super();
    }
    
    public static synchronized FCTabRefreshController getInstance() {
        if (m_instance == null)
        	m_instance = new FCTabRefreshController();
        return m_instance;
    }
    
    /**
     * Adds a module to the list.
     * @param moduleName - Name of the module.
     */
    public void addModule(String moduleName) {
    	// Adding a name that is already present is ignored, so a single removeModule call undoes
    	// any number of adds of the same name.
    	if (!moduleMap.contains(moduleName))
    		moduleMap.add(moduleName);    	
    }
    
    /**
     * Removes a module from list.
     * @param moduleName - Name of the module.
     */
    public void removeModule(String moduleName) {
    	// Removing a name that was never added does nothing.
    	if (moduleMap.contains(moduleName)) {
    		moduleMap.remove(moduleName);    		
    	}
    }
    
    /**
     * Only the general refresher goes into the keep-list, so this tab keeps none of the stats,
     * SFP, FCIP or IP refreshers.
     */
    public void generalTab(DomainObject object) {		
        addOrUpdateRefresher(PORT_GENERAL_REFRESHER, object);
        
        Collection runningRefreshers = new ArrayList();
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
	}
	
	/**
	 * Works the same as generalTab, with a GigE port as the model object.
	 */
	public void generalGigETab(GigEPort gigePort) {
        addOrUpdateRefresher(PORT_GENERAL_REFRESHER, gigePort);
        
        Collection runningRefreshers = new ArrayList();
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
	}

    /**
     * Both the general and the statistics refresher go into the keep-list, and the statistics one
     * is registered against the model.
     */
    public void portStatisticsTab(PortStatisticModel model) {
        addOrUpdateRefresher(PORT_STATS_REFRESHER, model);
        
        Collection runningRefreshers = new ArrayList();
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        runningRefreshers.add(PORT_STATS_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
    }
    
    public void portStatisticsGigETab(GigEPort gigePort) {
        addOrUpdateRefresher(PORT_STATS_REFRESHER, gigePort);
        
        Collection runningRefreshers = new ArrayList();
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        runningRefreshers.add(PORT_STATS_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
    }
    
    /**
     * The SFP refresher is registered against the GBIC model and kept alongside the general
     * refresher.
     */
    public void sfpTab(PortGbicModel model) {
        addOrUpdateRefresher(PORT_SFP_REFRESHER, model);
        Collection runningRefreshers = new ArrayList();
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        runningRefreshers.add(PORT_SFP_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
    }
    
    /**
     * This FCIPPort overload and the GigEPort overload below register under the same
     * FCIP_TUNNEL_REFRESHER key.
     */
    public void fcipTunnelsTab(FCIPPort fcipPort) {
        addOrUpdateRefresher(FCIP_TUNNEL_REFRESHER, fcipPort);
                
        Collection runningRefreshers = new ArrayList();
        
        runningRefreshers.add(PORT_GENERAL_REFRESHER);        
        runningRefreshers.add(FCIP_TUNNEL_REFRESHER);
        
        stopRefreshersNotInList(runningRefreshers);
        
        removeRefresherInCollection(runningRefreshers);
    }
    
    public void fcipQosTcpStatsTab(FCIPPort gigePort) {
    }

    /**
     * The keep-list is built in a different order from the other tabs, but it holds the same kind
     * of pair: this tab's refresher and the general one.
     */
    public void ipInterfacesTab(GigEPort gigePort) {
        addOrUpdateRefresher(IP_INTERFACE_REFRESHER, gigePort);
        
        Collection runningRefreshers = new ArrayList();
        
        runningRefreshers.add(IP_INTERFACE_REFRESHER);
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
    }
    
    public void ipRoutesTab(GigEPort gigePort) {
        addOrUpdateRefresher(IP_ROUTE_REFRESHER, gigePort);
        
        Collection runningRefreshers = new ArrayList();
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        runningRefreshers.add(IP_ROUTE_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
    }
    
    public void fcipTunnelsTab(GigEPort gigePort) {
        addOrUpdateRefresher(FCIP_TUNNEL_REFRESHER, gigePort);
        
        Collection runningRefreshers = new ArrayList();
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        runningRefreshers.add(FCIP_TUNNEL_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
    }

	/**
	 * Stops and destroys all refreshers only when no module is registered.
	 */
    public void stopAndDestroyAllRefreshers() {    	
    	// While any module is registered, this call returns without touching the refreshers.
    	if(moduleMap.isEmpty()){
    		super.stopAndDestroyAllRefreshers();
    	}
    	
	}

    /**
     * Add inband route refresher.
     * @param gigePort - GEport
     */
    public void inbandIPRouteTab(GigEPort gigePort) {
        
        // The inband route refresher is registered against the GigE port and kept alongside the
        // general refresher.
        addOrUpdateRefresher(INBAND_ROUTE_REFRESHER, gigePort);
        
        Collection runningRefreshers = new ArrayList();
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        runningRefreshers.add(INBAND_ROUTE_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
        
    }

    /**
     * Add inband interface refresher.
     * @param gigePort - GEport
     */
    public void inbandIPIntefaceTab(GigEPort gigePort) {
        
        // The inband interface refresher is registered against the GigE port and kept alongside
        // the general refresher.
        addOrUpdateRefresher(INBAND_INTERFACE_REFRESHER, gigePort);
        
        Collection runningRefreshers = new ArrayList();
        runningRefreshers.add(PORT_GENERAL_REFRESHER);
        runningRefreshers.add(INBAND_INTERFACE_REFRESHER);
        stopRefreshersNotInList(runningRefreshers);
        removeRefresherInCollection(runningRefreshers);
    }
    
	/**
	 * Stop refresing all refreshers.
	 */
	public void stopAllRefreshers() {
		super.stopAllRefreshers();
	}

	/**
	 * Just call holdAllRefreshers() in super.
	 */
	public void holdAllRefreshers() {
		super.holdAllRefreshers();
	}
    /**
     * Start refreshing all refreshers.
     */
    public void startAllRefreshers() {
        super.startAllRefreshers();
    }
    /**
     * Just call refreshAllRefreshers() in super.
     */
	public void refreshAllRefreshers() {
		super.refreshAllRefreshers();
	}
	/**
	 * Set new polling interval.
	 * @param pollingInterval - (ms)
	 */
	public void setPollingInterval(long pollingInterval) {
		super.setPollingInterval(pollingInterval);
	}
	/**
	 * Just call restartAllRefreshers() in super.
	 */
	public void restartAllRefreshers() {
		super.restartAllRefreshers();
	}
	
	
}
