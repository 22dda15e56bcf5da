package com.obroren.dm.fcoe.dao;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.Collection;

/**
 * Reads the devices logged in through FCoE ports from the switch's managed-object layer (CAL),
 * class Obroren_FCOEPeer (the code names no CAL class for them; the name is the stand-in's).
 */
public class FCoEController {

    public static final String OBROREN_FCOE_PEER = "Obroren_FCOEPeer";

    private static FCoEController controller = null;

    public static FCoEController getFCoEController() {
        if (controller == null) {
            controller = new FCoEController();
        }
        return controller;
    }

    private DAO getDao() {
        return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /** The devices (DTOs) logged in through FCoE ports. */
    public Collection getAllFCoEPeers() throws DaoException {
        try {
            return getDao().getAllInstances(OBROREN_FCOE_PEER);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }
}
