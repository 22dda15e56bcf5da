/*
 * Holds the settings of one switch as plain fields with getters and setters. Nine of them (name,
 * domain ID, serial number, state, WWN, the two DNS servers, domain name and supplier serial
 * number) are also exposed as a positional list through getAttributes and setAttributes, with
 * human-readable labels from fieldName for change logging. The field index constants tie the three
 * together: list position, label position and the getAttributeCount value must stay in step.
 * Switch type, domain range, the security, primary FCS and HTTPS flags and the insistent domain ID
 * mode are held only as fields and never appear in the attribute list.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * The class provides the data container
 * for the Switch Settings Context.
 */

public final class SwitchSettingsDoc extends Doc implements ChangeLoggableIf {

    /**
     * Positions in both the attribute list and fieldName; adding a field means adding a constant,
     * a label, an add and set call, and raising the count in getAttributeCount.
     */
    public final static int FIELD_SWITCHNAME      = 0;
    public final static int FIELD_DOMAINID        = 1;
    public final static int FIELD_SERIALNUMBER    = 2;
    public final static int FIELD_STATE           = 3;
    public final static int FIELD_WWN             = 4;
    public final static int FIELD_DNSSERVER1      = 5;
    public final static int FIELD_DNSSERVER2      = 6;
    public final static int FILED_DOMAINNAME      = 7;
    public static final int FIELD_SUPPSN          = 8;

    /**
     * Equals the highest index (8), not the number of fields, which is MAX_FIELD + 1 = 9.
     */
    protected final static int MAX_FIELD = 8;

    /**
     * Indexed by the FIELD_ constants; entry 3, "Switch", labels the enabled/disabled state.
     */
    private final String[] fieldName = { "Switch Name",
                                         "Domain ID",
                                         "Serial Number",
                                         "Switch",
                                         "wwn",
                                         "DNS Server 1",
                                         "DNS Server 2",
                                         "Domain Name",
                                         "Supplier Serial Number"
                    };

    /**
     * Boolean objects rather than primitives, so state comparisons use equals against these
     * constants, as the client's putDoc does.
     */
    public static final Boolean ENABLE = Boolean.TRUE;
    public static final Boolean DISABLE = Boolean.FALSE;

    public final static int FIRMWARE = 0;
    public final static int CONFIGFILE = 1;

    /** Instance variable for general information
     */
    private String switchName = "";
    private String domainID = "";
    private String serialNumber = "";
    private String suppSN = "";
    /**
     * Default shown until setWwn stores the controller's value.
     */
    private String wwn = "00:00:00:00:00:00:00:00";

    /** Object container for switch State. Value is Boolean.
     *  Enabled = true. Disabled = false
     */
    private Boolean state;

    /** Instance variable for operation mode
     */
    private int mode;

    /** Instance variable for the switch type
     */
    private int switchType;

    /**
     * List of the entity attributes.
     */
    private java.util.ArrayList attributes;

    /** Instance variable for minimum and maximun domain range values
     */
    private int minDomain;
    private int maxDomain;

    private String dnsServer1 = "";
    private String dnsServer2 = "";
    private String domainName = "";

    private boolean isSecure = false;
    private boolean isFcs = false;

    private boolean isHttps = false;

    /**
     * Null until setInsistentDomainIdMode is called, so getInsistentDomainIdMode can return null
     * on a fresh doc.
     */
    private Boolean insistentDomainIdMode;

    public String getName() {
        return switchName;
    }

    public void setName(String name) {
        switchName = name;
    }

    public String getDomainID() {
        return domainID;
    }

    public void setDomainID(String id) {
        domainID = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String sn) {
        serialNumber = sn;
    }

    public String getSuppSN() {
        return suppSN;
    }

    public void setSuppSN(String sn) {
        suppSN = sn;
    }

    /**
     * Returns null until setStatus is called; callers that call equals on the result need the
     * status set first.
     */
    public Boolean getStatus() {
        return state;
    }

    public void setStatus(Boolean newState) {
        state = newState;
    }

    public String getWwn() {
        return wwn;
    }

    public void setWwn(String wwn) {
        this.wwn = wwn;
    }

