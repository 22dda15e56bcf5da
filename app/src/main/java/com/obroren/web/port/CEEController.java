/*
 * Gives the web port screens one entry point to CEE interfaces. Interface lists, SFP data and port
 * statistics are read through static calls handed to the CEEInterfaceFactory instance. Writes go
 * through the instance from getCEEController, as does the LLDP neighbour read; the writes are
 * interface update, enable or disable, config save and statistics clear. Factory and DAO failures
 * reach callers as DaoException, except in the LLDP read, which turns them into null.
 */
package com.obroren.web.port;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPortStats;
import com.obroren.dm.cee.CEESFP;
import com.obroren.dm.cee.dao.CEEAuthenticationDaoImpl;
import com.obroren.dm.cee.dao.CEEInterfaceDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton controller for CEE interfaces. The static lookups go through CEEInterfaceFactory,
 * while the instance methods use a DAO of the session context and URL current at each call.
 */
public final class CEEController extends DomainObjectsUpdater  {
    
   
    /**
     * The single instance, created on the first getCEEController call and returned by every later
     * one.
     */
    private static CEEController controller = null;
    
    /**
     * Private, so getCEEController is the only way to obtain an instance.
     */
    private CEEController() {
    }

    /** The DAO of the session context and URL current at this call. */
    private CEEInterfaceDaoImpl getDao() {
        return CEEInterfaceDaoImpl.getCEEInterfaceDao(SessionInfo
                .getSessionContext(), new UrlDataSource(SessionInfo
                .getSessionUrl()));
    }
    
    /**
     * Same result as getAllCEEInterface(false): the factory is asked without a refresh.
     */
    public static List<CEEPhysicalInterface> getAllCEEInterface() throws DaoException {
        CEEInterfaceFactory cEEInterfaceFactory = CEEInterfaceFactory.getInstance();
        return cEEInterfaceFactory.getAllCEEInterface(false).getCEEInterface();
    }
    
    public static List<CEEPhysicalInterface> getAllCEEInterface(boolean refresh) throws DaoException {
        CEEInterfaceFactory cEEInterfaceFactory = CEEInterfaceFactory.getInstance();
        return cEEInterfaceFactory.getAllCEEInterface(refresh).getCEEInterface();           
    }

    public static CEEPhysicalInterface getCeeInterface(final int slot, final int port) throws DaoException {
        CEEInterfaceFactory cEEInterfaceFactory = CEEInterfaceFactory.getInstance();
        CEEPhysicalInterface ceeInterface = cEEInterfaceFactory.getCeeInterface(slot, port);
        return ceeInterface;                
    }

    
    /**
     * Always forces a refresh, then keeps, in list order, only the interfaces whose isL2Mode is
     * true. With interfaces A (L2), B (not L2) and C (L2) the result is [A, C]; with none in L2
     * mode it is an empty list.
     */
    public List<CEEPhysicalInterface> getAllL2CEEInterfaces() throws DaoException {
        ArrayList<CEEPhysicalInterface> listOfL2Ports = new ArrayList<CEEPhysicalInterface>();

        try {
            List<CEEPhysicalInterface> l = getAllCEEInterface(true);
            for (CEEPhysicalInterface ceepi : l) {
                if (ceepi.isL2Mode()) {
                    listOfL2Ports.add(ceepi);
                }
            }
        } catch (Exception e) {
            // Every exception is wrapped in a new DaoException, including a DaoException from the
            // factory, so the first cause is read through getCause.
            throw new DaoException(e);
        }

        return listOfL2Ports;

    }
    
    public static List<CEESFP> getCEESFP(final int slot, final int port) throws DaoException{
        CEEInterfaceFactory cEEInterfaceFactory =  CEEInterfaceFactory.getInstance();
        
        // SFP reads always pass refresh true to the factory.
        return cEEInterfaceFactory.getCEESFP(slot,port,true).getCEESfp();
    }
    
    public static List<CEEPortStats> getCEEStats(final String portName) throws DaoException {
        CEEInterfaceFactory cEEInterfaceFactory =  CEEInterfaceFactory.getInstance();
        // Statistics reads also always pass refresh true.
        return cEEInterfaceFactory.getCEEStats(portName,true).getCEEStats();
        
    }
    
    public static CEEController getCEEController() {
        if(null == controller) {
            controller = new CEEController();
        }
        return controller;
    }

    public void updateInterface(CEEPhysicalInterface ceepi) throws DaoException {
        // The cast makes an interface object that does not implement DomainObjectI fail with
        // ClassCastException before the DAO is reached.
        getDao().updateDomainObject((DomainObjectI) ceepi);
        
    }
    
    public void enableDisableInterface(CEEPhysicalInterface ceepi) throws DaoException {
        // The same cast rule as updateInterface applies here.
        getDao().updateDomainObjectForEnbDis((DomainObjectI) ceepi);
        
    }
    
    public void updateSaveConfig() throws DaoException{
        // This DAO, too, is built on every call from the current session context and URL.
        CEEAuthenticationDaoImpl daoImpl = CEEAuthenticationDaoImpl
        .getCeeAuthenticationDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        // The save takes no argument; which configuration is written is left to the DAO.
        daoImpl.updateDomainObject();
    }
    
    public void clearStatistics(String portName) throws DaoException {
       getDao().clearStatistics(portName);
    }
    
    public List<LLDPNeighbour> getAllLLDPNeighbours() {
        try {
            return getDao().getAllLLDPNeighbours();
        } catch (DaoException e) {
            // A failed DAO read yields null, not an empty list, so callers tell a failure apart
            // from having no neighbours by checking for null.
            return null;
        }
    }
}
