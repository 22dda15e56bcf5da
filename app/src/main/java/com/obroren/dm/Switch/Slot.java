package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A slot on a switch. Its ports are kept both as a map and as a port array, and the GigE and ICL
 * ports are kept in separate maps.
 */
public class Slot extends DomainObject implements Serializable,Comparable{
	
    // the slot number
    private int m_slotNumber;
    
    // domain Id of the switch the slot belongs to
    private int m_domainid;
    
    // Is slot populated?
    private boolean m_isPopulated;
    
    // Count of ports in the slot
    private int m_portCount;
    
    // Array of ports in the slot
    private Port[] m_ports;
    
    // Parent switch
    private Switch m_switch;
    
    private int m_bladeId;
    
    private String m_bladeType;
    
    /**
     * The GigE and ICL lookups below expect keys of the form "slot:number", for example "3:1".
     */
    private HashMap portCollection = new HashMap();

    private HashMap gigePortCollection = new HashMap();
    
    private HashMap iclPortCollection = new HashMap();
    
    private boolean fastWriteFeatureEnabled = false;
    
    /**
     * Constructor
     */
    public Slot(int domainId, int slotNumber) {
        m_domainid = domainId;
    	m_slotNumber = slotNumber;
    }

    public Slot(int domainId, int slotNumber, int bladeId) {
        m_domainid = domainId;
    	m_slotNumber = slotNumber;
    	m_bladeId = bladeId;
        boolean hasGigE=false;
    
    }


    /**
     * Compare this slot with another slot in the same domain
     */
    public int compareTo(Object obj) {
        Slot slotToCompare = null;
        int compareIndex = -1;
        if(obj instanceof Slot)
        {
          slotToCompare = (Slot)obj;    
        }    
        if(m_domainid == slotToCompare.getDomainId())
        {
          compareIndex = this.m_slotNumber - slotToCompare.getSlotNumber();    
        }
        return compareIndex;
    }

    
    /**
     * Get the domain id of the switch this slot belongs to
     */
    public int getDomainId() {
        return m_domainid;
    }

    /**
     * Get a port on this slot, by its port index
     */
    public Port getPort(int portNumber) {
        // Scans in array order and returns the first match, or null if there is none. m_ports is
        // null until setPorts or setPortsMap runs, and this loop throws if it is still null.
        for (int i=0; i<m_ports.length; i++) {
            if (m_ports[i].getPortNumber() == portNumber) {
                return m_ports[i];
            }
        }
        
        return null;
    }
    
    
    /**
     * Get a port on this slot, by its port Id.
     * 
     * @param portId The port id of the port.
     */
    public Port getPort(String portId) {
        for (int i=0; i<m_ports.length; i++) {
            // The match ignores case, so "a" and "A" find the same port.
            if (m_ports[i].getPortId().equalsIgnoreCase(portId)) {
                return m_ports[i];
            }
        }
        
        return null;
    }
    
    
    /**
     * Get the number of ports in this slot
     */
    public int getPortCount() {
        // Returns the stored count, which setPortsMap does not update. It can differ from the
        // length of getPorts.
        return m_portCount;
    }
    
    /**
     * Get array of ports for this slot
     */
    public Port[] getPorts() {
        return m_ports;
    }
    
    /**
     * Get array of ports of specific type for this slot
     */
    public Port[] getPorts(String allowedPortType) {
        ArrayList<Port> filteredPorts = new ArrayList<Port>();
        for (int i=0; i<m_ports.length; i++) {
            if (allowedPortType.equalsIgnoreCase(m_ports[i].getAllowPortType())) {
                filteredPorts.add(m_ports[i]);
            }
        }
        int filteredPortSize = filteredPorts.size();
        Port[] filteredPortsArray = new Port[filteredPortSize]; 
        for (int i=0; i<filteredPortSize; i++) {
            filteredPortsArray[i] = filteredPorts.get(i);
        }
        return filteredPortsArray;
    }



