package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Port;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class encapsulates a port in the zoning domain
 *
 */
public class ZonePort extends ZoneMember implements ZoneConstants {

    Port m_port;

    public ZonePort(Port port) {
        super(port.getDomainId() + "," + port.getPortNumber(), port.getWwn());
        m_port = port;
    }
    /**
     * Returns a DefaultMutableTreeNode
     */
    public DefaultMutableTreeNode toTreeNode() {
        node = new DefaultMutableTreeNode(this);
        Iterator itr = childrenList.iterator();
        while (itr.hasNext()) {
            ZoneMember ze = (ZoneMember) itr.next();
            if (ze instanceof WWN) {
                WWN wwn = (WWN) ze;
                // Each WWN child is pointed at this port before its subtree is built.
                wwn.setParentPort(this);
            }
            node.add(ze.toTreeNode());
        }
        return node;
    }

    /**
     * Returns the domain of the port
     */
    public String getDomain() {
        return new Integer(m_port.getDomainId()).toString();
    }

    /**
     * Returns the port number
     */
    public String getPort() {
        return new Integer(m_port.getPortNumber()).toString();
    }

    /**
     * Returns the Area Id
     */
    public String getAreaId() {
        return new Integer(m_port.getAreaId()).toString();
    }

    /**
     * Returns the port index
     */
    public String getPortIndex() {
        return new Integer(m_port.getPortIndex()).toString();
    }
    
    public int getPortIndexAsInt() {
        if (m_port.getPortIndex() != -1) {
            return m_port.getPortIndex();
        } else {
            return m_port.getAreaId();
        }
    }

    /**
     * Returns the port name
     */
    public String getPortName() {
        return m_port.getPortName();
    }

    /**
     * Get the Port object
     */
    public Port getPortObj() {
        return m_port;
    }

    /**
     * Returns the user port number, falling back to the port index
     * and then the area id
     */
    public int getUserPortNumberAsInt() {
        // Fallback order is user port, then port index, then area id, taking the first that is not
        // -1.
        if (m_port.getUserPortNumber() != -1) {
            return m_port.getUserPortNumber();
        } else if (m_port.getPortIndex() != -1) {
            return m_port.getPortIndex();
        } else {
            return m_port.getAreaId();
        }
    }

    /**
     * Returns the ZonePort name as a string
     */
    public String toString() {
        // The user port number is used here, while toFormatedString uses the area id, so the two
        // strings can differ for the same port.
        return new StringBuffer().append(m_port.getDomainId()).
                append(",").append(getUserPortNumberAsInt()).toString();
    }

    /**
     * Returns the ZonePort name as a string with port name and type
     */
    public String toNamedString() {
        String portName = getPortName();
        String portType = m_port.getPortType();
        String areaId = getPortIndex();
        // A port index of -1 means none is set, so the area id is shown instead.
        if (m_port.getPortIndex() == -1) {
            areaId = getAreaId();
        }
        m_port.getPortState();
        if (areaId == null) {
            areaId = "";
        }
        String retVal = new StringBuffer().append(m_port.getDomainId()).append(",").append(areaId).toString();
        // When both name and type are present they share one pair of parentheses, "(name,type)";
        // otherwise each non-blank one gets its own.
        if ((portName == null || portName.trim().equals("")) || (portType == null || portType.trim().equals(""))) {
            if (portName != null && !portName.trim().equals("")) {
                retVal = new StringBuffer().append(retVal).append("(").append(portName).append(")").toString();
            }
            if (portType != null && !portType.trim().equals("")) {
                retVal = new StringBuffer().append(retVal).append("(").append(portType).append(")").toString();
            }
        } else { 
            retVal = new StringBuffer().append(retVal).append("(").append(portName).
                    append(",").append(portType).append(")").toString();
        }
        // The user port is shown only when it is set (not -1) and differs from the shown index,
        // e.g. "3,17(p1,F-Port) - user port 5".
        if (!areaId.equals(getUserPort()) && !"-1".equals(getUserPort())) {
            retVal = new StringBuffer().append(retVal).
                    append(" - user port ").append(getUserPort()).toString();
        }

        return retVal;
    }

    /**
     * This method returns the port as "domain,areaId"
     */
    public String toFormatedString() {
        return new StringBuffer().append(m_port.getDomainId()).append(",").
                append(m_port.getAreaId()).toString();
    }

    /**
     * Returns UserPort
     */
    public String getUserPort() {
        return new Integer(m_port.getUserPortNumber()).toString();
    }

    /**
     * This method removes all parents of the port
     */
    @SuppressWarnings("unchecked")
	public void removeParents() {
        Object[] p = parentList.toArray();
        for (int j = 0; j < p.length; j++) {
            // Only ZoneSlot parents drop this port from their members before the parent list is
            // cleared.
            if (p[j] instanceof ZoneSlot){
                ZoneSlot s = (ZoneSlot)p[j];
                s.removeMember(this);
            }
        }
        super.removeParents();
    }

    /**
     * This method sets the port name of the port
     */
    public void setPortName(String name) {
        m_port.setPortName(name);
    }

    /**
     * This method sets the User Port Number
     */
    public void setUserPort(int userPort) {
        m_port.setUserPortNumber(userPort);
    }

    /**
     * This method creates a port entity from the string
     */
    public static ZonePort fromString(String portStr) {
        if (portStr.indexOf(",") < 0) {
            throw new IllegalArgumentException(" \",\" missing in port string");
        }

        // count the fields to see whether a third one is present
        StringTokenizer sk = new StringTokenizer(portStr, ",");
        // The fields are counted before any are consumed, since nextToken below lowers the count.
        int i = sk.countTokens();
        try {
            int domain = Integer.parseInt(sk.nextToken());
            // Domain ids outside 1..239 are rejected, so "240,3" fails before the factory is
            // reached.
            if (domain > 239 || domain < 1) {
                throw new IllegalArgumentException(ZoneAdministration.getInstance().getResource().getString("DOMAIN_NUMBER_OUT_OF_BOUND"));
            }
            // The port field is parsed only to check that it is numeric; its value is thrown away.
            Integer.parseInt(sk.nextToken());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Domain or port not in number format.");
        } catch (NoSuchElementException e) {
            throw new IllegalArgumentException("Domain or port missing in port string.");
        }
        // With only "domain,port" the string gets a trailing ", " so ZonePortFactory always sees a
        // third field, e.g. "1,4" becomes "1,4, ".
        if (i == 2) {
            portStr = portStr + ", ";
        }
        return (ZonePortFactory.fromString(portStr));
    }

}
