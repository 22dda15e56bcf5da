/*
 * Defines shared compile-time constants for the switch administration screens. They cover numeric
 * bounds for switch settings, tab indices with their display names, index layouts for register and
 * port-field tables, string keys for item lookups, and label arrays for choice lists. As interface
 * fields, every member is implicitly public, static and final, so implementing classes read them
 * directly without an instance. Several groups work as parallel structures: an integer constant
 * picks the slot in a matching array or name list, so the two must keep the same order.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchConstantsIf;

/**
 * The SwitchAdminConstants interface is for defining a set of constants used in the switch admin.
 */
public interface SwitchAdminConstantsIf extends SwitchConstantsIf {

    // constants for switch settings
    public static final int MIN_DOMAIN_ID = 1;
    /**
     * Domain IDs span 1 to 239, which gives 239 possible values.
     */
    public static final int MAX_DOMAIN_ID = 239;
    public static final int MIN_BB_CREDIT = 1;
    /**
     * Buffer-to-buffer credit bounds; a port setting from 1 to 27 falls inside them.
     */
    public static final int MAX_BB_CREDIT = 27;
    /**
     * R_A_TOV bounds run from 4000 to 120000 ms, which is 4 to 120 seconds.
     */
    public static final int MIN_R_A_TOV = 4000;  // in ms
    public static final int MAX_R_A_TOV = 120000;  // in ms
    /**
     * E_D_TOV runs from 1000 to 5000 ms, and MULTIPLE_TOV below narrows it to five values: 1000,
     * 2000, 3000, 4000 and 5000.
     */
    public static final int MIN_E_D_TOV = 1000;  // in ms
    public static final int MAX_E_D_TOV = 5000;  // in ms
    public static final int MULTIPLE_TOV = 1000;  // E_D_TOV must be multiple of 1000
    /**
     * Data field size bounds; 2112 is the upper end and 256 the lower.
     */
    public static final int MIN_DATA_FIELD_SIZE = 256;
    public static final int MAX_DATA_FIELD_SIZE = 2112;
    /**
     * Only two virtual channel values, 2 and 3, fall between these bounds.
     */
    public static final int MIN_VIRTUAL_CHANNEL = 2;
    public static final int MAX_VIRTUAL_CHANNEL = 3;
    /**
     * Length limits for text fields; the MAX values are character caps and the MIN values floors.
     */
    public static final int MIN_PASSWORD_LEN = 8;
    public static final int MAX_SWITCHNAME_LEN = 15;
    public static final int MAX_SSN_LEN = 15;
    public static final int MAX_DOMAIN_NAME_LEN = 32;
    public static final int MIN_DOMAIN_NAME_LEN = 4;
    public static final int MAX_USERNAME_LEN = 20;
    public static final int MAX_SPEED_INDEX = 3;
    /**
     * 15 is the length of the longest dotted IPv4 form, for example 255.255.255.255.
     */
    public static final int IPADDR_LEN = 15;
    public static final int MAX_TRAP_LEVEL = 5;

    // constants for datetime polling
    public static final int DEFAULT_DATETIME_POLLING_INTERVAL = 60000; // 60 seconds
    /**
     * Property key for the datetime polling interval; the default above is in milliseconds.
     */
    public static final String DATETIME_POLLING_INTERVAL_PROPERTY = "SwitchAdmin.DatetimePolling.Interval";

    // constant for the minimum table row height
    public static final int MIN_TABLE_ROW_HEIGHT = 21;

    // constants for tab definition
    public static final int FABRIC_TAB = 0;
    /**
     * Tab indices 0 to 4 appear in the same order as the tab names below, so FABRIC_TAB (0) pairs
     * with FABRIC_TAB_NAME.
     */
    public static final int VC_TAB = 1;
    public static final int ALOOP_TAB = 2;
    public static final int SYSTEM_TAB = 3;
    public static final int UDLOAD_TAB = 4;

    /**
     * Display names for the tabs, one per index constant above.
     */
    public static final String FABRIC_TAB_NAME = "Fabric";
    public static final String VC_TAB_NAME = "Virtual Channel";
    public static final String ALOOP_TAB_NAME = "Arbitrated Loop";
    public static final String SYSTEM_TAB_NAME = "System";
    public static final String UDLOAD_TAB_NAME = "Upload/Download";

