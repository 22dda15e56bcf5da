package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The GigE port: its readings from switch.html (status model), and the IP interfaces, routes and
 * FCIP tunnels that the FCIP views keep on it (keyed by each object's key). Its IP interfaces and
 * routes are read from the switch on the first call and on each refresh; otherwise the last ones
 * read are returned.
 */
public class GigEPortImpl extends DomainObject implements GigEPort, Comparable {

    private int m_domainId;
    private int m_portNumber;
    private int m_slotNumber;
    private Slot m_slot;
    private String m_portType;
    private String m_protocol;
    private int m_speed;
    private int m_mode;
    private String m_gbicType = "";
    private String m_macAddress = "";
    private String m_inbandMgmtPortStatus = "0";
    private boolean m_persistentDisable;
    private PortStatusModel m_portStatusModel;
    private PortStatisticModel m_portStatisticModel;
    protected HashMap m_ipInterfaces = new HashMap();
    protected HashMap m_ipRoutes = new HashMap();
    protected HashMap m_fcipTunnels = new HashMap();
    protected boolean interfacesRetrieved = false;
    protected boolean routesRetrieved = false;

    public GigEPortImpl(int domainId, int portNumber, int slotNumber) {
        m_domainId = domainId;
        m_portNumber = portNumber;
        m_slotNumber = slotNumber;
    }

    /** "slot:port", the key Slot's GigE map uses. */
    public static String getKey(int slot, int port) {
        return slot + ":" + port;
    }

    public Object getKey() {
        return getKey(m_slotNumber, m_portNumber);
    }

    public int getPortNumber() { return m_portNumber; }
    public int getSlotNumber() { return m_slotNumber; }
    public int getSlotNum() { return m_slotNumber; }
    public void setSlotNumber(int slotNumber) { m_slotNumber = slotNumber; }
    public Slot getSlot() { return m_slot; }
    public void setSlot(Slot slot) { m_slot = slot; }
    public void setDomainID(int domainId) { m_domainId = domainId; }
    public String getPortType() { return m_portType; }
    public void setPortType(String portType) { m_portType = portType; }
    public void setProtocol(String protocol) { m_protocol = protocol; }
    public int getSpeed() { return m_speed; }
    public void setSpeed(int speed) { m_speed = speed; }
    public int getMode() { return m_mode; }
    public String getMediaType() { return m_gbicType; }
    public void setGbicType(String gbicType) { m_gbicType = gbicType; }
    public String getMACAddress() { return m_macAddress; }
    public void setMACAddress(String macAddress) { m_macAddress = macAddress; }
    public String getINBANDMgmtPortStatus() { return m_inbandMgmtPortStatus; }
    public void setINBANDMgmtPortStatus(String status) { m_inbandMgmtPortStatus = status; }
    public boolean isPersistentDisabled() { return m_persistentDisable; }
    public void setPersistentDisable(boolean persistentDisable) { m_persistentDisable = persistentDisable; }
    public PortStatusModel getPortStatusModel() { return m_portStatusModel; }
    public void setPortStatusModel(PortStatusModel model) { m_portStatusModel = model; }
    public void setPortStatisticsModel(PortStatisticModel model) { m_portStatisticModel = model; }

    public String getStatus() {
        return m_portStatusModel == null ? "" : m_portStatusModel.getStatus();
    }

    public String getState() {
        return m_portStatusModel == null ? "" : m_portStatusModel.getPortState();
    }

    /** Enabled unless the switch reports it disabled (also "Persistent Disabled"). */
    public boolean isEnabled() {
        return getStatus() == null || getStatus().trim().toLowerCase().indexOf("disabled") < 0;
    }

    public boolean isOnline() {
        return "Online".equalsIgnoreCase(getState()) || "Online".equalsIgnoreCase(getStatus());
    }

    public boolean isLicensed() {
        return true;
    }

    // ---------------------------------------------------------------- IP interfaces, routes, tunnels

    public HashMap getIPInterfaces(boolean refresh) {
        if (refresh || !interfacesRetrieved) {
            interfacesRetrieved = true;
            IPInterfaceFactory.getInstance().setIPInterfaces(this);
        }
        return m_ipInterfaces;
    }

    /** The in-band management interfaces are kept with the others. */
    public HashMap getInbandIPInterfaces(boolean refresh) {
        return getIPInterfaces(refresh);
    }

    /**
     * The interfaces read are merged into the ones kept (same key: values taken over); the port's
     * listeners are told of added and removed interfaces once the merged map is kept.
     */
    public void setIPInterfaces(Collection interfaces) {
        HashMap before = m_ipInterfaces;
        m_ipInterfaces = DomainObject.updateCachedMapFromNewMap(before,
            DomainObject.convertCollectionOfDomainObjectsToMap(interfaces), null);
        DomainObject.updateCachedMapFromNewMap(before, m_ipInterfaces, this);
    }

    public void addIPInterface(IPInterfaceImpl ipInterface) {
        m_ipInterfaces.put(ipInterface.getKey(), ipInterface);
    }

    public void removeIPInterfaces(ArrayList interfaces) throws BrcdException {
        for (Iterator it = interfaces.iterator(); it.hasNext();) {
            Object key = ((DomainObjectI) it.next()).getKey();
            if (!m_ipInterfaces.containsKey(key)) {
                throw new BrcdException(new IllegalArgumentException("The IP interface does not exist on this port."));
            }
            m_ipInterfaces.remove(key);
        }
    }

    public void checkIPInterfaceForAddition(IPInterfaceImpl ipInterface) throws BrcdException {
        if (m_ipInterfaces.containsKey(ipInterface.getKey())) {
            throw new BrcdException(new IllegalArgumentException("The IP interface already exists on this port."));
        }
    }

    public HashMap getIPRoutes(boolean refresh) {
        if (refresh || !routesRetrieved) {
            routesRetrieved = true;
            IPRouteFactory.getInstance().setIPRoutes(this);
        }
        return m_ipRoutes;
    }

    /** The routes read, merged as setIPInterfaces merges the interfaces. */
    public void setIPRoutes(Collection routes) {
        HashMap before = m_ipRoutes;
        m_ipRoutes = DomainObject.updateCachedMapFromNewMap(before,
            DomainObject.convertCollectionOfDomainObjectsToMap(routes), null);
        DomainObject.updateCachedMapFromNewMap(before, m_ipRoutes, this);
    }

    public void addIPRoute(IPRouteImpl route) {
        m_ipRoutes.put(route.getKey(), route);
    }

    public void removeIPRoutes(ArrayList routes) {
        for (Iterator it = routes.iterator(); it.hasNext();) {
            m_ipRoutes.remove(((DomainObjectI) it.next()).getKey());
        }
    }

    public void checkIPRouteForAddition(IPRouteImpl route) throws BrcdException {
        if (m_ipRoutes.containsKey(route.getKey())) {
            throw new BrcdException(new IllegalArgumentException("The IP route already exists on this port."));
        }
    }

    public HashMap getFCIPTunnels(boolean refresh) {
        return m_fcipTunnels;
    }

    public void addFCIPTunnel(DomainObjectI tunnel) throws BrcdException {
        if (m_fcipTunnels.containsKey(tunnel.getKey())) {
            throw new BrcdException(new IllegalArgumentException("The FCIP tunnel already exists on this port."));
        }
        m_fcipTunnels.put(tunnel.getKey(), tunnel);
    }

    /** The errors recorded for the given kind of child (class name), keyed by the child's key; null if none. */
    public HashMap getErrorsFor(String className) {
        HashMap map = new HashMap();
        for (Iterator it = getAllErrors().iterator(); it.hasNext();) {
            ErrorInfo e = (ErrorInfo) it.next();
            if (className.equals(e.getClassName())) {
                map.put(e.getKey(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** A copy with its own maps that does not read again (the wizards edit a copy). */
    public Object clone() {
        GigEPortImpl copy = new GigEPortImpl(m_domainId, m_portNumber, m_slotNumber);
        copy.updateFrom(this);
        copy.m_slot = m_slot;
        copy.m_ipInterfaces = new HashMap(m_ipInterfaces);
        copy.m_ipRoutes = new HashMap(m_ipRoutes);
        copy.m_fcipTunnels = new HashMap(m_fcipTunnels);
        copy.interfacesRetrieved = true;
        copy.routesRetrieved = true;
        return copy;
    }

    public void updateFrom(DomainObjectI other) {
        GigEPortImpl p = (GigEPortImpl) other;
        m_portType = p.m_portType;
        m_protocol = p.m_protocol;
        m_speed = p.m_speed;
        m_mode = p.m_mode;
        m_gbicType = p.m_gbicType;
        m_macAddress = p.m_macAddress;
        m_inbandMgmtPortStatus = p.m_inbandMgmtPortStatus;
        m_persistentDisable = p.m_persistentDisable;
        m_portStatusModel = p.m_portStatusModel;
        m_portStatisticModel = p.m_portStatisticModel;
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    public String toChecksumString() {
        return getKey() + ", type=" + m_portType + ", speed=" + m_speed + ", status=" + getStatus()
                + ", persistentDisable=" + m_persistentDisable;
    }

    /** By slot number, then port number (the GigE port table sorts the ports of a slot). */
    public int compareTo(Object o) {
        GigEPortImpl p = (GigEPortImpl) o;
        if (getSlotNumber() != p.getSlotNumber()) {
            return getSlotNumber() < p.getSlotNumber() ? -1 : 1;
        }
        return getPortNumber() < p.getPortNumber() ? -1 : (getPortNumber() == p.getPortNumber() ? 0 : 1);
    }

    /** The port's name in the trees and titles, as the switch names its GigE ports (ge0, ge1). */
    public String toString() {
        return "ge" + getPortNumber();
    }
}