   /**
    * Same filter as getPorts(String), but on getPortType instead of the allowed port type.
    */
   public Port[] getPortsOfType(String portType) {
       ArrayList<Port> filteredPorts = new ArrayList<Port>();

       for (int i=0; i<m_ports.length; i++) {
           if (portType.equalsIgnoreCase(m_ports[i].getPortType())) {
               filteredPorts.add(m_ports[i]);
           }   
       }
       int filteredPortSize = filteredPorts.size();
       Port[] filteredPortsArray = new Port[filteredPortSize]; 
       for (int i=0; i<filteredPortSize; i++) {
           filteredPortsArray[i] = filteredPorts.get(i);
       }
       return filteredPortsArray;

    }


    /**
     * Get slot number. This is the slot's index on the parent Switch.
     */
    public int getSlotNumber() {
        return m_slotNumber;
    }

    /**
     * Get the parent Switch for this slot
     */
    public Switch getSwitch() {
        return m_switch;
    }

    /**
     * Is this slot populated?
     */
    public boolean isPopulated() {
        return m_isPopulated;
    }

    /**
     * Set the domain id of the switch
     * 
     * @param domainId ID of the switch 
     */
    public void setDomainId(int domainId) {
    	m_domainid = domainId;
    }


    /**
     * Set the slot's populated state
     */
    public void setIsPopulated(boolean b) {
        m_isPopulated = b;
    }

    /**
     * Set the number of ports in the slot
     */
    public void setPortCount(int portCount) {
        m_portCount = portCount;
    }

    /**
     * Set array of ports for this slot
     */
    public void setPorts(Port[] ports) {
        // The first call adopts the caller's array. Later calls copy into the existing array
        // element by element, so holders of the old array see the new ports. A shorter argument
        // throws ArrayIndexOutOfBoundsException, and extra elements are ignored.
        if (m_ports == null) {
            m_ports = ports;
        }
        else for (int i=0; i<m_ports.length; i++) {
            m_ports[i] = ports[i];
        }
        

    }

    /**
     * Set the slot index on the parent Switch.
     */
    public void setSlotNumber(int slotNumber) {
        m_slotNumber = slotNumber;
    }

    /**
     * Set the parent for the slot
     */
    public void setSwitch(Switch sw) {
        m_switch = sw;
    }
    
    /*
     * returns the (name) string representation of the slot
     */
    public String toNameString() {
    	String domainId = null;
    	
    	// Uses the parent switch's domain id, not m_domainid, and needs setSwitch first. Domain 5,
    	// slot 2 gives "5,2".
    	domainId = m_switch.getDomainId() + ",";
        return domainId + m_slotNumber;
    }
    
    public String toString(){
       return "Slot "+m_slotNumber + "("+m_bladeId+")";  
    }

    public int getBladeId() {
        return m_bladeId;
    }

    public void setBladeId(int bladeId) {
        this.m_bladeId = bladeId;
    }
    
    public void setBladeType(String bladeType){
       m_bladeType = bladeType; 
    }
    
    public String getBladeType(){
       return m_bladeType;    
    }

    /**
     * Counts entries in the GigE map. This is separate from m_portCount.
     */
    public int getGigEPortCount(){
       return gigePortCollection.size();
       }

    public HashMap getGigEPortsMap(){
       return gigePortCollection;    
    }

     /**
      * Array order follows HashMap iteration, not port number. Keys must be Strings. If the map
      * was set to null, this returns null.
      */
     public GigEPort[] getGigEPorts(){
     GigEPort [] gigeArray = null;
     if(gigePortCollection  != null)   {
        int size= gigePortCollection.size();
        gigeArray = new GigEPort[size];
        int k = 0;
          Iterator iter = gigePortCollection.keySet().iterator();
                        while(iter.hasNext()) {
                            String key = (String) iter.next();
                            gigeArray[k] = (GigEPort) gigePortCollection.get(key);
                            k++;
                        }
          
     }    
     return gigeArray;
    }
     
    public GigEPort getGigEPort(int portNumber){
       return(GigEPort)gigePortCollection.get(this.m_slotNumber+":"+String.valueOf(portNumber));    
    }

