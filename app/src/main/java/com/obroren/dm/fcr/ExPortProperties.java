/*
 * Holds the EX-port values read for one port and lets the UI change three of them. Plain setters
 * load values. The setters with the user-change flag first record the old and the new value
 * through updatePropertyMap, then assign. updateFrom copies every read value from a fresh object
 * but leaves the port alone, and getKey ties the object to that port.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

/**
 * The FC-routing values of an EX-port (Obroren_SwitchFCPort EXPort* properties, router port cost)
 * and of the switch on its far side, as EXPortDaoImpl reads them. The fabric id, interop mode and
 * router port cost set by the user (the setters with the user-change flag) are kept among the
 * modified properties, under the names the DAO reads them by.
 */
public class ExPortProperties extends DomainObject {

    public ExPortProperties() {
    }

    /**
     * The port supplies the key. The no-argument form leaves it null until setPort is called.
     */
    public ExPortProperties(Port port) {
        m_port = port;
    }

    private Port m_port;
    private int m_fabricID;
    private int m_interopMode;
    private int m_fcrRouterPortCost;
    private int m_interopModeDomainIdMode;
    private int m_neighborDomainID;
    private IpAddress m_neighborSwitchIP;
    private String m_neighborSwitchIPv6;
    private String m_neighborSwitchName;
    private WWN m_neighborSwitchWWN;

    public Port getPort() {
        return m_port;
    }

    public void setPort(Port port) {
        m_port = port;
    }

    public int getFabricID() {
        return m_fabricID;
    }

    public void setFabricID(int fabricID) {
        m_fabricID = fabricID;
    }

    public void setFabricID(int fabricID, boolean isUserChange) {
        // The old value is read from the field before the assignment below, so these two steps
        // must stay in this order. With the flag false, only the field changes.
        if (isUserChange) {
            updatePropertyMap("EXPortFabricID", Integer.valueOf(m_fabricID), Integer.valueOf(fabricID));
        }
        m_fabricID = fabricID;
    }

    public int getInteropMode() {
        return m_interopMode;
    }

    public void setInteropMode(int interopMode) {
        m_interopMode = interopMode;
    }

    public void setInteropMode(int interopMode, boolean isUserChange) {
        // Same order as setFabricID: the old and the new value are recorded first, then the field
        // is assigned.
        if (isUserChange) {
            updatePropertyMap("EXPortInteropmode", Integer.valueOf(m_interopMode), Integer.valueOf(interopMode));
        }
        m_interopMode = interopMode;
    }

    public int getFCRRouterPortCost() {
        return m_fcrRouterPortCost;
    }

    public void setFCRRouterPortCost(int cost) {
        m_fcrRouterPortCost = cost;
    }

    public void setFCRRouterPortCost(int cost, boolean isUserChange) {
        // Same order as setFabricID: the change is recorded before the field is overwritten.
        if (isUserChange) {
            updatePropertyMap("FCRRouterPortCost", Integer.valueOf(m_fcrRouterPortCost), Integer.valueOf(cost));
        }
        m_fcrRouterPortCost = cost;
    }

    public int getInteropModeDomainIdMode() {
        return m_interopModeDomainIdMode;
    }

    public void setInteropModeDomainIdMode(int mode) {
        m_interopModeDomainIdMode = mode;
    }

    public void setNeighborDomainID(int id) {
        m_neighborDomainID = id;
    }

    public IpAddress getNeighborSwitchIP() {
        return m_neighborSwitchIP;
    }

    public void setNeighborSwitchIP(IpAddress ip) {
        m_neighborSwitchIP = ip;
    }

    public String getNeighborSwitchIPv6() {
        return m_neighborSwitchIPv6;
    }

    public void setNeighborSwitchIPv6(String ip) {
        m_neighborSwitchIPv6 = ip;
    }

    public String getNeighborSwitchName() {
        return m_neighborSwitchName;
    }

    public void setNeighborSwitchName(String name) {
        m_neighborSwitchName = name;
    }

    public WWN getNeighborSwitchWWN() {
        return m_neighborSwitchWWN;
    }

    public void setNeighborSwitchWWN(WWN wwn) {
        m_neighborSwitchWWN = wwn;
    }

    /**
     * Null when no port is set, for example after the no-argument constructor.
     */
    public Object getKey() {
        return m_port == null ? null : m_port.getKey();
    }

    /**
     * Copies every read value except the port. It fires no model change event and records no
     * modified properties.
     */
    public void updateFrom(DomainObjectI other) {
        ExPortProperties p = (ExPortProperties) other;
        m_fabricID = p.m_fabricID;
        m_interopMode = p.m_interopMode;
        m_fcrRouterPortCost = p.m_fcrRouterPortCost;
        m_interopModeDomainIdMode = p.m_interopModeDomainIdMode;
        m_neighborDomainID = p.m_neighborDomainID;
        m_neighborSwitchIP = p.m_neighborSwitchIP;
        m_neighborSwitchIPv6 = p.m_neighborSwitchIPv6;
        m_neighborSwitchName = p.m_neighborSwitchName;
        m_neighborSwitchWWN = p.m_neighborSwitchWWN;
    }

    /**
     * Covers only fabric id, interop mode, port cost and neighbor name, so a change in the
     * neighbor IP, say, leaves it unchanged. Fabric 5, mode 0, cost 1000 and neighbor sw1 give
     * "fabricID=5, interopMode=0, cost=1000, neighbor=sw1".
     */
    public String toChecksumString() {
        return "fabricID=" + m_fabricID + ", interopMode=" + m_interopMode + ", cost=" + m_fcrRouterPortCost
                + ", neighbor=" + m_neighborSwitchName;
    }
}
