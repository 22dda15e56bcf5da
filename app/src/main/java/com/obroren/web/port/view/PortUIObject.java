/*
 * Holds a copy of a Port's values, taken in the constructor, with setters so the user interface
 * can edit them; the original Port reference is kept as well. Bound status comes from
 * PortViewUtil, the error message starts out as the port name, and the two buffer credits are kept
 * as strings.
 */
package com.obroren.web.port.view;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;

public class PortUIObject {

    private Port m_port;

    /**
     * The default port type, which the constructor replaces with the port's own type.
     */
    public static final String U_PORT = "U-Port";

    private int m_portNumber;

    /**
     * -1 until the constructor copies the port's index.
     */
    private int portIndex = -1;
    private String portKind = "";
    private boolean isLogicalISLPort = false;

    private String m_portId;

    private String m_portName = null;

    private String m_portType = U_PORT;

    private int m_bufferReserved = 0;

    private int npivLoginLimit = 0;

    private boolean m_isSwapped = false;

    private boolean isNPIVCapable = false;

    private int m_slotNumber;

    private Slot m_slot;

    private boolean isBound = false;

    private String errMsg = "";
    
    private boolean isEnabled = false;


    public PortUIObject(Port port) {
        // setPort must run first because every getPort() call below reads m_port; a null port
        // fails on the next line.
        setPort(port);
        m_portName = m_port.getPortName();
    	m_portNumber = getPort().getPortNumber();
        portIndex = getPort().getPortIndex();
        portKind = getPort().getPortKind();
        isLogicalISLPort = getPort().isLogicalPort();
        m_portId = getPort().getPortId();
        setPortType(getPort().getPortType());
        setBufferReserved(getPort().getBufferReserved());
        setNpivLoginLimit(getPort().getPortNpivLimit());
        setSwapped(getPort().isSwapped());
        isNPIVCapable = getPort().isNPIVCapable();
        m_slotNumber = getPort().getSlotNumber();
        m_slot = getPort().getSlot();
        // Bound status is worked out by PortViewUtil from the port, not read from a single port
        // field.
        isBound = PortViewUtil.getBoundStatus(m_port);
        // The error message starts as the port name; setErrorMessage replaces it.
        errMsg = port.getPortName();
        this.isEnabled = port.isPortEnabled();
        // These fields are declared below the constructor and have no initializers, so the values
        // set here stand.
        m_fportCredit = port.getFPortCredit();
        m_eportCredit = port.getEPortCredit();
    }

    /** The F-port and E-port buffer credits, as read from the port and then as the user edits them. */
    private String m_fportCredit;

    private String m_eportCredit;

    public String getFportCredit() {
        return m_fportCredit;
    }

    public void setFportCredit(String credit) {
        m_fportCredit = credit;
    }

    public String getEportCredit() {
        return m_eportCredit;
    }

    public void setEportCredit(String credit) {
        m_eportCredit = credit;
    }


    public int getPortNumber() {
        return m_portNumber;
    }


    public void setPortNumber(int portNumber) {
        m_portNumber = portNumber;
    }

    
    public int getPortIndex() {
        return portIndex;
    }


    public void setPortIndex(int portIndex) {
        this.portIndex = portIndex;
    }

    
    public String getPortKind() {
        return portKind;
    }


    public void setPortKind(String portKind) {
        this.portKind = portKind;
    }

    
    public boolean isLogicalPort() {
        return isLogicalISLPort;
    }


    public void setLogicalPort(boolean isLogicalISLPort) {
        this.isLogicalISLPort = isLogicalISLPort;
    }


    public String getPortId() {
        return m_portId;
    }


    public void setPortId(String portId) {
        m_portId = portId;
    }


    public String getPortName() {
        return m_portName;
    }


    public void setPortName(String portName) {
        m_portName = portName;
    }


    public String getPortType() {
        return m_portType;
    }


    public void setPortType(String portType) {
        m_portType = portType;
    }


    public int getBufferReserved() {
        return m_bufferReserved;
    }


    public void setBufferReserved(int bufferReserved) {
        m_bufferReserved = bufferReserved;
    }

    /**
     * Returns the value stored by setNpivLoginLimit.
     */
    public int getPortNpivLimit() {
        return npivLoginLimit;
    }


    public void setNpivLoginLimit(int npivLoginLimit) {
        this.npivLoginLimit = npivLoginLimit;
    }


    public boolean isSwapped() {
        return m_isSwapped;
    }


    public void setSwapped(boolean isSwapped) {
        m_isSwapped = isSwapped;
    }

    
    public boolean isNPIVCapable() {
        return isNPIVCapable;
    }


    public void setNPIVCapable(boolean isNPIVCapable) {
        this.isNPIVCapable = isNPIVCapable;
    }


    public int getSlotNumber() {
        return m_slotNumber;
    }


    public void setSlotNumber(int slotNumber) {
        m_slotNumber = slotNumber;
    }


    public Slot getSlot() {
        return m_slot;
    }

    public void setSlot(Slot slot) {
        m_slot = slot;
    }

    /**
     * Returns the original Port; the setters in this class never write back to it.
     */
    public Port getPort() {
        return m_port;
    }


    /**
     * Replaces only the reference; the values copied from the first port stay as they were.
     */
    public void setPort(Port port) {
        m_port = port;
    }

    
    public boolean isBound() {
        return isBound;
    }


    public void setBound(boolean isBound) {
        this.isBound = isBound;
    }

    public void setErrorMessage(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrorMessage() {
        return errMsg;
    }


	/**
	 * Returns the isEnabled.
	 * @return boolean
	 */
	public boolean isPortEnabled() {
		// There is no setter, so this stays as read from the port at construction.
		return isEnabled;
	}

}