    //constant for configuration
    public static final int MAX_CS = 6;
    /**
     * Upper counts for the repeated configuration entries, six of each.
     */
    public static final int MAX_ACL = 6;
    public static final int MAX_SNMPV3TRAP = 6;

    //constant for passwordApplet config
    public static final int MIN_SNMP_STRING_LEN = 4;
    public static final int MAX_SNMP_STRING_LEN = 255;

    //constant for portsetting
    public static final int PID_FORMAT_VC = 0;
    /**
     * PID format codes 0 to 3; each value is distinct.
     */
    public static final int PID_FORMAT_NATIVE = 1;
    public static final int PID_FORMAT_CORE = 2;
    public static final int PID_FORMAT_DISPLACED = 3;

    public static final int MAX_PORTNAME = 32;

    // constants for firmware upgrade
    public static final int maxRetry = 180;
    /**
     * Firmware download and upgrade progress limits and poll intervals, kept as plain int
     * constants.
     */
    public static final int maxFwDldValue = 52;
    public static final int maxSwUgdValue = 120;
    public static final int swUgdPollInterval = 10000;
    public static final int swUgdRetryPollInterval = 10000;

    /**
     * SINGLE, DUAL, NONE and UGFILE hold the distinct values 1, 2, 0 and 4.
     */
    public static final int SINGLE = 1;
    public static final int DUAL = 2;
    public static final int NONE = 0;
    public static final int UGFILE = 4;

    /**
     * Action codes are positive (1 to 3), while the status codes below are negative, so the two
     * sets never share a value.
     */
    public static final int ACTION_REBOOT = 1;
    public static final int ACTION_FASTBOOT = 2;
    public static final int ACTION_FWDL = 3;

    public static final int HA_MISMATCH = -2;
    public static final int SOFT_UPGRADE_INPROGRESS = -3;

    // constants for FMSM mode
    public static final int FMSM_ENABLE = 1;
    /**
     * FMSM_ENABLE and FMSM_DISABLE pair with LABEL_FMSM_ENABLE and LABEL_FMSM_DISABLE.
     */
    public static final int FMSM_DISABLE = 0;

    // labels for FMSM mode
    public static final String LABEL_FMSM_ENABLE = "Enable";
    public static final String LABEL_FMSM_DISABLE = "Disable";

    // constants for device routing mode
    public static final int DEVROUT_ENABLE = 1;
    public static final int DEVROUT_DISABLE = 0;

    // constants indicating the indices of ID/Mode Registers in data structure
    public static final int AID_MREG_POSC = 0;
    public static final int AID_MREG_UAM = 1;
    public static final int AID_MREG_ASM = 2;
    public static final int AID_MREG_DCAM = 3;
    public static final int AID_MREG_ACP = 4;
    public static final int AID_MREG_HCP = 5;
    /**
     * MAX_AID_MREG is the highest index (5), not the count; MODE_REGS has six rows, indices 0 to
     * 5.
     */
    public static final int MAX_AID_MREG = 5;