    /**
     * Returns the first connector whose number matches, in map iteration order, or null.
     */
    public ICLConnector getICLPort(int connectorNumber){
    	Iterator iter = iclPortCollection.values().iterator();
                while(iter.hasNext()){
                   ICLConnector element = (ICLConnector)iter.next();
                   if(element.getConnectorNumber()==connectorNumber){
                       return element;
                   }
                }
    	return null;
    }

    /**
     * Returns the connector for the given ICL port number. Ports 16 and
     * above belong to connector 1, the others to connector 0.
     * @param portNumber	This param is the ICL port number on the switch
     * @return ICLConnector
     */
    public ICLConnector getICLConnectorForICLPort(int portNumber){
       // Port 20 in slot 4 looks up "4:1", and port 5 looks up "4:0". Negative numbers map to
       // connector 0.
       int tmp = 0;
       if(portNumber >= 16)
          tmp = 1;
          return (ICLConnector)iclPortCollection.get(this.m_slotNumber+":"+tmp);
    }

    /**
     * Copies only blade id, domain id, populated state, port count and the fast-write flag. Slot
     * number, ports, maps, blade type and parent switch are kept. The change event fires after all
     * fields are set, so listeners see the new values.
     */
    public void updateFrom(DomainObjectI domainObject) {
        Slot slotObj = (Slot) domainObject;
        m_bladeId = slotObj.m_bladeId;
        m_domainid = slotObj.m_domainid;
        m_isPopulated = slotObj.m_isPopulated;
        m_portCount = slotObj.m_portCount;
        this.fastWriteFeatureEnabled = slotObj.fastWriteFeatureEnabled;
        
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

    /**
     * Blade type, ports and parent switch do not affect this string.
     */
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Domain Id=").append(m_domainid);
        buffer.append(", slotNumber=").append(m_slotNumber);
        buffer.append(", PortCount=").append(m_portCount);
        buffer.append(", isPopulated=").append(m_isPopulated);
        buffer.append(", bladeId=").append(m_bladeId);
        buffer.append("fastWriteFeatureEnabled=").append(fastWriteFeatureEnabled);
      return buffer.toString();
    }
    
    /**
     * For domain 1, slot 3 the key is "Domain Id=1, slotNumber=3".
     */
    public Object getKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Domain Id=").append(m_domainid);
        buffer.append(", slotNumber=").append(m_slotNumber);
        
