package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 *
 * A Switch Settingss Doc object minimally represents
 * switch name and its varions attributes.
 *
 * <b>see Doc</b>
 */
public final class SwitchSettingsDoc extends Doc implements ChangeLoggableIf {

    /** Switch Name
     */
    public static final int FIELD_SWITCHNAME = 0;
    
    /** Domain ID
     */
    public static final int FIELD_DOMAINID = 1;

    /** Hardware SerialNumber
     */
    public static final int FIELD_SERIALNUMBER = 2;

    /** State - Enable or Disable Switch
     */
    public static final int FIELD_STATE = 3;
    
    /** Wwn
     */
    public static final int FIELD_WWN = 4;

    /** Primary DNS Server
     */
    public static final int FIELD_DNSSERVER1 = 5;

    /** Secondary DNS Server
     */
    public static final int FIELD_DNSSERVER2 = 6;

    /** Domain Name
     */
    public static final int FILED_DOMAINNAME = 7;
    
    /** Supplier serial number
     */
    public static final int FIELD_SUPPSN = 8;

    /** Access Gateway Mode value
     */
    public static final int FIELD_AGMODE = 9;

    /** Maximum Field Value
     */
    protected static final int MAX_FIELD = 9;


	/**
	 * Indexed by the FIELD_ constants, so the order must match them. There is one label for each
	 * index from 0 to MAX_FIELD.
	 */
	private final String[] fieldName = { "Switch Name", "Domain ID", "Serial Number", 
                                         "Switch", "wwn", "DNS Server 1", "DNS Server 2",
                                         "Domain Name", "Supplier Serial Number", "Access Gateway Mode"};
    
    /** Enable a Switch  
     */
    public static final Boolean ENABLE = Boolean.TRUE;

    /** Disable a Switch  
     */
    public static final Boolean DISABLE = Boolean.FALSE;

    /**
     * Firmware
     */
	public static final int FIRMWARE = 0;

    /**
     * Config file
     */
	public static final int CONFIGFILE = 1;

    /**
     * Switch Name of the switch received or set
     */
    private String switchName = "";
    
    /**
     * Domain Id of the domain
     */
    private String domainID = "";

    /**
     * Unique Id from Hardware manufacturer
     */
    private String serialNumber = "";
    
    /**
     * Unique Id from supplier
     */
    private String suppSN = "";
    
    /**
     * State of a Switch, Enable/Disabled
     */
    private Boolean state;

    /**
     * AGMode
     */
    private Boolean agModeState;

    /**
     * Model Specific Switch Type
     */
    private int switchType;

    /**
     * List of attributes
     */
    private ArrayList attributes;
    
    /**
     * WWN number
     */
    private String wwn = "00:00:00:00:00:00:00:00";

    private int mode;

    /**
     * minimum domain number that can be set
     */
    private int minDomain;
    
    /** maximum domain number that can be set
     */
    private int maxDomain;

    /**
     * Primary DNS Server
     */
    private String dnsServer1 = "";

    /**
     * Secondary DNS Server
     */
    private String dnsServer2 = "";

    /**
     * Domain Name
     */
    private String domainName = "";             
    
    private boolean isSecure = false;
    
    private boolean isFcs = false;
    
    private boolean isHttps = false;
    
    /**
     * Null until set. Neither this nor the security flags, type or domain range are part of the
     * attribute list.
     */
    private Boolean insistentDomainIdMode;
    
    /**
     * Returns the switch name of the switch
     *
     * @return String the switch name
     */
    public String getName() {
        return switchName;
    }

    /**
     * Replaces the switch name with the new name
     *
     * @param name the name of the switch 
     *
     */
    public void setName(String name) {
        // Stored as given. putDoc calls equals on the name, domain ID and DNS values, so a null in
        // any of them makes the send fail.
        this.switchName = name;
    }


    /**
     * Returns the domain ID of the switch
     *
     * @return String the domain ID
     */
    public String getDomainID() {
        return domainID;
    }

    /**
     * Replaces the domain ID of the switch with the new one
     *
     * @param id the domai Id of the switch 
     *
     */
    public void setDomainID(String  id) {
        this.domainID = id;
    }


    /**
     * Returns the serial number of the switch
     *
     * @return String the serial number
     */ 
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Replaces the serial number of the switch with the new one
     *
     * @param sn the serial number of the switch 
     *
     */
    public void setSerialNumber(String sn) {
        serialNumber = sn;
    } 
   

