package com.obroren.web.common.fabric;

import java.io.Serializable;

/**
 * A port is identified by its domain id and user port number. toString, compareTo and the
 * PortFactory cache key all rely on that pair.
 */
public class Port implements   Serializable,Comparable {
    /**
     * These constants are instance fields, not static, so they are reached through a Port object.
     * FL_PORT holds the text "L-Port", and setPortType matches on that text.
     */
    public final String U_PORT = "U-Port";
    public final String FL_PORT = "L-Port";
    public final String F_PORT = "F-Port";
    public final String E_PORT = "E-Port";
    
    /**
     * A new port is a U-Port until setPortType is called.
     */
    private String m_portType = U_PORT;
    private String m_portName = null;
    private String m_wwn = null;
    
    private String m_portId;
    //Area Number and switch port number within the chassis
    private int m_portNumber;
    //Port number as printed on a switch/embedded chassis
    private int m_userPortNumber; 
    private int m_areaId;
    private int m_slotNumber;
    private int m_domainId;
        
    private int m_slotNum ;
    /**
     * Eight LUNs unless setLunFilterLimit changes it.
     */
    private int m_lunFilterLimit = 8;
    private Slot m_slot;
    private boolean m_alpaCRCErrCntAvailable = true;
    //Port index of the switch; -1 when the switch did not report one
    private int m_portIndex = -1;
    private String m_portState = null;
    private boolean m_onPositron = false;
    private boolean m_directADMember = true;

    /**
     * slot must not be null, because its number is copied here. setSlot later does not refresh
     * that copy.
     */
    public Port(int domain, int userPort, String portName, int port , Slot slot){
        m_domainId = domain;
        m_userPortNumber = userPort;
        m_portName = portName;
        m_portNumber = port;
        m_slot = slot;
        
        //Initializing to default value so that present logic retain
        //If faced any problem appropriate setter will allow to change the value
        m_slotNumber = m_slot.getSlotNumber();
    }
    
    /**
     * This form leaves the slot null and the chassis port number 0, so toRightTreeNodeString needs
     * setSlot first.
     */
    public Port (int domain, int areaId, String portName, String wwn, int userPortNum) {
        m_domainId = domain;
        m_areaId = areaId;
        m_portName = portName;
        m_wwn = wwn;
        m_userPortNumber = userPortNum;        
    }

    public Port (int domain, int userPort, String portName, int port , int slot){
        m_domainId = domain;
        m_userPortNumber = userPort;
        m_portName = portName;
        m_portNumber = port;
        m_slotNum = slot;
    }

    /**
     * @return Returns the port number w.r.t. the chassis.
     */
    public int getPortNumber() {
        return m_portNumber;
    }

    public int getUserPortNumber() {
        return m_userPortNumber;
    }
   
    /**
     * Sets the port number w.r.t. the chassis this object represents.
     * 
     * @param portNumber the port number w.r.t. the chassis
     */
    public void setPortNumber(int portNumber) {
        m_portNumber = portNumber;
    }

    public void setUserPortNumber(int userPortNumber) {
        m_userPortNumber = userPortNumber;
    }
    
    public int getDomainId(){
        return m_domainId;
    }
    
    public Slot getSlot(){
        return m_slot;
    }
    
    /**
     * Sets the Maximum allowed LUNs for a Virtual Initiator to
     * connect with LUN Target devices.
     * @param lunFilterLimit number of maximum lun allowed.
     */
    public void setLunFilterLimit(int lunFilterLimit) {
        m_lunFilterLimit = lunFilterLimit;
    }
    
    /**
     * Gets the Maximum allowed LUNs for a Virtual Initiator to
     * connect with LUN Target devices.
     * @return int number of maximum lun allowed.
     */
    public int getLunFilterLimit(){
        return m_lunFilterLimit;
    }
    
    public void setALPACRCErrorCountAvailable(boolean available)
    {
    m_alpaCRCErrCntAvailable = available;
    }
    
    public boolean isALPACRCErrorCountAvailable()
    {
	return m_alpaCRCErrCntAvailable;
    }
    /**
     * @param portType port type text; unknown types map to U-Port
     */
    public void setPortType( String portType){
		// portType must not be null. It is trimmed and matched by prefix, so "E-Port 2" becomes
		// E-Port, and any unmatched text becomes U-Port.
		portType = portType.trim();
		
	    if( portType.startsWith(U_PORT)){
	            m_portType = U_PORT;
	     }else if( portType.startsWith(E_PORT)){
	            m_portType = E_PORT;
	     }else if( portType.startsWith(F_PORT)){
	            m_portType = F_PORT;
	     }else if( portType.startsWith( FL_PORT)){
	            m_portType = FL_PORT;
	     }else{
	           m_portType = U_PORT;
	     }
     }
    
