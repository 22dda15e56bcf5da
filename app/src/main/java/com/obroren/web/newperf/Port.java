/*
 * Holds one switch port: its domain, slot, port number within the slot, user port, optional name,
 * a type label and two per-port settings. Every constructor ends in the five-argument one, and the
 * shorter forms set the port number to the user port and the slot to 0. toString gives
 * "domain,userPort", which PortFactory uses as its cache key, and compareTo orders ports by
 * domain, then by user port.
 */
package com.obroren.web.newperf;

import java.io.Serializable;

public class Port implements PerfConstants, Serializable, Comparable {
    private int m_domain;
    private int m_slot;
    private int m_port;
    private int m_userPort;
    private String m_portName = null;
    /**
     * Always one of four labels, because setPortType normalises its input.
     */
    private String m_portType = "U-Port";
    private boolean m_alpaCRCErrCntAvailable = true;
    private int m_lunFilterLimit = 8; // default LUN filter limit

    /**
     * Note the order of arguments: user port before port number, and slot last.
     */
    public Port(int domain, int userPort, int port, int slot) {
        this(domain, userPort, null, port, slot);
    }

    /**
     * Non-chassis form: the port number equals the user port, on slot 0.
     */
    public Port(int domain, int userPort) {

        this(domain, userPort, userPort, 0);
    }

    public Port(int domain, int userPort, String name) {
        this(domain, userPort, name, userPort, 0);
    }


    public Port(int domain, int userPort, String name, int port, int slot) {
        m_domain = domain;
        m_slot = slot;
        m_port = port;
        m_userPort = userPort;
        // A null name stays null; names are trimmed here but not in setPortName.
        if (name != null) {
            m_portName = name.trim();
        }
    }

    public int getDomain() {
        return m_domain;
    }

    public int getPort() {
        return m_port;
    }

    public int getUserPort() {
        return m_userPort;
    }

    public int getSlot() {
        return m_slot;
    }

    public void setLunFilterLimit(int lunFilterLimit) {
        m_lunFilterLimit = lunFilterLimit;
    }

    public int getLunFilterLimit() {
        return m_lunFilterLimit;
    }


    public void setALPACRCErrorCountAvailable(boolean alpaCRCErrCntAvailable) {
        m_alpaCRCErrCntAvailable = alpaCRCErrCntAvailable;
    }

    public boolean isALPACRCErrorCountAvailable() {
        return m_alpaCRCErrCntAvailable;
    }


    /**
     * Maps by prefix after trimming, so " E-Port 3" becomes "E-Port" and any unknown text becomes
     * "U-Port"; a null argument throws at trim.
     */
    public void setPortType(String portType) {

        portType = portType.trim();

        if (portType.startsWith("U-Port"))
            m_portType = "U-Port";
        else if (portType.startsWith("E-Port"))
            m_portType = "E-Port";
        else if (portType.startsWith("F-Port"))
            m_portType = "F-Port";
        else if (portType.startsWith("L-Port"))
            m_portType = "L-Port";
        else {
            m_portType = "U-Port";
        }

    }

    public String getPortType() {
        return m_portType;
    }

    public String getPortName() {
        return m_portName;
    }

    public void setPortName(String portName) {
        m_portName = portName;
    }

    /**
     * Slot 0 leaves out the slot part; slot 2, port 7 named "db" gives "Slot2/Port7 (db)".
     */
    public String toRightTreeNodeString() {
        String s = "";
        if (m_slot == 0)
            s += ("Port" + m_port);
        else
            s += ("Slot" + m_slot + '/' + "Port" + m_port);

        if (m_portName != null && m_portName.length() != 0)
            s += (" (" + m_portName + ")");
        return s;
    }

    /**
     * Never shows the slot, and an empty name counts as no name.
     */
    public String toLeftTreeNodeString() {

        if (m_portName != null && m_portName.length() != 0) {
            return ("Port" + m_port + " (" + m_portName + ")");
        } else {
            return ("Port" + m_port);
        }
    }

    /**
     * This format has to match the key that PortFactory.getPort builds by hand.
     */
    public String toString() {
        return ("" + m_domain + "," + m_userPort);
    }

    /**
     * Returns the difference in domain, then the difference in user port; domain 1, port 5 against
     * domain 1, port 9 gives -4.
     */
    public int compareTo(Object otherPort) {

        Port port = null;
        try {
            port = (Port) otherPort;
        } catch (ClassCastException ex) {
            System.out.println("ClassCastException in Port/compareTo()");
        }
        if (port.getDomain() != this.getDomain())

            return (this.getDomain() - port.getDomain());

        return (this.getUserPort() - port.getUserPort());
    }

}
