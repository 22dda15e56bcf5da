/*
 * Holds one port member of a DCC policy switch entry as its port index text, with the slot and
 * port number copied from a Port when built from one. The index is all that toString gives;
 * toDisplayString adds slot and port only for a chassis whose slot is set, as in "Port 37 (slot 2
 * port 5)".
 */
package com.obroren.dm.acl;

import com.obroren.web.common.fabric.Port;

/** A port (area) of a switch member of a DCC policy, by its port index. */
public class ACLArea {
    private String portIndex = "";
    /**
     * -1 marks an unset slot, which the no-argument constructor keeps, so such an area always
     * displays as "Port <index>".
     */
    private int slot = -1;
    private int portNumber = -1;
    private boolean chassis;

    public ACLArea() {
    }

    public ACLArea(Port port) {
        portIndex = Integer.toString(port.getPortIndex());
        slot = port.getSlotNumber();
        portNumber = port.getPortNumber();
    }

    public String getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(String portIndex) {
        this.portIndex = portIndex;
    }

    public boolean isChassis() {
        return chassis;
    }

    public void setChassis(boolean chassis) {
        this.chassis = chassis;
    }

    public String toDisplayString() {
        if (chassis && slot >= 0) {
            return "Port " + portIndex + " (slot " + slot + " port " + portNumber + ")";
        }
        return "Port " + portIndex;
    }

    public String toString() {
        return portIndex;
    }
}