     /**
     * Returns supplier serial number
     *
     * @return String the serial number
     */
    public String getSuppSN() {
        return suppSN;
    }

    /**
     * Replaces the supplier serial number with the new one
     *
     * @param sn the supplier serial number 
     *
     */
    public void setSuppSN(String sn) {
        suppSN = sn;
    }


    /**
     * Returns the enable/disable status of the switch
     *
     * @return Boolean <tt>ENABLE</tt> or <tt>DISABLE</tt>
     */
    public Boolean getStatus() {
        // Null until setStatus is called. getDoc sets it only when the switch reports "0" or "1".
        return state;
    }

    /**
     * Replaces the enable/disable status of the switch  
     *
     * @param newState <tt>ENABLE</tt> or <tt>DISABLE</tt>
     *
     */
    public void setStatus(Boolean newState) {
        state = newState;
    }

    /**
     * Returns the enable/disable status of access gateway mode
     *
     * @return Boolean <tt>ENABLE</tt> or <tt>DISABLE</tt>
     */
    public Boolean getAGModeStatus() {
        return agModeState;
    }

    /**
     * Replaces the enable/disable status of AGMode 
     *
     * @param newAGModeState <tt>ENABLE</tt> or <tt>DISABLE</tt>
     *
     */
    public void setAGModeStatus(Boolean newAGModeState) {
        agModeState = newAGModeState;
    }
     
    
    /**
     * Returns the switch Wwn of the switch
     *
     * @return String the WWN
     */
    public String getWwn() {
        return wwn;
    }

    /**
     * Replaces the switch wwn with the new name
     *
     * @param w the wwn of the switch 
     *
     */
    public void setWwn(String w) {
        this.wwn = w;
    }

    /**
     * Sets the model specific switch type of the switch
     *
     * @param type the switch type
     */
    public void setSwitchType(int type) {
        this.switchType = type;
    }

    /**
     * Returns the model specific switch type  of the switch
     *
     * @return int the switch type
     */
    public int getSwitchType() {
        return this.switchType;
    }

    /**
     * Stored as reported, with no check that min is at most max.
     */
    public void setMinDomain(int d) {
        this.minDomain = d;
    }

    public void setMaxDomain(int d) {
        this.maxDomain = d;
    }

    public int getMinDomain() {
        return this.minDomain;
    }

    public int getMaxDomain() {
        return this.maxDomain;
    }

    /**
     * Returns the DNS server address
     *
     * @return String the DNS server address
     */
    public String getDnsServer1() {
        return dnsServer1;
    }

    /**
     * Replaces the DNS server address with the new one
     *
     * @param sn the DNS server address
     *
     */
    public void setDnsServer1(String sn) {
        this.dnsServer1 = sn;
    }


    /**
     * Returns the DNS server address
     *
     * @return String the DNS server address
     */
    public String getDnsServer2() {
        return dnsServer2;
    }

    /**
     * Replaces the DNS server address with the new one
     *
     * @param sn the DNS server address
     *
     */
    public void setDnsServer2(String sn) {
        this.dnsServer2 = sn;
    }

    /**
     * Returns the Domain Name
     *
     * @return String the domain name
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * Replaces the Domain name with the new one
     *
     * @param sn the domain name
     *
     */
    public void setDomainName(String sn) {
        this.domainName = sn;
    }


    /**
     * These three flags default to false and are set only by SwitchSettingsClient.getDoc.
     */
    public boolean isFabricSecured() {
        return isSecure;
    }
    
    public void setFabricSecured(boolean isSecure) {
        this.isSecure = isSecure;
    }   
    
    public boolean isPrimaryFCS() {
        return isFcs;
    }
    
    public void setPrimaryFCS(boolean isFcs) {
        this.isFcs = isFcs;
    }
    
    public boolean isHttpsSupported() {
        return isHttps;                
    }

    public void setHttpsSupported(boolean isHttps) {
        this.isHttps = isHttps;                
    }
    
    public void setInsistentDomainIdMode(Boolean iDomain) {
        this.insistentDomainIdMode = iDomain;
    }
    
    public Boolean getInsistentDomainIdMode() {
        return this.insistentDomainIdMode;
    }

