package com.obroren.dm.ad;

/**
 * A port member of an admin domain, named "domain,port index" as the switch names it.
 */
public class PortMember extends BaseADMember {

    private int domainId;
    private int portNumber;
    private int slot = -1;
    private int port = -1;
    private String portType;
    private String portName;

    public PortMember(int domainId, int portNumber) {
        this.domainId = domainId;
        this.portNumber = portNumber;
    }

    public int getDomainId() {
        return domainId;
    }

    /** The port index (area) in its domain. */
    public int getPortNumber() {
        return portNumber;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    /** The port number in its slot. */
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public int getMemberType() {
        return ADMemberType.PORT;
    }

    public String getKey() {
        return domainId + "," + portNumber;
    }

    /** Ports sort by domain, then by port index. */
    public int compareTo(Object o) {
        if (!(o instanceof PortMember)) {
            return super.compareTo(o);
        }
        PortMember p = (PortMember) o;
        return domainId != p.domainId ? domainId - p.domainId : portNumber - p.portNumber;
    }
}
