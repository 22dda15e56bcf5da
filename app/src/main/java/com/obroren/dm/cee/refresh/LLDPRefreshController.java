package com.obroren.dm.cee.refresh;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RefreshController;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Controls refreshes of the LLDP neighbours tab of port administration.
 */
public class LLDPRefreshController extends RefreshController
{
    /** Refresher of the LLDP neighbours. */
    public static final String LLDP_NBRS_REFRESHER =
        "com.obroren.dm.cee.refresh.LLDPNbrsRefresher";

    private static LLDPRefreshController m_instance = new LLDPRefreshController();

    public static LLDPRefreshController getInstance()
    {
        return m_instance;
    }

    private LLDPRefreshController()
    {
    }

    /** The LLDP neighbours tab is shown. */
    public void lldpNbrs()
    {
        addOrUpdateRefresher(LLDP_NBRS_REFRESHER, (DomainObjectI) null);
        Collection keepThese = new ArrayList();
        keepThese.add(LLDP_NBRS_REFRESHER);
        stopRefreshersNotInList(keepThese);
    }
}