        return buffer.toString();
    }

	/**
	 * Returns the portCollection.
	 * @return HashMap
	 */
	public HashMap getPortsMap() {
		return portCollection;
	}

	/**
	 * Sets the portCollection and rebuilds the sorted port array from it.
	 * @param portCollection The portCollection to set
	 */
	public void setPortsMap(HashMap portCollection) {
		
		// Keeps the caller's map by reference. The array length is the map size, and only Port
		// values are stored. Arrays.sort orders the ports by Port's natural ordering.
		this.portCollection  = portCollection;
		int portsCount=portCollection.size();
		m_ports=new Port[portsCount];
		Iterator iter=portCollection.keySet().iterator();
		int i=0;
		while(iter.hasNext()){
			Object obj=portCollection.get(iter.next());
			if(obj instanceof Port){
			   m_ports[i]=(Port)obj;
				i++;
			}  
		}
                Arrays.sort(m_ports) ;
		
	}
	
	public void setGigePortsMap(HashMap map){
	   this.gigePortCollection=map;
	}

	 public void setICLPortsMap(HashMap map){
	   this.iclPortCollection=map;
	 }

	 /**
	  * Each of these checks is true for exactly one blade id and false for every other.
	  */
	 public boolean isExPortSupported(){
		boolean isPortSupported=false;
		if(this.m_bladeId==24)
		  isPortSupported=true;
		return isPortSupported;
    }

   public boolean isISCSISupported(){
     boolean isPortSupported=false;
     if(this.m_bladeId == 31)
	    isPortSupported=true;
	  return isPortSupported;
   }


   public boolean isXenonSupported(){
	    boolean isXenonSupported = false;
	    if(this.m_bladeId == 39)
		   isXenonSupported = true;
	    return isXenonSupported;
  }

  public boolean isAPFwdlSupported(){
  	    boolean isAPFwdlSupport = false;
  	    if(this.m_bladeId == 33)
  		   isAPFwdlSupport = true;
  	    return isAPFwdlSupport;
  }
  
  /**
   * Slot 0 takes the value from the parent switch and needs setSwitch first. Other slots use their
   * own flag, which setFCFastWriteModeEnabled and updateFrom write.
   */
  public boolean isFcFastWriteModeEnabled() {
      if(m_slotNumber == 0) {
          return m_switch.isFcFastWriteModeEnabled();
      } else {
          return fastWriteFeatureEnabled;
      }
  }  
  
  public void setFCFastWriteModeEnabled(boolean fastWriteFeatureEnabled){
      this.fastWriteFeatureEnabled = fastWriteFeatureEnabled; 
  }

  // ---- values AdvSlotFactory reads from a BLADE block, and the logical ports of slot -1

  private HashMap logicalPortCollection = new HashMap();

  private int m_logicalPortCount;

  private boolean m_vePortPresent;

  private boolean m_fcrSupported;

  private boolean m_ipExtension;

  private String m_gigeMode;

  private String m_slotLicenseFeatures;

  private boolean m_slotLicenseStatus;

  /** Set when the licence features changed on the last merge (see updateFrom). */
  private boolean m_licenseUpdateFlag;

  public HashMap getLogicalPortsMap() {
      return logicalPortCollection;
  }

  public void setLogicalPortsMap(HashMap map) {
      logicalPortCollection = map == null ? new HashMap() : map;
  }

  /** The logical ports, sorted. */
  public Port[] getLogicalPorts() {
      ArrayList list = new ArrayList();
      for (Iterator it = logicalPortCollection.values().iterator(); it.hasNext();) {
          Object o = it.next();
          if (o instanceof Port) {
              list.add(o);
          }
      }
      Port[] ports = (Port[]) list.toArray(new Port[list.size()]);
      Arrays.sort(ports);
      return ports;
  }

  public void setLogicalPortCount(int count) {
      m_logicalPortCount = count;
  }

  public HashMap getICLPortsMap() {
      return iclPortCollection;
  }

  public void setVEPortPresent(boolean present) {
      m_vePortPresent = present;
  }

  public boolean isVEPortsSupported() {
      return m_vePortPresent;
  }

  public boolean isICLPortsSupported() {
      return iclPortCollection != null && !iclPortCollection.isEmpty();
  }

  public void setFCRSupported(boolean supported) {
      m_fcrSupported = supported;
  }

  public void setIPExtension(boolean ipExtension) {
      m_ipExtension = ipExtension;
  }

  public String getGigeMode() {
      return m_gigeMode;
  }

  public void setGigeMode(String mode) {
      m_gigeMode = mode;
  }

  public String getSlotLicenseFeatures() {
      return m_slotLicenseFeatures;
  }

  public void setSlotLicenseFeatures(String features) {
      m_licenseUpdateFlag = m_slotLicenseFeatures != null && features != null && !features.equals(m_slotLicenseFeatures);
      m_slotLicenseFeatures = features;
  }

  public boolean getSlotLicenseStatus() {
      return m_slotLicenseStatus;
  }

  public void setSlotLicenseStatus(boolean status) {
      m_slotLicenseStatus = status;
  }

  public boolean getLicenseUpdateFlag() {
      return m_licenseUpdateFlag;
  }

  /** True when the slot's licence features name the 10G feature. */
  public boolean getTenGigSupport() {
      return m_slotLicenseFeatures != null && m_slotLicenseFeatures.contains("(FTR_10G)");
  }

  /** The VE (20VE or 10VE) port information of an FCIP blade, from its blade type. */
  public String getAdditionalPortInfo() {
      return m_bladeType == null ? "" : m_bladeType;
  }
    
}
