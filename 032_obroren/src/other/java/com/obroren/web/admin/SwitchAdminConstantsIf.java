/*
 * Shared numeric limits, index codes, labels and map key strings for the switch admin screens.
 * Because the interface extends SwitchConstantsIf, an implementer such as SnmpDoc can use both
 * sets of names unqualified. Several groups are parallel: a set of index constants selects
 * positions in a label array, so the constants and the array must change together.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchConstantsIf;

public interface SwitchAdminConstantsIf extends SwitchConstantsIf {
    /**
     * Paired MIN_/MAX_ limits, for example domain IDs from 1 to 239.
     */
    public static final int MIN_DOMAIN_ID = 1;
    public static final int MAX_DOMAIN_ID = 239;
    public static final int MIN_BB_CREDIT = 1;
    public static final int MAX_BB_CREDIT = 27;
    public static final int MIN_R_A_TOV = 4000;
    public static final int MAX_R_A_TOV = 120000;
    public static final int MIN_E_D_TOV = 1000;
    public static final int MAX_E_D_TOV = 5000;
    /**
     * Every R_A_TOV and E_D_TOV bound above (4000, 120000, 1000 and 5000) is a multiple of this
     * value.
     */
    public static final int MULTIPLE_TOV = 1000;
    public static final int MIN_DATA_FIELD_SIZE = 256;
    public static final int MAX_DATA_FIELD_SIZE = 2112;
    public static final int MIN_VIRTUAL_CHANNEL = 2;
    public static final int MAX_VIRTUAL_CHANNEL = 3;
    public static final int MIN_PASSWORD_LEN = 8;
    public static final int MAX_SWITCHNAME_LEN = 15;
    public static final int MAX_SSN_LEN = 15;
    public static final int MAX_DOMAIN_NAME_LEN = 32;
    public static final int MIN_DOMAIN_NAME_LEN = 4;
    public static final int MAX_USERNAME_LEN = 20;
    public static final int MAX_SPEED_INDEX = 3;
    public static final int IPADDR_LEN = 15;
    public static final int MAX_TRAP_LEVEL = 5;
    
    /**
     * A default of 60000 paired with the property key on the next line.
     */
    public static final int DEFAULT_DATETIME_POLLING_INTERVAL = 60000;
    public static final String DATETIME_POLLING_INTERVAL_PROPERTY = 
            "SwitchAdmin.DatetimePolling.Interval";

    public static final int MIN_TABLE_ROW_HEIGHT = 21;
    /**
     * Tab positions 0 to 4.
     */
    public static final int FABRIC_TAB = 0;
    public static final int VC_TAB = 1;
    public static final int ALOOP_TAB = 2;
    public static final int SYSTEM_TAB = 3;
    public static final int UDLOAD_TAB = 4;
    /**
     * Limits of six community strings, ACL entries and SNMPv3 trap recipients. SnmpDoc numbers
     * these entries from 1 in its map keys.
     */
    public static final int MAX_CS			=	6;
    public static final int MAX_ACL 		=	6;	
    public static final int MAX_SNMPV3TRAP	=	6;
    public static final int MIN_SNMP_STRING_LEN = 4; 
    public static final int MAX_SNMP_STRING_LEN = 255; 
    /**
     * PID format codes 0 to 3.
     */
    public static final int PID_FORMAT_VC = 0;
    public static final int PID_FORMAT_NATIVE = 1;
    public static final int PID_FORMAT_CORE = 2;
    public static final int PID_FORMAT_DISPLACED = 3;
    public static final int MAX_PORTNAME = 32;
    public static final int maxRetry = 180;
    public static final int maxFwDldValue = 52;
    public static final int maxSwUgdValue = 120;
    public static final int swUgdPollInterval = 10000;
    public static final int swUgdRetryPollInterval = 10000;
    /**
     * NONE, SINGLE and DUAL are 0, 1 and 2, and UGFILE takes 4, clear of them.
     */
    public static final int SINGLE = 1;
    public static final int DUAL   = 2;
    public static final int NONE   = 0;
    public static final int UGFILE = 4; /* Soft update via file */
    /**
     * ACTION_* codes run from 1 to 3, while HA_MISMATCH and SOFT_UPGRADE_INPROGRESS are negative
     * and so can never equal any of them.
     */
    public static final int ACTION_REBOOT = 1;
    public static final int ACTION_FASTBOOT = 2;
    public static final int ACTION_FWDL = 3;
    public static final int HA_MISMATCH = -2;
    public static final int SOFT_UPGRADE_INPROGRESS = -3;

    /**
     * Numeric and label forms of the same enable or disable choice.
     */
    public static final int  FMSM_ENABLE = 1;
    public static final int  FMSM_DISABLE = 0;
    public static final String LABEL_FMSM_ENABLE = "Enable";
    public static final String LABEL_FMSM_DISABLE = "Disable";


    /**
     * AID_MREG_* values 0 to 5 match the six row positions of MODE_REGS and MODE_REG_TIPS, and
     * MAX_AID_MREG is the last row. A row's position differs from its bit number: row 3 holds bit
     * 4 and row 5 holds bit 31.
     */
    public static final int AID_MREG_POSC = 0;
    public static final int AID_MREG_UAM = 1;
    public static final int AID_MREG_ASM = 2;
    public static final int AID_MREG_DCAM = 3;
    public static final int AID_MREG_ACP = 4;
    public static final int AID_MREG_HCP = 5;
    public static final int MAX_AID_MREG = 5;   

    // mode register labels with their bit numbers
    public static final Object[][] MODE_REGS = {
				 { "Programmed Offline State Control", new Integer(0) },
			         { "User Alert Mode", new Integer(1) },
			         { "Active=Saved Mode", new Integer(2) },
				 { "Director Clock Alert Mode", new Integer(4) },
			         { "Alternate Control Prohibited", new Integer(30) },
			         { "Host Control Prohibited", new Integer(31) }
    };
    /**
     * One tip per MODE_REGS row, in the same order, so both arrays must stay the same length.
     */
    public static final String[] MODE_REG_TIPS = {
			         "Check to allow host program to enable/disable switch",
				 "Check to issue warning when user changes switch parameters",
				 "Check to save current active CUP port connectivity configuration across switch root or power cycle.", 
			         "Check to issue warning when user changes switch time",
			         "Check to prohibit alternate manager program to modify CUP port connectivity",
			         "Check to prohibit host program to modify CUP port connectivity"
    };
    public static final int CDEVICE_STATE_UNAVAIL = 0;
    public static final int CDEVICE_STATE_NEUTRAL = 1;
    public static final int CDEVICE_STATE_SWITCHED_IMPLICIT = 2;
    public static final int CDEVICE_STATE_SWITCHED_CONTINGENT = 3;
    
    /**
     * Indexed by CDEVICE_STATE_*. Both switched states, 2 and 3, share the text "switched".
     */
    public static final String CDEVICE_STATES[] = {
    			 "unavailable", "netural", "switched", "switched"
    };
    public static final String LABEL_FMSM = "Ficon Management Server Mode";
    public static final int CUPPORT_BLOCKED = 1;
    public static final int CUPPORT_UNBLOCKED = 0;
    /**
     * PORTFIELD_* values 0 to 5 are positions in ARRID_LABELS. MAX_PORTFIELD is defined as the
     * last of them, so adding a field means updating it and the label array.
     */
    public static final int PORTFIELD_SLOT = 0;
    public static final int PORTFIELD_PORTNUM = 1;
    public static final int PORTFIELD_NAME = 2;
    public static final int PORTFIELD_AREAID = 3;
    public static final int PORTFIELD_BLOCK = 4;
    public static final int PORTFIELD_PROHIBITS = 5;
    public static final int MAX_PORTFIELD = PORTFIELD_PROHIBITS;
    
    public static final String ARRID_LABELS[] = {
    			 "Port Slot",
    			 "Port Number", 
    			 "Port Name", 
    			 "Port AreaId",
    			 "Port Blocked",
    			 "Port Prohibits"};


    public static final String SWITCHTYPE = "switchType";
    
    /**
     * String keys for the attribute maps.
     */
    public static final String _PCOUNT = "portCount";
    public static final String _BLBSTATE = "blBladeState";
    public static final String _PNAME = "portName";   
    public static final String _BCOUNT = "bladeCount";
    public static final String _STARTBLADE = "startBlade";
    public static final String _PSPEED = "portSpeed";
    
    /**
     * A static final boolean set to a constant, so javac inlines true into each use, and changing
     * it requires recompiling the users.
     */
    public static final boolean isFlexPortSupport = true;
    
    public static final String _PLICENSE = "portLicensed";
    public static final String _PSTATUS  = "portStatus";
    public static final String _PPSTATUS = "persistentDisable";
    public static final String _TSTATUS  = "trunkStatus";
    public static final String _TMASTER  = "trunkMaster";
    public static final String _PDIST  = "portDistance";
    public static final String _ISTRUNKED = "isTrunked";
    public static final String _PSTNAME  = "stateName";    
    public static final String _AREAID   = "areaId";
    public static final String _BLOCK    = "BLOCK_ID";
    public static final String _TRUNKGROUP  = "trunkGroup";	
    public static final String _MASTERPORT  = "masterPort";	
	public static final String _MEMBERPORT  = "memberPorts";	
    public static final String _GROUPCOUNT   = "trunkGroupCount";		
    public static final String _ACTIVESLOTS  = "activeSlots";    
    /**
     * SnmpDoc appends an entry number to _CSTR and _SNMPV3TRAP to form per-entry keys, and it
     * reads _SNMPV3USERS as a single list. _ACL matches the "acl" prefix SnmpDoc writes literally.
     */
    public static final String _ACL = "acl";    
    public static final String _CSTR = "communityString";
    public static final String _SNMPV3USERS = "snmpv3users";
    public static final String _SNMPV3TRAP = "snmpv3trap";
	public static final String _IOD = "iod";
	public static final String _DLS = "dls";
	public static final String _STATICROUTESUPPORT   = "isStaticRouteSupported";
	public static final String _UNICASTROUTE   = "unicastRoute";
	public static final String _STATICROUTE  = "staticRoute";    
	public static final String _LINKCOST  = "linkCost";	
	public static final String _TRUNKLICENSE = "trunkLicense";
	public static final String _WEBLICENSE = "webLicense";
	public static final String _EXTFABLICENSE = "extFabLicense";
	public static final String _FICONLICENSE = "ficonLicense";
	public static final String _EXTFABENABLED   = "extFabEnabled";
	public static final String _VCXLTLINKINIT= "vcXltLinkInit";
	public static final String _BUFFERALLOCATED= "bufferAllocated";
	public static final String _ACTUALDISTANCE = "actualDistance";
	public static final String _ESTIMATEDDISTANCE = "estimatedDistance";
	public static final String _PORTSPEEDCAP = "portSpeedCapability";
	public static final String _DEGRADEDMODE = "portDegraded";
	public static final String _BUFFERDESIRED = "desiredCredits";
	
	/**
	 * Transfer protocol names and firmware action keys.
	 */
	public static final String RSH   = "rsh";
	public static final String FTP   = "ftp";
	public static final String SFTP  = "sftp";
	public static final String HTTP  = "http";
	public static final String _FIRMWARE = "firmware";
	public static final String _REBOOT = "Reboot";
	public static final String _FASTBOOT = "Fastboot";
	public static final String _DOWNLOAD = "download";
	public static final String _UPLOAD   = "upload";
	public static final String _CURRENTWEIGHT   = "currentWeight";
	public static final String _NEWWEIGHT   = "newWeight";
	
	/**
	 * Shared Boolean objects for enable and disable.
	 */
	public static final Boolean ENABLE = Boolean.TRUE; 
	public static final Boolean DISABLE = Boolean.FALSE;
	public static final String noPortInSystem = "No ports found in the system!!!";
		
}