    /**
     * Returns the number of attributes supported by this <code>Doc</code> object
     *
     * @return int the number of attributes supported by <code>Doc</code> 
     */ 
	public final int getAttributeCount() {
		// MAX_FIELD is the highest index, so this returns 10 for indexes 0 through 9.
		return MAX_FIELD + 1;
	}
	
    /**
     * Returns the new ArrayList object each time or same after modifying ArrayList values.
     *
     * @return ArrayList the object
     */
	public ArrayList getAttributes() {
		
       // The first call fills the list with add in index order. Each add must land at the current
       // end, so the FIELD_ constants must run from 0 to MAX_FIELD with no gaps.
       if (attributes == null) {
			
			
			attributes = new ArrayList(getAttributeCount());
			
			try {
				
				attributes.add(FIELD_SWITCHNAME, getName());
				attributes.add(FIELD_DOMAINID, getDomainID());
				attributes.add(FIELD_SERIALNUMBER, getSerialNumber());
				attributes.add(FIELD_STATE, getStatus());
				attributes.add(FIELD_WWN, getWwn());
                attributes.add(FIELD_DNSSERVER1, getDnsServer1());
                attributes.add(FIELD_DNSSERVER2, getDnsServer2());
                attributes.add(FILED_DOMAINNAME, getDomainName());
                attributes.add(FIELD_SUPPSN, getSuppSN());
                attributes.add(FIELD_AGMODE, getAGModeStatus());
				
			} catch (IndexOutOfBoundsException iobe) {
				
				// The rethrow drops the original exception's message.
				throw new IndexOutOfBoundsException();
				
			} 
			
		} else {
			
			
			// Later calls overwrite the same list in place and return it again, so a caller
			// holding an earlier result sees its values change.
			try {
			
			    attributes.set(FIELD_SWITCHNAME, getName());
				attributes.set(FIELD_DOMAINID, getDomainID());
				attributes.set(FIELD_SERIALNUMBER, getSerialNumber());
				attributes.set(FIELD_STATE, getStatus());
                attributes.set(FIELD_WWN, getWwn());
                attributes.set(FIELD_DNSSERVER1, getDnsServer1());
                attributes.set(FIELD_DNSSERVER2, getDnsServer2());
                attributes.set(FILED_DOMAINNAME, getDomainName()); 
                attributes.set(FIELD_SUPPSN, getSuppSN());
                attributes.set(FIELD_AGMODE, getAGModeStatus());
			
			} catch (IndexOutOfBoundsException iobe) {
	
				throw new IndexOutOfBoundsException();
			} 
			
		}
		
		return attributes;
		
	}

    /**
     * Sets the attributes of this object with the new value.
     *
     * @param a the list of attributes
     */
	public void setAttributes(ArrayList a) {
		
		// The list needs at least MAX_FIELD + 1 entries. Entries at FIELD_STATE and FIELD_AGMODE
		// must be Boolean and all others String; a wrong type throws ClassCastException, which is
		// not caught here. The cached attribute list is not touched until the next getAttributes.
		try {
			
			setName((String) a.get(FIELD_SWITCHNAME));
			setDomainID((String) a.get(FIELD_DOMAINID));
			setSerialNumber((String) a.get(FIELD_SERIALNUMBER));
			setStatus((Boolean) a.get(FIELD_STATE));
		    setWwn((String) a.get(FIELD_WWN));
            setDnsServer1((String) a.get(FIELD_DNSSERVER1));
		    setDnsServer2((String) a.get(FIELD_DNSSERVER2));
            setDomainName((String)a.get(FILED_DOMAINNAME));
            setSuppSN((String)a.get(FIELD_SUPPSN));
            setAGModeStatus((Boolean) a.get(FIELD_AGMODE));
			
		} catch (IndexOutOfBoundsException iobe) {
	
			throw new IndexOutOfBoundsException();
		} 
		
	}

	/**
	 * Performs no checks and never throws.
	 */
	public void validate() throws DataConflictException {
		
	}

	/**
	 * An index outside 0 to MAX_FIELD throws ArrayIndexOutOfBoundsException.
	 */
	public final String getAttributeLabel(int index) {
		return fieldName[index];
	}
    
    /**
     * Defers to Doc with no change.
     */
    public Object getAttributeLogValue(int index, Object value) {
    	return super.getAttributeLogValue(index, value);
    }

}
