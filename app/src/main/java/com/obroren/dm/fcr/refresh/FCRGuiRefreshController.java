package com.obroren.dm.fcr.refresh;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RefreshController;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Controls refreshes in the FCR GUI.
 */
public class FCRGuiRefreshController extends RefreshController
{
    /**
     * Constant for identification of the LSAN Fabrics refresher.
     */
	public static final String LSAN_FABRICS_REFRESHER =
        "com.obroren.dm.fcr.refresh.LsanFabricsRefresher";

    /**
     * Constant for identification of the LSAN Zones refresher. 
     */
	public static final String LSAN_ZONES_REFRESHER =
        "com.obroren.dm.fcr.refresh.LsanZonesRefresher";

    /**
     * Constant for identification of the LSAN Devices refresher. 
     */
	public static final String LSAN_DEVICES_REFRESHER =
        "com.obroren.dm.fcr.refresh.LsanDevicesRefresher";

    /**
     * Constant for identification of the EX Ports table refresher. 
     */
	public static final String EX_PORTS_TABLE_REFRESHER =
        "com.obroren.dm.fcr.refresh.ExPortsRefresher";

    /**
     * Constant for identification of the Routers refresher. 
     */
	public static final String ROUTERS_REFRESHER =
        "com.obroren.dm.fcr.refresh.RouterRefresher";
    
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FCRGuiRefreshController m_instance = new FCRGuiRefreshController();

    /**
     * Returns an instance of this RefreshController.
     * @return reference to singleton instance
     */
    public static FCRGuiRefreshController getInstance()
    {
        return m_instance;
    }
    
    /**
     * Singleton.
     */
    private FCRGuiRefreshController()
    {
    }

    /**
     * Let the refresh controller know that the general tab is
     * being displayed in the GUI.
     */
    public void generalTab()
    {
        // Ensure that the LSAN Fabric refresher is running
        addOrUpdateRefresher(LSAN_FABRICS_REFRESHER, (DomainObjectI) null);
        
        // Stop refreshers not needed
        Collection keepThese = new ArrayList();
        keepThese.add(LSAN_FABRICS_REFRESHER);
        // stopRefreshersNotInList stops everything not named in keepThese. Every refresher added
        // above must be listed here, or it is stopped straight after being started.
        stopRefreshersNotInList(keepThese);
        
    }
    /**
     * Let the refresh controller know that the ExPort tab is
     * being displayed in the GUI.
     * 
     * @param domainObject The domain object of interest.
     */
    public void exPortsTab(DomainObjectI domainObject)
    {
        // Ensure that the EX Ports refresher is running
        addOrUpdateRefresher(EX_PORTS_TABLE_REFRESHER, domainObject);

        // Stop refreshers not needed
        Collection keepThese = new ArrayList();
        keepThese.add(EX_PORTS_TABLE_REFRESHER);
        stopRefreshersNotInList(keepThese);
    }
    /**
     * Let the refresh controller know that the LSAN Fabrics tab is
     * being displayed in the GUI.
     * @param lsanFabric the LsanFabric being affected
     */
    public void lsanFabricsTab(LsanFabric lsanFabric)
    {
        // Ensure that the LSAN Fabrics refresher is running
        addOrUpdateRefresher(LSAN_FABRICS_REFRESHER, lsanFabric);
        // The LSAN Fabrics tab needs two refreshers: the fabrics refresher tracking the given
        // fabric and the routers refresher with no domain object. Both names are kept below.
        addOrUpdateRefresher(ROUTERS_REFRESHER, (DomainObjectI) null);
        
        // Stop refreshers not needed
        Collection keepThese = new ArrayList();
        keepThese.add(LSAN_FABRICS_REFRESHER);
        keepThese.add(ROUTERS_REFRESHER);
        stopRefreshersNotInList(keepThese);
    }
    
    /**
     * Let the refresh controller know that the LSAN Zones
     * tab is being displayed in the GUI.
     * @param lsanZone the LsanZone being affected
     */
    public void lsanZonesTab(LsanZone lsanZone)
    {
        // Ensure that the LSAN Zones refresher is running
        addOrUpdateRefresher(LSAN_ZONES_REFRESHER, lsanZone);

        // Stop refreshers not needed
        Collection keepThese = new ArrayList();
        keepThese.add(LSAN_ZONES_REFRESHER);
        stopRefreshersNotInList(keepThese);
    }
    
    /**
     * Let the refresh controller know that the LSAN Devices
     * tab is being displayed in the GUI.
     * @param lsanDevicePort the LsanDevicePort being affected
     */
    public void lsanDevicesTab(LsanDevicePort lsanDevicePort)
    {
        // Ensure that the LSAN Devices refresher is running
        addOrUpdateRefresher(LSAN_DEVICES_REFRESHER, lsanDevicePort);

        // Stop refreshers not needed
        Collection keepThese = new ArrayList();
        keepThese.add(LSAN_DEVICES_REFRESHER);
        stopRefreshersNotInList(keepThese);
    }
}