    // ID/Mode Registers
    public static final Object[][] MODE_REGS =
            {
            {"Programmed Offline State Control", new Integer(0)},
            {"User Alert Mode", new Integer(1)},
            {"Active=Saved Mode", new Integer(2)},
            {"Director Clock Alert Mode", new Integer(4)},
            {"Alternate Control Prohibited", new Integer(30)},
            {"Host Control Prohibited", new Integer(31)}
        };
    /**
     * Tooltip text runs parallel to MODE_REGS by row, so MODE_REG_TIPS[AID_MREG_UAM] describes the
     * User Alert Mode row.
     */
    public static final String[] MODE_REG_TIPS =
            {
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
     * Indexed by the CDEVICE_STATE values 0 to 3; states 2 and 3 both map to the label switched.
     */
    public static final String[] CDEVICE_STATES = {"unavailable", "netural", "switched", "switched"};

    // constants for Ficon Mgmt Srv
    public static final String LABEL_FMSM = "Ficon Management Server Mode";
    public static final String LABEL_DEVROUT = "Port Based Routing";

    public static final int CUPPORT_BLOCKED = 1;
    public static final int CUPPORT_UNBLOCKED = 0;

    public static final int PORTFIELD_SLOT = 0;
    public static final int PORTFIELD_PORTNUM = 1;
    public static final int PORTFIELD_NAME = 2;
    public static final int PORTFIELD_AREAID = 3;
    public static final int PORTFIELD_BLOCK = 4;
    public static final int PORTFIELD_PROHIBITS = 5;
    public static final int PORT_PROHIBIT = 6;
    public static final int PORT_FICON_SUPPORTED = 7;
    /**
     * MAX_PORTFIELD equals PORT_FICON_SUPPORTED (7), the highest field index, so the field range
     * is 0 to 7, which is eight slots.
     */
    public static final int MAX_PORTFIELD = 7;

    /**
     * Six labels for the port fields PORTFIELD_SLOT (0) through PORTFIELD_PROHIBITS (5), in index
     * order.
     */
    public static final String[] ARRID_LABELS =
            {
            "Port Slot",
            "Port Number",
            "Port Name",
            "Port AreaId",
            "Port Blocked",
            "Port Prohibits"
        };

    /**
     * AdminManager/ItemManagers keys.
     */

    public static final String SWITCHTYPE = "switchType";
    public static final String _PCOUNT = "portCount";
    /**
     * _BLBSTATE and _BLADESTATE further down hold the same key, blBladeState, so either name looks
     * up the same item.
     */
    public static final String _BLBSTATE = "blBladeState";

    public static final String _PNAME = "portName";

    //ShowPortSetting Bean    
    public static final String _PTYPE = "portType";
    public static final String _TOPOLOGY = "Topology";
    public static final String _EPORT = "EPortEnable";
    public static final String _FPORT = "allowFPort";
    public static final String _FLPORT = "allowFLPort";
    public static final String _GPORTLOCKED = "GPortLocked";
    public static final String _LPORTLOCKED = "LPortLocked";

    public static final String _BCOUNT = "bladeCount";
    public static final String _STARTBLADE = "startBlade";

    public static final String _PSPEED = "portSpeed";
    /**
     * Interface fields are implicitly final, so this flag stays true and cannot be reassigned
     * despite lacking the final keyword.
     */
    public static boolean isFlexPortSupport = true;

    //webtool license
    public static final String _PLICENSE = "portLicensed";

    //showPortviewBean
    public static final String _PSTATUS = "portStatus";
    public static final String _PPSTATUS = "persistentDisable";
    public static final String _TSTATUS = "trunkStatus";
    public static final String _TMASTER = "trunkMaster";
    public static final String _PDIST = "portDistance";
    public static final String _ISTRUNKED = "isTrunked";
    public static final String _PSTNAME = "stateName";
    public static final String _LOGICALSTATE = "logicalState";
    public static final String _PHYSICALSTATE = "physicalState";

    //portSetting bean    
    public static final String _AREAID = "areaId";
    public static final String _BLOCK = "BLOCK_ID";

    //Trunkport Bean
    public static final String _TRUNKGROUP = "trunkGroup";
    public static final String _MASTERPORT = "masterPort";
    public static final String _MASTERUSERPORT = "masterUserPort";
    public static final String _MEMBERPORT = "memberPorts";
    public static final String _GROUPCOUNT = "trunkGroupCount";
    public static final String _ACTIVESLOTS = "activeSlots";

    // configuration
    public static final String _ACL = "acl";
    public static final String _CSTR = "communityString";
    public static final String _SNMPV3USERS = "snmpv3users";
    public static final String _SNMPV3TRAP = "snmpv3trap";

    // Inter Open Distance/Distance Linc Support
    public static final String _IOD = "iod";
    public static final String _DLS = "dls";
    public static final String _STATICROUTESUPPORT = "isStaticRouteSupported";
    public static final String _DLSCONFIGSUPPORT = "dlsConfigSupported";
    public static final String _UNICASTROUTE = "unicastRoute";
    public static final String _STATICROUTE = "staticRoute";
    public static final String _LINKCOST = "linkCost";

    //ConfigurePort
    public static final String _PORTNO = "portNo";
    public static final String _ISLOGICAL = "isLogical";

    //License
    public static final String _TRUNKLICENSE = "trunkLicense";
    public static final String _WEBLICENSE = "webLicense";
    public static final String _EXTFABLICENSE = "extFabLicense";
    public static final String _FICONLICENSE = "ficonLicense";
    public static final String _IPSECLICENSE = "ipsecLicense";

    //Extended Fabric
    public static final String _EXTFABENABLED = "extFabEnabled";
    public static final String _VCXLTLINKINIT = "vcXltLinkInit";
    public static final String _BUFFERALLOCATED = "bufferAllocated";
    public static final String _ACTUALDISTANCE = "actualDistance";
    public static final String _ESTIMATEDDISTANCE = "estimatedDistance";
    public static final String _PORTSPEEDCAP = "portSpeedCapability";
    public static final String _DEGRADEDMODE = "portDegraded";
    public static final String _BUFFERDESIRED = "desiredCredits";

    //Download/Upload Firmware
    public static final String RSH = "rsh";
    public static final String FTP = "ftp";
    public static final String SCP = "scp";
    public static final String SFTP = "sftp";
    public static final String HTTP = "http";
    public static final String _FIRMWARE = "firmware";
    public static final String _REBOOT = "Reboot";
    public static final String _FASTBOOT = "Fastboot";
    public static final String _DOWNLOAD = "download";
    public static final String _UPLOAD = "upload";

    //Fabric preferance
    public static final String _CURRENTWEIGHT = "currentWeight";
    public static final String _NEWWEIGHT = "newWeight";

    // FICON SUPPORT
    // FICON Wizard
    public final static Boolean ENABLE = Boolean.TRUE;
    /**
     * ENABLE and DISABLE are the shared Boolean.TRUE and Boolean.FALSE instances.
     */
    public final static Boolean DISABLE = Boolean.FALSE;

    public static final String noPortInSystem = "No ports found in the system!!!";

    //Blade constants for Backplane 
    public static final String _SLOTNO = "blSlotNum";
    public static final String _CPSLOTNO = "cpSlot";
    public static final String _BLADEID = "blBladeId";
    /**
     * Holds the same string as _BLBSTATE above.
     */
    public static final String _BLADESTATE = "blBladeState";
    public static final String _BLADETYPE = "blBladeType";

    public static final String _FWVERSION = "cpFOSVersion";

    //Blade constants for Non Backplane 
    public static final String _CPROLE = "blHaState";
    public static final String _PRIMARYVERSION = "blBladePrimaryFWVersion";
    public static final String _SECONDARYVERSION = "blBladeSecondaryFWVersion";
    public static final String _ACTIVECPPRIMARYVERSION = "activeCPPrimaryFWVersion";
    public static final String _ACTIVECPSECONDARYVERSION = "activeCPSecondaryFWVersion";
    public static final String _STANDBYCPPRIMARYVERSION = "standbyCPPrimaryFWVersion";
    public static final String _STANDBYCPSECONDARYVERSION = "standbyCPSecondaryFWVersion";

    public static final String _CPBLADE = "CP_BLADE";
    public static final String _ENABLED = "ENABLED";
    public static final String _DISABLED = "DISABLED";

    //isl rrdy enabled
    public static final String _ISL_RRDY_ENABLED = "islRRdyEnabled";

    public static final int MIN_SLOT = 0;
    /**
     * Slots 0 to 10 give 11 positions, with the two CP blades at slots 5 and 6.
     */
    public static final int MAX_SLOT = 10;
    public static final int CP_BLADE0 = 5;
    public static final int CP_BLADE1 = 6;

    public static final int MIN_PORT = 0;
    /**
     * Ports 0 to 31 give 32 per switch, and MAX_BLADE_PORT of 15 gives 16 per blade, numbered 0 to
     * 15.
     */
    public static final int MAX_PORT = 31;
    public static final int MAX_BLADE_PORT = 15;

    /**
     * Topology selector values for all ports, G ports and L ports.
     */
    public static final int TOPOLOGY_ALL = 0;
    public static final int TOPOLOGY_G = 1;
    public static final int TOPOLOGY_L = 2;

    public static final String LABEL_YES = "Yes";
    public static final String LABEL_NO = "No";

    // AAA service related constants

    public static final String AD_AD255 = "AD255";
    public static final String AD_PHYSICAL_FABRIC = "Physical Fabric";

    // primary and backup authentication service
    public static final String[] primaryServiceChoice =
            {
            "RADIUS", "Switch Database"
        };

    /**
     * Three backup choices shown to the user.
     */
    public static final String[] backupServiceChoice =
            {
            "Switch Database when RADIUS authentication failed", "Switch Database when RADIUS timeout", "None"
        };

    /**
     * Has the same three positions as backupServiceChoice, so index i of one matches index i of
     * the other.
     */
    public static final String[] backupLabel =
            {
            "radiuslocal", "radiuslocalbackup", "None"
        };

}
