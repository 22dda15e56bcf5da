/*
 * Reads, creates, changes and deletes the IP routes of GigE ports, getting a DAO from DaoFactory
 * with the stored session, data source and response filter on each call. The reader fetches every
 * route instance, builds an IPRoute from each, and keeps those whose slot and port match the given
 * port. It links the kept routes to the port and stores the list on it. The writers map a route
 * back to properties with getPropertyMap and send them. Failures are logged and rethrown as
 * DaoException.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * DAO of the GigE ports' IP routes, managed object Obroren_IPRoute (key SlotNumber,
 * GigEPortNumber, IPAddress, NetMask, Gateway; Metric, Flag), read with IPRouteFactory.createIPRoute.
 */
public class IPRouteDaoImpl implements IPRouteDao {

    private static Logger logger = WTLoggerFactory.getLogger(IPRouteDaoImpl.class);

    public static final String OBROREN_IP_ROUTE = "Obroren_IPRoute";

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public IPRouteDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    public IPRouteDaoImpl(SessionContext sessionContext, DataSource ds) {
        // Falls back to a DefaultResponseFilter when none is given.
        this(sessionContext, ds, new DefaultResponseFilter());
    }

    private DAO getDao() {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    public Collection getAllIPRoutes(GigEPort gigEPort) throws DaoException {
        ArrayList routes = new ArrayList();
        try {
            for (Iterator it = getDao().getAllInstances(OBROREN_IP_ROUTE).iterator(); it.hasNext();) {
                DTO dto = (DTO) it.next();
                String address = dto.getPropertyStringValue("IPAddress");
                // The third argument is true when the address text contains a colon, as IPv6
                // addresses do; a null address gives false.
                IPRoute route = IPRouteFactory.createIPRoute(dto, false, address != null && address.indexOf(':') >= 0);
                // Every route is built before filtering, so a conversion error on another port's
                // route still fails this port's read.
                if (route.getSlotNum() == gigEPort.getSlotNumber() && route.getGigePortNum() == gigEPort.getPortNumber()) {
                    route.setGigEPort(gigEPort);
                    routes.add(route);
                }
            }
        } catch (Exception e) {
            logger.error("Failed to get the IP routes", e);
            throw new DaoException(e);
        }
        // Reached only when the whole read succeeded; after a failure the port keeps its previous
        // routes.
        gigEPort.setIPRoutes(routes);
        return routes;
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            getDao().createObject(new DtoImpl(OBROREN_IP_ROUTE, getPropertyMap((IPRoute) domainObject, true)));
        } catch (Exception e) {
            logger.error("Failed to create the IP route", e);
            throw new DaoException(e);
        }
    }

    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            getDao().setObject(new DtoImpl(OBROREN_IP_ROUTE, getPropertyMap((IPRoute) domainObject, true)));
        } catch (Exception e) {
            logger.error("Failed to update the IP route", e);
            throw new DaoException(e);
        }
    }

    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            // Delete sends the key only: slot, port, address, mask when set, and gateway, without
            // metric and flag.
            getDao().deleteObject(new DtoImpl(OBROREN_IP_ROUTE, getPropertyMap((IPRoute) domainObject, false)));
        } catch (Exception e) {
            logger.error("Failed to remove the IP route", e);
            throw new DaoException(e);
        }
    }

    private static Map getPropertyMap(IPRoute route, boolean all) {
        Collection coll = new ArrayList();
        coll.add(new Property("SlotNumber", String.valueOf(route.getSlotNum())));
        coll.add(new Property("GigEPortNumber", String.valueOf(route.getGigePortNum())));
        coll.add(new Property("IPAddress", route.getIPAddressStr()));
        // A null mask is left out; otherwise its toString text is sent, in create, update and
        // delete alike.
        if (route.getNetMask() != null) {
            coll.add(new Property("NetMask", route.getNetMask().toString()));
        }
        coll.add(new Property("Gateway", route.getIPGatewayStr()));
        if (all) {
            coll.add(new Property("Metric", String.valueOf(route.getMetric())));
            // Flag is sent as "1" for true and "0" for false.
            coll.add(new Property("Flag", route.getFlag() ? "1" : "0"));
        }
        return Property.convertPropertyCollectionToMap(coll);
    }
}