    /**
     * @return m_portType String to represent the type for this port
     */
    public String getPortType(){
		return m_portType;
    }
    
    /**
     * @return Returns the User Defined name for this Port
     */
    public String getPortName() {
        return m_portName;
    }

    public void setPortName (String portname) {
        m_portName = portname;
    }

    
    //  This function renders the String for the RightListTreeNodes 
    public String toRightTreeNodeString() {
        String retValue = "";
        
        // Slot 0 gets no slot prefix. Port 3 renders as "Port3" on slot 0 and as "Slot2/Port3" on
        // slot 2, before the name and area are appended.
        if ( m_slot.getSlotNumber() == 0 )
            retValue += "Port" + m_portNumber;
        else
            retValue += "Slot"+ m_slot.getSlotNumber() + "/" + "Port" + m_portNumber;
        
        return ( m_portName != null && m_portName.length() != 0 ) ?  
                retValue + " (" + m_portName +")" + " - area # " + m_areaId : 
                retValue + " - area # " + m_areaId ;
    }
    
    //  This function renders the String for the LeftListTreeNodes 
    public String toLeftTreeNodeString() {
        return ( m_portName != null && m_portName.length() != 0 ) ?
                "Port" + m_portNumber + " (" + m_portName + ")" + " - area # " + m_areaId:
                "Port" + m_portNumber + " - area # " + m_areaId;
    }
    
    public String toString() {
      // Domain, then user port, for example "1,15". PortFactory uses this exact string as its
      // cache key, so changing the format breaks cache lookups.
      return getDomainId() + "," + m_userPortNumber;
    }
   
    /**
     * Orders by domain id, then by user port number, using subtraction. A non-Port argument gives
     * -1.
     */
    public int compareTo(Object obj) {
		Port portToCompare = null;
		try 
		{	
			portToCompare = (Port) obj;
		}
		catch(ClassCastException ccEx)
		{
			System.out.println("ClassCastException in Port/compareTo()");
			return -1;
			}
		if (portToCompare.getDomainId() != getDomainId())
			return (getDomainId() - portToCompare.getDomainId());
		
		return (m_userPortNumber - portToCompare.getUserPortNumber());
	}
    
    public String toNamedString() {
        // Uses the chassis port number and adds the user port only when it differs, for example
        // "1,32(host) - user port 16".
        String retVal = getDomainId() +"," + m_portNumber;

        if(m_portName!=null && !m_portName.trim().equals("")){
                retVal+="("+m_portName+")";
        }

        if(m_portNumber!=m_userPortNumber){
                retVal+=" - user port "+m_userPortNumber;
        }
        
        return retVal;
    }
    
    public String toFormatedString() {
        return getDomainId() + "," + m_portNumber; 
    }

    /**
     * @return Returns the wwn.
     */
    public String getWwn() {
        return m_wwn;
    }
    /**
     * @param wwn The wwn to set.
     */
    public void setWwn(String wwn) {
        m_wwn = wwn;
    }
        
    /**
     * Not supported; always returns null.
     */
    public Port getPort() {
        return null;
    }

	public void setSlot(Slot slot) {
		this.m_slot = slot;
	}
	
	public void setAreaId(int areaId){
		m_areaId = areaId;
	}
	
	public int getAreaId(){
		return m_areaId;
	}

	public void setPortId(String portId) {
		this.m_portId = portId;
	}

	public String getPortId() {
		return m_portId;
	}

	public void setSlotNumber(int slotNumber) {
		this.m_slotNumber = slotNumber;
	}

	public int getSlotNumber() {
		return m_slotNumber;
	}

	public void setDomainId(int domainid) {
		this.m_domainId = domainid;
	}

	public int getPortIndex() {
		return m_portIndex;
	}

	public void setPortIndex(int portIndex) {
		this.m_portIndex = portIndex;
	}

	public String getPortState() {
		return m_portState;
	}

	public void setPortState(String portState) {
		this.m_portState = portState;
	}

	/**
	 * True for a port on a blade whose port numbers do not follow the port index.
	 */
	public boolean isOnPositron() {
		return m_onPositron;
	}

	/**
	 * False when the current admin domain holds the port only through its devices, not as a port member.
	 */
	public boolean isDirectADMember() {
		return m_directADMember;
	}
}
