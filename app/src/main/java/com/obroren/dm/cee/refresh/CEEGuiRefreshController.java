package com.obroren.dm.cee.refresh;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RefreshController;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Controls refreshes in the CEE GUI of port administration: the CEE interfaces list and the SFP,
 * statistics, LLDP statistics and FCoE statistics tabs of one interface.
 */
public class CEEGuiRefreshController extends RefreshController
{
    /** Refresher of the CEE interfaces list. */
    public static final String CEE_INTERFACES_REFRESHER =
        "com.obroren.dm.cee.refresh.CEEInterfacesRefresher";

    /** Refresher of the SFP of one interface. */
    public static final String CEE_SFP_REFRESHER =
        "com.obroren.dm.cee.refresh.CEESFPRefresher";

    /** Refresher of the statistics of one interface. */
    public static final String CEE_PORT_STATS_REFRESHER =
        "com.obroren.dm.cee.refresh.CEEPortStatsRefresher";

    /** Refresher of the LLDP statistics of one interface. */
    public static final String LLDP_STATS_REFRESHER =
        "com.obroren.dm.cee.refresh.LLDPStatsRefresher";

    /** Refresher of the FCoE statistics of one interface. */
    public static final String FCOE_STATS_REFRESHER =
        "com.obroren.dm.cee.refresh.FCoEStatsRefresher";

    private static CEEGuiRefreshController m_instance = new CEEGuiRefreshController();

    public static CEEGuiRefreshController getInstance()
    {
        return m_instance;
    }

    private CEEGuiRefreshController()
    {
    }

    /** The CEE interfaces tab is shown. */
    public void generalTab()
    {
        runOnly(CEE_INTERFACES_REFRESHER, null);
    }

    /** The SFP tab of the interface is shown. */
    public void sfpTab(DomainObjectI ceeInterface)
    {
        runOnly(CEE_SFP_REFRESHER, ceeInterface);
    }

    /** The statistics tab of the interface is shown. */
    public void portStatsTab(DomainObjectI ceeInterface)
    {
        runOnly(CEE_PORT_STATS_REFRESHER, ceeInterface);
    }

    /** The LLDP statistics tab of the interface is shown. */
    public void lldpStatsTab(DomainObjectI ceeInterface)
    {
        runOnly(LLDP_STATS_REFRESHER, ceeInterface);
    }

    /** The FCoE statistics tab of the interface is shown. */
    public void fcoeStatsTab(DomainObjectI ceeInterface)
    {
        runOnly(FCOE_STATS_REFRESHER, ceeInterface);
    }

    private void runOnly(String refresher, DomainObjectI domainObject)
    {
        addOrUpdateRefresher(refresher, domainObject);
        Collection keepThese = new ArrayList();
        keepThese.add(refresher);
        stopRefreshersNotInList(keepThese);
    }
}
