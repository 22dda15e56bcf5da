/*
 * Keeps one shared controller that decides which background refreshers run while a port tab is
 * open. Each tab method first registers or updates its own refresher for the given model object,
 * keyed by one of the class-name strings below. It then stops every running refresher whose key is
 * not in that tab's list. The general refresher is in every list, so switching tabs keeps it
 * running while the previous tab's own refresher is stopped.
 */
package com.obroren.web.port.refresh;

import com.obroren.dm.DomainObject;
import com.obroren.dm.RefreshController;
import com.obroren.dm.fcip.FCIPPort;
import com.obroren.dm.fcip.GigEPort;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;

import java.util.ArrayList;
import java.util.Collection;

public class FCTabRefreshController extends RefreshController {

	/**
	 * Created on the first getInstance call and never replaced, so every caller shares one set of
	 * running refreshers.
	 */
	private static FCTabRefreshController m_instance = null;

    public static final String IP_INTERFACE_REFRESHER =
        "com.obroren.dm.fcip.refresh.IPInterfaceRefresher";
    public static final String IP_ROUTE_REFRESHER =
        "com.obroren.dm.fcip.refresh.IPRouteRefresher";
    public static final String FCIP_TUNNEL_REFRESHER =
        "com.obroren.dm.fcip.refresh.FCIPTunnelRefresher";
    public static final String PORT_GENERAL_REFRESHER =
        "com.obroren.web.port.refresh.GeneralRefresher";
    public static final String PORT_STATS_REFRESHER =
        "com.obroren.web.port.refresh.StatsRefresher";
    public static final String PORT_SFP_REFRESHER =
        "com.obroren.web.port.refresh.SFPRefresher";



	/**
	 * Private, so getInstance is the only way to obtain the controller.
	 */
	private FCTabRefreshController() {
		//singleton
	}

	/**
	 * Synchronized so two threads calling at the same moment cannot each create a controller.
	 */
	public static synchronized FCTabRefreshController getInstance() {
		if (m_instance == null) {
			m_instance = new FCTabRefreshController();
		}

		return m_instance;
	}

    /**
     * Leaves only the general refresher running; for example, coming back from the statistics tab
     * stops the statistics refresher.
     */
    public void generalTab(DomainObject domainObj) {
        addOrUpdateRefresher(PORT_GENERAL_REFRESHER, domainObj);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        stopRefreshersNotInList(refreshersNeeded);

    }
    /**
     * Same refresher set as generalTab, with a GigE port as the object to refresh.
     */
    public void generalGigETab(GigEPort domainObj) {
        addOrUpdateRefresher(PORT_GENERAL_REFRESHER, domainObj);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        stopRefreshersNotInList(refreshersNeeded);

    }


    public void portStatisticsTab(PortStatisticModel statsModel) {
        // The list keeps the general refresher alongside the statistics one, so general port data
        // keeps updating while statistics are shown.
        addOrUpdateRefresher(PORT_STATS_REFRESHER, statsModel);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(PORT_STATS_REFRESHER);
        stopRefreshersNotInList(refreshersNeeded);

    }
    public void portStatisticsGigETab(GigEPort  gigePort) {
        addOrUpdateRefresher(PORT_STATS_REFRESHER, gigePort);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(PORT_STATS_REFRESHER);
        stopRefreshersNotInList(refreshersNeeded);

    }



    /**
     * Keeps the general refresher plus the SFP refresher, which reparses module data into the
     * given model.
     */
    public void sfpTab(PortGbicModel gbicModel) {
        addOrUpdateRefresher(PORT_SFP_REFRESHER, gbicModel);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(PORT_SFP_REFRESHER);
        stopRefreshersNotInList(refreshersNeeded);

    }

    /**
     * Overloaded with the GigE port version below; both bind the tunnel refresher, and the
     * argument's static type picks which method runs.
     */
    public void fcipTunnelsTab(FCIPPort port) {
        addOrUpdateRefresher(FCIP_TUNNEL_REFRESHER, port);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(FCIP_TUNNEL_REFRESHER);
        stopRefreshersNotInList(refreshersNeeded);
    }

    /**
     * Binds the IP interface refresher to the GigE port and keeps the general refresher beside it.
     */
    public void ipInterfacesTab(GigEPort gigePort) {
        addOrUpdateRefresher(IP_INTERFACE_REFRESHER, gigePort);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(IP_INTERFACE_REFRESHER);
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        stopRefreshersNotInList(refreshersNeeded);
    }


    public void ipRoutesTab(GigEPort gigePort) {
        addOrUpdateRefresher(IP_ROUTE_REFRESHER, gigePort);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(IP_ROUTE_REFRESHER);
        stopRefreshersNotInList(refreshersNeeded);
    }

    public void fcipTunnelsTab(GigEPort gigePort) {
        addOrUpdateRefresher(FCIP_TUNNEL_REFRESHER, gigePort);

        Collection refreshersNeeded = new ArrayList();
        refreshersNeeded.add(PORT_GENERAL_REFRESHER);
        refreshersNeeded.add(FCIP_TUNNEL_REFRESHER);
        stopRefreshersNotInList(refreshersNeeded);
    }

}
