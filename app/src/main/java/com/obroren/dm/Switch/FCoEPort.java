/*
 * Holds one virtual FCoE port's readings, identified by a slot and port number that are fixed at
 * construction, with the string fields starting empty. updateFrom copies the five readings from a
 * newer FCoEPort into this one and then tells listeners of the change. getKey, compareTo and
 * toChecksumString all derive from the slot and port.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * A virtual FCoE port (VIRTUALFCOEPORT_STATUS block of switch.html).
 */
public class FCoEPort extends DomainObject implements Comparable {

    private int m_slotNumber;
    private int m_portNumber;
    private String m_portStatus = "";
    private String m_protocolType = "";
    private String m_wwn = "";
    private String m_state = "";
    private String m_vlanID = "";

    public FCoEPort(int slotNumber, int portNumber) {
        m_slotNumber = slotNumber;
        m_portNumber = portNumber;
    }

    public int getSlotNumber() { return m_slotNumber; }
    public int getPortNumber() { return m_portNumber; }
    public String getPortStatus() { return m_portStatus; }
    public void setPortStatus(String status) { m_portStatus = status; }
    public String getProtocolType() { return m_protocolType; }
    public void setProtocolType(String type) { m_protocolType = type; }
    public String getWWN() { return m_wwn; }
    public void setWWN(String wwn) { m_wwn = wwn; }
    public String getState() { return m_state; }
    public void setState(String state) { m_state = state; }
    public String getVlanID() { return m_vlanID; }
    public void setVlanID(String vlanID) { m_vlanID = vlanID; }

    public Object getKey() {
        // Slot 2, port 5 gives "2:5".
        return m_slotNumber + ":" + m_portNumber;
    }

    /** The port number, the text of the port's node in the FCoE port tree (sorted by it). */
    public String toString() {
        return String.valueOf(m_portNumber);
    }

    /** In slot, then port order (the FCoE port tree sorts the ports). */
    public int compareTo(Object o) {
        FCoEPort p = (FCoEPort) o;
        // Slot 1, port 7 against slot 1, port 3 returns 4, so port 7 sorts after.
        return m_slotNumber != p.m_slotNumber ? m_slotNumber - p.m_slotNumber : m_portNumber - p.m_portNumber;
    }

    public void updateFrom(DomainObjectI other) {
        // The cast fails for any other type; slot and port are not copied, so the key stays the
        // same.
        FCoEPort p = (FCoEPort) other;
        m_portStatus = p.m_portStatus;
        m_protocolType = p.m_protocolType;
        m_wwn = p.m_wwn;
        m_state = p.m_state;
        m_vlanID = p.m_vlanID;
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    public String toChecksumString() {
        // Protocol type and WWN are left out, so a change only there leaves this string the same.
        return getKey() + ", status=" + m_portStatus + ", state=" + m_state + ", vlan=" + m_vlanID;
    }
}
