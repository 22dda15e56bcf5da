package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * Document holding the switch settings (name, domain ID, serial numbers,
 * status, WWN and DNS configuration).
 **/
public final class SwitchSettingsDoc extends Doc
 implements ChangeLoggableIf {

	 /**
	  * Field ids double as list indices in getAttributes and setAttributes and as indexes into
	  * fieldName, so they must stay contiguous from 0 to MAX_FIELD.
	  */
	 public final static int FIELD_SWITCHNAME = 0;
	 public final static int FIELD_DOMAINID = 1;
	 public final static int FIELD_SERIALNUMBER = 2;
	 public final static int FIELD_STATE = 3;
	 public final static int FIELD_WWN = 4;
	 public final static int FIELD_DNSSERVER1 = 5; 
	 public final static int FIELD_DNSSERVER2 = 6;
	 public final static int FILED_DOMAINNAME = 7;
	 public final static int FIELD_SUPPSN = 8;
	 /**
	  * Highest field id, so getAttributeCount returns MAX_FIELD + 1, here 9; raise it when adding
	  * a field.
	  */
	 protected final static int MAX_FIELD = 8;
	 /**
	  * One label per field id, in id order; getAttributeLabel indexes this array directly.
	  */
	 private final String fieldName[] = { "Switch Name", "Domain ID",
		 "Serial Number","Switch", "wwn", "DNS Server 1", "DNS Server 2",
			"Domain Name", "Supplier Serial Number" };

	public static final Boolean ENABLE = Boolean.TRUE;
	public static final Boolean DISABLE = Boolean.FALSE;

         public static final int FIRMWARE = 0;  // switch type.
         public static final int CONFIGFILE = 1;  

	private String switchName="";
   	private String domainID=""; 
   	// Manufacturer Serial number.
   	private String serialNumber="";

   	// Supplier serial number.
	private String suppSN = "";

	/**
	 * Has no default, so getStatus returns null until setStatus is called.
	 */
	private Boolean state;
        private  int mode;
        private int switchType;
        private ArrayList attributes;
        /**
         * Both domain bounds stay 0 until set; the panel uses them to check and limit the domain
         * ID.
         */
        private int minDomain;
        private int maxDomain;
	private String wwn = "00:00:00:00:00:00:00:00";

	private String dnsServer1 = "";
	private String dnsServer2 = "";
	private String domainName = "";

	// A switch can be in secure mode or non-secure mode.
	// By default we assume that it is running in non-secure mode.
	private boolean isSecure = false;  
	// By default we assume that the switch is not the primary FCS switch.
	private boolean isFcs = false;
	private boolean isHttps = false;
	/**
	 * Null until set; SwitchSettingsPanel.apply() unboxes it whenever the domain ID has been
	 * edited.
	 */
	private Boolean insistentDomainIdMode;

	/** get switch name. 
	*/
	public String getName() {
		return switchName;
	}
	/** set switch name. 
	*/
	public void setName(String name) {
		this.switchName = name;
	}

	/** get switch domain ID. 
	*/
	public String getDomainID() {
		return domainID;
	}
	/** set switch domain ID.
	*/
	public void setDomainID(String domainID) {
		this.domainID = domainID;
	}

	/** get switch Manufacturer serial number.
	*/
	public String getSerialNumber() {
		return serialNumber;
	}

	/** set switch Manufacturer serial number.
	*/
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/** Get Supplier serial number. */
	public String getSuppSN() {
		return suppSN;
	}

	/** Set Supplier serial number. */
	public void setSuppSN(String suppSN) {
		this.suppSN = suppSN;
	}

	/** get switch status: enabled (true) or disabled (false).
	*/
	public Boolean getStatus() {
		return state;
	}
	/** set switch status.
	*/

	public void setStatus(Boolean status) {
		state = status;
	}

        /** 
        * Get the wwn
        **/
        public String getWwn() {
                return wwn;
        }

        /** 
        * Set the wwn
        **/
        public void setWwn(String wwn) {
                this.wwn = wwn;
        }

        /**
         * Set the switch Type. [Firmware/CONFIGFILE]
        **/
        public void setSwitchType(int type)  {
                switchType = type;
        }    
    
    
        /** get the switch Type. [Firmware/CONFIGFILE] 
         **/
    public int getSwitchType()  {
                return switchType;
        }    

        /**
        * Set the minDomain
        **/
        public void setMinDomain(int min) {
                minDomain = min;
        }    

        /**
        * Set the maxDomain
        **/
        public void setMaxDomain(int max) {
                maxDomain = max;
        }    


        /**
        * get the minDomain
        **/
        public int getMinDomain() {
                return minDomain;
        }    

        /**
        * get the maxDomain
        **/
        public int getMaxDomain() {
                return maxDomain;
        }    

	public String getDnsServer1() { 
		return dnsServer1;
	}

	public void setDnsServer1(String dnsServer1) { 
		this.dnsServer1 = dnsServer1;
	}

	public String getDnsServer2() { 
		return dnsServer2;
	}

	public void setDnsServer2(String dnsServer2) { 
		this.dnsServer2 = dnsServer2;
	}

	public String getDomainName() { 
		return domainName;
	}

	public void setDomainName(String domainName) { 
		this.domainName = domainName;
	}

	public boolean isFabricSecured() {
		return isSecure;
	}

	public void setFabricSecured(boolean secured) {
		isSecure = secured;
	}

	public boolean isPrimaryFCS() {
		return isFcs;
	}

	public void setPrimaryFCS(boolean value) {
		isFcs = value;
	}

	public boolean isHttpsSupported() {
		return isHttps;
	}

	public void setHttpsSupported(boolean value) {
		isHttps = value;
	}

	/** Set the insistent domain ID mode state of the switch.
	*/
	public void setInsistentDomainIdMode(Boolean mode) {
		insistentDomainIdMode = mode;
	}
	/**
	* @return The insistent domain ID mode state of the switch.  
	*/
	public Boolean getInsistentDomainIdMode() { 
		return insistentDomainIdMode;
	}
    
	public final int getAttributeCount() { 
		int value;
		value =  (MAX_FIELD + 1); 
		return value;
        } 

	/**
	* Returns the attribute list, creating it on first use.
	*/
	public ArrayList getAttributes() {
		// The list is built once and then refreshed in place, so every call returns the same
		// instance and earlier holders of it see the new values.
		if (attributes == null) {
			attributes = new ArrayList(getAttributeCount());

			try {
				// add(index, value) on an empty list only works in ascending index order, because
				// each add appends when the index equals the current size; adding FIELD_WWN before
				// FIELD_STATE would throw.
				attributes.add(FIELD_SWITCHNAME, getName());
				attributes.add(FIELD_DOMAINID, getDomainID());
				attributes.add(FIELD_SERIALNUMBER, getSerialNumber());
				attributes.add(FIELD_STATE, getStatus());         

				attributes.add(FIELD_WWN, getWwn());   
				attributes.add(FIELD_DNSSERVER1, getDnsServer1());
				attributes.add(FIELD_DNSSERVER2, getDnsServer2());
				attributes.add(FILED_DOMAINNAME, getDomainName());
				attributes.add(FIELD_SUPPSN, getSuppSN());
            	        } catch(IndexOutOfBoundsException e) {
                	        throw new IndexOutOfBoundsException();
                	}
        	} else {
            	      	try {
				// set() needs the list already sized to all nine entries, which the first call
				// guarantees.
				attributes.set(FIELD_SWITCHNAME, getName());
				attributes.set(FIELD_DOMAINID, getDomainID());
				attributes.set(FIELD_SERIALNUMBER, getSerialNumber());
				attributes.set(FIELD_STATE, getStatus());  
				attributes.set(FIELD_WWN, getWwn());   
				attributes.set(FIELD_DNSSERVER1, getDnsServer1());
				attributes.set(FIELD_DNSSERVER2, getDnsServer2());
				attributes.set(FILED_DOMAINNAME, getDomainName());
				attributes.set(FIELD_SUPPSN, getSuppSN());
			} catch(IndexOutOfBoundsException e) {
				throw new IndexOutOfBoundsException();
            	        }
        	}
        	return attributes;
    }

    public void setAttributes(ArrayList list) {
	try {
		// The list must hold at least MAX_FIELD + 1 entries in field id order, with a Boolean at
		// FIELD_STATE and Strings elsewhere, or the casts throw ClassCastException; null entries
		// are stored as they are.
		setName((String) list.get(FIELD_SWITCHNAME));
		setDomainID((String) list.get(FIELD_DOMAINID));
		setSerialNumber((String) list.get(FIELD_SERIALNUMBER));
		setStatus((Boolean) list.get(FIELD_STATE));
		setWwn((String) list.get(FIELD_WWN));
		setDnsServer1((String) list.get(FIELD_DNSSERVER1));
		setDnsServer2((String) list.get(FIELD_DNSSERVER2));
		setDomainName((String) list.get(FILED_DOMAINNAME));
		setSuppSN((String) (list.get(FIELD_SUPPSN)));
        	} catch(IndexOutOfBoundsException e) {
            		throw new IndexOutOfBoundsException();
        	}
    }

    /**
     * No cross-field checks are needed for this document.
     */
    public void validate() throws DataConflictException {
   }


    /** return the label for the respective field id.
      */
    public final String getAttributeLabel(int attributeId) {
                // An id outside 0 to MAX_FIELD throws ArrayIndexOutOfBoundsException.
                return fieldName [attributeId];
    }


   /**
      * Returns the value of a specified attribute for logging purpose.
    */
    public Object getAttributeLogValue (int field, Object value) {
	return super.getAttributeLogValue(field, value);
    }
}
