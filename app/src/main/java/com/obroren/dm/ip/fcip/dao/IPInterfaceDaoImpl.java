/*
 * Reads, creates, changes and deletes the IP interfaces of GigE ports through a DAO that
 * DaoFactory builds from the stored session, data source and response filter on each call. Reading
 * fetches every instance and turns each reply into an IPInterface. The per-port reader filters
 * that full list by slot and port number and links the matches and the port both ways. Writes turn
 * the domain object back into properties with getPropertyMap: create and update send every
 * attribute, delete sends only the key. Failures are logged and rethrown as DaoException.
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
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * DAO of the GigE ports' IP interfaces, managed object Obroren_IPInterface (key SlotNumber,
 * GigEPortNumber, IPAddress; NetMask, MTUSize, Vlan), read with IPInterfaceFactory.createIPInterface.
 */
public class IPInterfaceDaoImpl implements IPInterfaceDao {

    private static Logger logger = WTLoggerFactory.getLogger(IPInterfaceDaoImpl.class);

    public static final String OBROREN_IP_INTERFACE = "Obroren_IPInterface";

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public IPInterfaceDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    public IPInterfaceDaoImpl(SessionContext sessionContext, DataSource ds) {
        // Falls back to a DefaultResponseFilter when the caller gives none.
        this(sessionContext, ds, new DefaultResponseFilter());
    }

    private DAO getDao() {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    public Collection getAllIPInterfaces() throws DaoException {
        ArrayList interfaces = new ArrayList();
        try {
            // The request has no filter, so every interface of the switch is fetched. One reply
            // that fails to convert aborts the whole read, and nothing partial is returned.
            for (Iterator it = getDao().getAllInstances(OBROREN_IP_INTERFACE).iterator(); it.hasNext();) {
                interfaces.add(IPInterfaceFactory.createIPInterface((DTO) it.next()));
            }
        } catch (Exception e) {
            logger.error("Failed to get the IP interfaces", e);
            throw new DaoException(e);
        }
        return interfaces;
    }

    public Collection getAllIPInterfaces(GigEPort gigEPort) throws DaoException {
        ArrayList interfaces = new ArrayList();
        // Reuses the full read, so looking up one port fetches every interface; errors from it
        // arrive here already logged and wrapped.
        for (Iterator it = getAllIPInterfaces().iterator(); it.hasNext();) {
            IPInterface iface = (IPInterface) it.next();
            // Both slot and port number must match. Each match gets a back-link to the port before
            // it is collected.
            if (iface.getSlotNum() == gigEPort.getSlotNumber() && iface.getGigEPortNum() == gigEPort.getPortNumber()) {
                iface.setGigEPort(gigEPort);
                interfaces.add(iface);
            }
        }
        // The port's list is replaced even when nothing matched, which leaves it with an empty
        // collection.
        gigEPort.setIPInterfaces(interfaces);
        return interfaces;
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            // Create and update send the full attribute set. Passing any other domain object type
            // fails the cast, and that failure is wrapped as DaoException.
            getDao().createObject(new DtoImpl(OBROREN_IP_INTERFACE, getPropertyMap((IPInterface) domainObject, true)));
        } catch (Exception e) {
            logger.error("Failed to create the IP interface", e);
            throw new DaoException(e);
        }
    }

    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            getDao().setObject(new DtoImpl(OBROREN_IP_INTERFACE, getPropertyMap((IPInterface) domainObject, true)));
        } catch (Exception e) {
            logger.error("Failed to update the IP interface", e);
            throw new DaoException(e);
        }
    }

    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            // Delete sends only slot, port and address, the key of the instance.
            getDao().deleteObject(new DtoImpl(OBROREN_IP_INTERFACE, getPropertyMap((IPInterface) domainObject, false)));
        } catch (Exception e) {
            logger.error("Failed to remove the IP interface", e);
            throw new DaoException(e);
        }
    }

    /** The key properties, and with all the settings the other attributes. */
    private static Map getPropertyMap(IPInterface iface, boolean all) {
        Collection coll = new ArrayList();
        coll.add(new Property("SlotNumber", String.valueOf(iface.getSlotNum())));
        coll.add(new Property("GigEPortNumber", String.valueOf(iface.getGigEPortNum())));
        String address = iface.getIPAddressStr();
        if (iface.getIpAddress() == null && iface.getPrefix() > 0 && address.indexOf('/') < 0) {
            address = address + "/" + iface.getPrefix();
        }
        coll.add(new Property("IPAddress", address));
        if (all) {
            // An unset NetMask is left out rather than sent empty; MTU size and VLAN are always
            // sent as decimal strings.
            if (iface.getNetMask() != null) {
                coll.add(new Property("NetMask", iface.getNetMask()));
            }
            coll.add(new Property("MTUSize", String.valueOf(iface.getMtuSize())));
            coll.add(new Property("Vlan", String.valueOf(iface.getVlanId())));
        }
        return Property.convertPropertyCollectionToMap(coll);
    }
}