    public void setSwitchType(int type) {
        switchType = type;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setMinDomain(int min) {
        minDomain = min;
    }

    public void setMaxDomain(int max) {
        maxDomain = max;
    }

    public int getMinDomain() {
        return minDomain;
    }

    public int getMaxDomain() {
        return maxDomain;
    }

    public String getDnsServer1() {
        return dnsServer1;
    }

    public void setDnsServer1(String server) {
        dnsServer1 = server;
    }

    public String getDnsServer2() {
        return dnsServer2;
    }

    public void setDnsServer2(String server) {
        dnsServer2 = server;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String name) {
        domainName = name;
    }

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
    public void setInsistentDomainIdMode(Boolean iDomain){
    insistentDomainIdMode=iDomain;
    }
    public Boolean getInsistentDomainIdMode(){
    return insistentDomainIdMode;
    }
    /**
     * Returns the number of attributes in this domain entity.
     * @return integer, number of entity attributes
     */
    public final int getAttributeCount() {
        // Fixed at 9 to match the nine entries built by getAttributes and the nine labels in
        // fieldName.
        return 9;
    }

    /**
     * Constructs and returns an array of items that represent
     * all the entity attributess.  This method must return the
     * updated attributes values at the moment it's invoked.
     * Each attribute in the array is identified by an index.
     * @return an array reference as defined above
     */
    public java.util.ArrayList getAttributes() {
        // The first call builds the list with add(index, value) in ascending index order; each add
        // only succeeds because the list already holds exactly index elements, so reordering these
        // calls would throw.
        if(attributes == null) {
            attributes = new java.util.ArrayList(9);
	        try {
	            // index 0
	            attributes.add(FIELD_SWITCHNAME, getName());
	            // index 1
	            attributes.add(FIELD_DOMAINID, getDomainID());
	            // index 2
	            attributes.add(FIELD_SERIALNUMBER, getSerialNumber());
	            // index 3
	            attributes.add(FIELD_STATE, getStatus());
	            // index 4
	            attributes.add(FIELD_WWN, getWwn());
	            //index 5
	            attributes.add(FIELD_DNSSERVER1, getDnsServer1());
	            // index 6
	            attributes.add(FIELD_DNSSERVER2, getDnsServer2());
	            // index 7
	            attributes.add(FILED_DOMAINNAME, getDomainName());
	            // index 8
	            attributes.add(FIELD_SUPPSN, getSuppSN());
            } catch(IndexOutOfBoundsException iobe) {
                // Rethrows as a new IndexOutOfBoundsException without the original message.
                throw new IndexOutOfBoundsException();
            }

        } else {

            // Later calls reuse the same list and overwrite all nine slots with set, so the list
            // always reflects the current field values at the moment of the call.
            try {
                // index 0
                attributes.set(FIELD_SWITCHNAME, getName());
                // index 1
                attributes.set(FIELD_DOMAINID, getDomainID());
                // index 2
                attributes.set(FIELD_SERIALNUMBER, getSerialNumber());
                // index 3
                attributes.set(FIELD_STATE, getStatus());
                // index 4
                attributes.set(FIELD_WWN, getWwn());
             	//index 5
                attributes.set(FIELD_DNSSERVER1, getDnsServer1());
                // index 6
                attributes.set(FIELD_DNSSERVER2, getDnsServer2());
                // index 7
                attributes.set(FILED_DOMAINNAME, getDomainName());
                // index 8
                attributes.set(FIELD_SUPPSN, getSuppSN());

            } catch(IndexOutOfBoundsException iobe) {
                throw new IndexOutOfBoundsException();
            }
        }

        // The returned list is the doc's own cached instance, so a caller keeping it sees it
        // refreshed by the next getAttributes call, and edits made to it are overwritten then.
        return attributes;
    }

    /**
     * Expects the same layout getAttributes produces: index 3 must hold a Boolean and the rest
     * Strings, otherwise the cast throws ClassCastException; a list with fewer than nine elements
     * throws IndexOutOfBoundsException. The cached attributes list is not touched here and catches
     * up on the next getAttributes call.
     */
    public void setAttributes(java.util.ArrayList attrs) {
        try {
            // index 0
            setName((String)attrs.get(FIELD_SWITCHNAME));
            // index 1
            setDomainID((String)attrs.get(FIELD_DOMAINID));
            // index 2
            setSerialNumber((String)attrs.get(FIELD_SERIALNUMBER));
            // index 3
            setStatus((Boolean)attrs.get(FIELD_STATE));
            // index 4
            setWwn((String)attrs.get(FIELD_WWN));
            // index 5
            setDnsServer1((String)attrs.get(FIELD_DNSSERVER1));
            // index 6
            setDnsServer2((String)attrs.get(FIELD_DNSSERVER2));
            //index 7
            setDomainName((String)attrs.get(FILED_DOMAINNAME));
            //index 8
            setSuppSN((String)attrs.get(FIELD_SUPPSN));
        } catch(IndexOutOfBoundsException iobe) {
            throw new IndexOutOfBoundsException();
        }
    }


    /**
     * Performs no checks, so any combination of values is accepted.
     */
    public void validate() throws DataConflictException {}

    /**
     * Valid for index 0 through 8; any other index throws ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int index) {
        return fieldName[index];
    }

    /**
     * Adds nothing to the Doc behaviour; every index is logged as Doc would log it.
     */
    public Object getAttributeLogValue(int index, Object value) {
        return super.getAttributeLogValue(index, value);
    }
}
