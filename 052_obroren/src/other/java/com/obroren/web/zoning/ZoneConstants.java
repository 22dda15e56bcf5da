/*
 * Shared constants for the zoning and Name Server code. They cover numeric codes for zoning modes,
 * commit actions and load results, polling settings, port and domain bounds, marker and key
 * strings for sectioned text data, symbol characters in the zone database, and positions within
 * switch info arrays. Most of the file describes tables as parallel arrays that must stay aligned
 * by index. For example, NS_COLUMN_NAMES, NS_COLUMN_NAME_KEY_MAP, NS_COLUMN_WIDTH and
 * NS_COLUMN_TOOLTIPS are all read through the NS_*_COL indexes, so adding, removing or reordering
 * a column means editing each array the same way.
 */
package com.obroren.web.zoning;

/**
 * Every field is implicitly public static final. For array fields only the reference is final, so
 * the array elements themselves can still be assigned.
 */
public interface ZoneConstants {
    /**
     * Zoning mode codes, numbered 0 to 5 with no gaps.
     */
    int PORT_ZONING = 0;
    int WWN_ZONING = 1;
    int DEVICE_ZONING = 2;
    int MIXED_ZONING = 3;
    int PROTOCOL_ZONING = 4;
    int LUN_ZONING = 5;

    /**
     * Load outcome codes.
     */
    int LOAD_FABRIC_SUCCEEDED = 0;
    int LOAD_FABRIC_FAILED = 1;

    /**
     * Each commit code also indexes COMMIT_TYPE. For example, COMMIT_ENABLE is 1, which selects
     * "Enable Config".
     */
    int COMMIT_SAVE = 0;
    int COMMIT_ENABLE = 1;
    int COMMIT_DISABLE = 2;
    int COMMIT_CLEAR = 3;

    String PARAM_SIMULATION = "simulation";

    /**
     * Set to 2 so that it stays distinct from the two fabric load codes above.
     */
    int LOAD_SWITCH_FAILED = 2;

    /**
     * Holds four labels in the order of the COMMIT_* codes, so reordering either group changes
     * which label goes with which action.
     */
    String[] COMMIT_TYPE = {"Save Config Only", "Enable Config", "Disable Zoning", "Clear All"};

    /**
     * Scope selector codes numbered 0 to 2.
     */
    int ALL = 0;
    int PORT_ONLY = 1;
    int NODE_ONLY = 2;

    /**
     * Indexed by the three *_POLLING_INTERVAL constants below. At index 1, for commit status, the
     * default is 10000.
     */
    int[] DEFAULT_POLLING_INTERVAL = {10000, 10000, 15000};
    /**
     * Minimums, read through the same indexes as the defaults. At indexes 0 and 2 the minimum
     * equals the default, while at index 1 it is 1000, below its default of 10000.
     */
    int[] MINIMUM_POLLING_INTERVAL = {10000, 1000, 15000};
    /**
     * These three values are array indexes, not intervals. For example,
     * ZONING_STATUS_POLLING_INTERVAL is 0, which selects the first element of the default, minimum
     * and property-name arrays.
     */
    int ZONING_STATUS_POLLING_INTERVAL = 0;
    int COMMIT_STATUS_POLLING_INTERVAL = 1;
    int NAMESERVER_MIN_POLLING_INTERVAL = 2;
    /**
     * Property names in the same index order as the interval arrays, so index 2 names the Name
     * Server polling property.
     */
    String[] POLLING_PROPERTIES = {
        "ZoneAdmin.ZoneDataPolling.Interval",
        "ZoneAdmin.CommitStatusPolling.Interval",
        "NameServer.NSDataPolling.Interval",
    };

    /**
     * Port numbers run from 0 to 255 by these bounds, which gives 256 values.
     */
    int MIN_VALID_PORT_NUMBER = 0;
    int MAX_VALID_PORT_NUMBER = 255;
    /**
     * Domain bounds start at 1, not 0, and end at 239.
     */
    int MIN_VALID_DOMAIN_NUMBER = 1;
    int MAX_VALID_DOMAIN_NUMBER = 239;

    /**
     * Generic prefixes. Each section marker below is one of these followed by a space and a
     * section name.
     */
    String DEFAULT_BEGIN_DELIM = "--BEGIN";
    String DEFAULT_END_DELIM = "--END";

    /**
     * Paired begin and end markers. A begin marker and its end marker carry the same section name.
     */
    String BEGIN_ZONE_INFO = "--BEGIN ZONE INFO";
    String END_ZONE_INFO = "--END ZONE INFO";
    String BEGIN_ZONE_CHANGE = "--BEGIN ZONE CHANGE";
    String END_ZONE_CHANGE = "--END ZONE CHANGE";
    /**
     * This section name joins ZONE and TXN with an underscore instead of a space, and text using
     * it must match it exactly.
     */
    String BEGIN_ZONE_TXN_INFO = "--BEGIN ZONE_TXN_INFO";
    String END_ZONE_TXN_INFO = "--END ZONE_TXN_INFO";
    /**
     * Key names for last-change timestamps. One key is mixed-case and the other starts in lower
     * case, and the case must match exactly.
     */
    String KEY_ZONE_CHANGE = "LastZoneChangeTime";
    String KEY_NS_CHANGE = "lastChanged";

    /**
     * The section name here is the plural NS_CHANGES.
     */
    String BEGIN_NS_CHANGE = "--BEGIN NS_CHANGES";
    String END_NS_CHANGE = "--END NS_CHANGES";

    String BEGIN_NS_INFO = "--BEGIN NS INFO";
    String END_NS_INFO = "--END NS INFO";

    /**
     * Key names for transaction fields: identifiers, start and end times, abortability, error code
     * and message, and status.
     */
    String KEY_ZONE_TXNID = "txnId";
    String KEY_ZONE_OPEN_TXNID = "openTxnId";
    String KEY_TXN_START_TIME = "txnStartTime";
    String KEY_TXN_END_TIME = "txnEndTime";
    String KEY_OPEN_TXN_ABORTABLE = "openTxnAbortable";
    String KEY_TXN_ERROR_CODE = "errorCode";
    String KEY_TXN_ERROR_MSG = "errorMessage";
    String KEY_TXN_STATUS = "status";
    String TXN_DONE = "done";
    /**
     * Stored as an int, unlike the string keys around it.
     */
    int TXN_ABORTABLE = 1;

    String KEY_ZONE_FEATURES = "ZoneFeatures";
    String KEY_FABRIC_NAME = "FabricName";
    String KEY_ZONE_LICENSE = "ZoneLicense";
    String KEY_QL_LICENSE = "QuickLoopLicense";
    String KEY_ALPA_LIST = "AL_PAList";
    String KEY_IS_SECURED_FABRIC = "isFabricSecured";
    String KEY_IS_PRIMARY_FCS = "isPrimaryFcs";
    String KEY_IS_FCS = "FCS";

    String KEY_DOMAIN_ID = "domainid";
    String KEY_SWITCH_NAME = "switchname";
    String KEY_SWITCH_WWN = "worldname";
    String KEY_SWITCH_IP = "switchetherIP";
    String KEY_SWITCH_FCIP = "switchfcIP";
    String KEY_MAX_PORT = "maxPort";
    String KEY_SUB_SWITCH = "subSwitch";
    String KEY_SWITCH_TYPE = "switchType";
    String KEY_USERPORT_LIST = "portlist";
    String KEY_AREA_LIST = "areaidlist";
    String KEY_PORTNAME_LIST = "portnamelist";

    // Symbol character in the Zone DB
    char CFG = 1;
    /**
     * The values 1 to 7 are ASCII control characters, so none of them can be confused with a
     * letter, digit or other printable character.
     */
    char ZONE = 2;
    char ALIAS = 3;
    char QLP = 4;
    char CFG_END = 5;
    char IPO = 6;
    char ENABLE = 7;

    // index to switch info array returned from fw
    int DOMAIN = 0;
    /**
     * Positions run from 0 at DOMAIN to 10 at AREAS with no gaps.
     */
    int DOMAIN_NAME = 1;
    int DOMAIN_WWN = 2;
    int ETHER_IP = 3;
    int FC_IP = 4;
    int MAX_PORT = 5;
    int USER_PORTS = 6;
    int PORT_NAMES = 7;
    int TYPE = 8;
    int POSITION = 9;
    int AREAS = 10;
    /**
     * Set to 11, one past the last index AREAS, so an array of this length has a slot for every
     * field above.
     */
    int SWITCH_INFO_MAX_FIELDS = 11;

    // Strings for Name Server service
    String NS_INITIATOR_VALUE = "Initiator";
    /**
     * Word values, as opposed to the dotted key names that follow.
     */
    String NS_TARGET_VALUE = "Target";
    /**
     * Key names carry a "deviceport." or "node." prefix.
     */
    String NS_DOMAIN = "deviceport.domain";
    String NS_NODEWWN = "node.wwn";
    String NS_PORTWWN = "deviceport.portwwn";
    String NS_INQNAME = "node.inqname";
    String NS_FDMINAME = "node.fdmihostname";
    String NS_PORTNUM = "deviceport.portnum";
    String NS_PORTID = "deviceport.portid";
    String NS_PORTTYPE = "deviceport.porttype";
    String NS_FC4TYPE = "deviceport.fc4type";
    String NS_COS = "deviceport.cos";
    String NS_FXPNAME = "deviceport.fxpname";
    String NS_IPPORT = "deviceport.ipport";
    String NS_HARDADDR = "deviceport.hardaddr";
    String NS_NODECAPABILITY = "node.Capability";
    String NS_VENDOR = "node.vendor";
    String NS_INITIATOR = "node.hostVsTarget";
    String NS_VIRTUAL = "node.physicalVsVirtual";

    /**
     * Seventeen keys whose order matches the *_INDX constants below. This array includes
     * NS_NODECAPABILITY, which no table column maps to.
     */
    String[] NS_INFO_KEYS = {
        NS_DOMAIN,
        NS_NODEWWN,
        NS_PORTWWN,
        NS_INQNAME,
        NS_PORTNUM,
        NS_PORTID,
        NS_PORTTYPE,
        NS_FC4TYPE,
        NS_COS,
        NS_FXPNAME,
        NS_IPPORT,
        NS_HARDADDR,
        NS_NODECAPABILITY,
        NS_VENDOR,
        NS_INITIATOR,
        NS_VIRTUAL,
        NS_FDMINAME};

    /**
     * Positions within NS_INFO_KEYS. For example, NS_INFO_KEYS[NS_PORTID_INDX] is
     * "deviceport.portid".
     */
    int NS_DOMAIN_INDX = 0;
    int NS_NODEWWN_INDX = 1;
    int NS_PORTWWN_INDX = 2;
    int NS_INQNAME_INDX = 3;
    int NS_PORTNUM_INDX = 4;
    int NS_PORTID_INDX = 5;
    int NS_PORTTYPE_INDX = 6;
    int NS_FC4TYPE_INDX = 7;
    int NS_COS_INDX = 8;
    int NS_FXPNAME_INDX = 9;
    int NS_IPPORT_INDX = 10;
    int NS_HARDADDR_INDX = 11;
    int NS_NODECAPABILITY_INDX = 12;
    int NS_VENDOR_INDX = 13;
    int NS_INITIATOR_INDX = 14;
    int NS_VIRTUAL_INDX = 15;
    int NS_FDMINAME_INDX = 16;

    /**
     * Holds the same value, 2, as NS_PID_COL below.
     */
    int PID_COL_IN_NS_TABLE = 2;

    /**
     * Nineteen column titles, in the order of the NS_*_COL indexes.
     */
    String[] NS_COLUMN_NAMES = {
        "Domain",
        "Port #",
        "Port ID",
        "Port Type",
        "Device Port WWN",
        "Device Node WWN",
        "Device Name",
        "FDMI Host Name",
        "WWN Company ID",
        "Virtual vs. Physical",
        "Host vs. Target",
        "Member Of Zones",
        "Member Of Aliases",
        "FC4 Type",
        "Class Of Service",
        "Fabric Port Name",
        "Fabric Port WWN",
        "Port IP Address",
        "Hard Address",
    };

    /**
     * Positions shared by the four parallel Name Server column arrays. For example,
     * NS_COLUMN_NAMES[NS_VENDOR_COL] is "WWN Company ID".
     */
    int NS_DOMAIN_COL = 0;
    int NS_PORTNUM_COL = 1;
    int NS_PID_COL = 2;
    int NS_PORTTYPE_COL = 3;
    int NS_PWWN_COL = 4;
    int NS_NWWN_COL = 5;
    int NS_DEVICENAME_COL = 6;
    int NS_FDMINAME_COL = 7;
    int NS_VENDOR_COL = 8;
    int NS_VIRTUAL_COL = 9;
    int NS_HOST_COL = 10;
    int NS_ZONEMEMBER_COL = 11;
    int NS_ALIASMEMBER_COL = 12;
    int NS_FC4TYPE_COL = 13;
    int NS_COS_COL = 14;
    int NS_PORTNAME_COL = 15;
    int NS_FABRICPORTWWN_COL = 16;
    int NS_IPADDR_COL = 17;
    int NS_HARDADDR_COL = 18;

    /**
     * Pairs each column title with its data key, in the same order as NS_COLUMN_NAMES. Three rows,
     * the zone membership, alias membership and fabric port name columns, map to their own title
     * rather than to a Name Server key. The Port IP Address row spells out the same string as
     * NS_IPPORT.
     */
    String[][] NS_COLUMN_NAME_KEY_MAP = {
        {"Domain", NS_DOMAIN},
        {"Port #", NS_PORTNUM},
        {"Port ID", NS_PORTID},
        {"Port Type", NS_PORTTYPE},
        {"Device Port WWN", NS_PORTWWN},
        {"Device Node WWN", NS_NODEWWN},
        {"Device Name", NS_INQNAME},
        {"FDMI Host Name", NS_FDMINAME},
        {"WWN Company ID", NS_VENDOR},
        {"Virtual vs. Physical", NS_VIRTUAL},
        {"Host vs. Target", NS_INITIATOR},
        {"Member Of Zones", "Member Of Zones"},
        {"Member Of Aliases", "Member Of Aliases"},
        {"FC4 Type", NS_FC4TYPE},
        {"Class Of Service", NS_COS},
        {"Fabric Port Name", "Fabric Port Name"},
        {"Fabric Port WWN", NS_FXPNAME},
        {"Port IP Address", "deviceport.ipport"},
        {"Hard Address", NS_HARDADDR},
    };

    /**
     * Nineteen widths, one for each column in NS_COLUMN_NAMES.
     */
    int[] NS_COLUMN_WIDTH = {70, 50, 70, 70, 150, 150, 220, 220, 100, 100, 100, 200, 200, 80, 90, 160, 150, 80, 80};

    // Name Server column indexes shown in the left and right parts of the detail view
    int[] DETAIL_VIEW_LEFT_COL_INDEX = {4, 5, 3, 6, 7, 8, 9, 10, 13};
    /**
     * Together the left and right lists cover 17 of the 19 columns. They leave out indexes 11 and
     * 12, the zone and alias membership columns.
     */
    int[] DETAIL_VIEW_RIGHT_COL_INDEX = {0, 1, 2, 16, 15, 14, 17, 18};

    /**
     * Eight column titles. The first seven follow the Name Server order, and the eighth is WWN
     * Company ID.
     */
    String[] ZONE_DEVICES_COLUMN_NAMES = {
        "Domain",
        "Port #",
        "Port ID",
        "Port Type",
        "Device Port WWN",
        "Device Node WWN",
        "Device Name",
        "WWN Company ID",
    };

    /**
     * Pairs each of the eight titles with its key, in the same order as ZONE_DEVICES_COLUMN_NAMES.
     */
    String[][] ZONE_DEVICES_COLUMN_NAME_KEY_MAP = {
        {"Domain", NS_DOMAIN},
        {"Port #", NS_PORTNUM},
        {"Port ID", NS_PORTID},
        {"Port Type", NS_PORTTYPE},
        {"Device Port WWN", NS_PORTWWN},
        {"Device Node WWN", NS_NODEWWN},
        {"Device Name", NS_INQNAME},
        {"WWN Company ID", NS_VENDOR},
    };

    /**
     * One width for each of the eight zone device columns.
     */
    int[] ZONE_DEVICES_COLUMN_WIDTH = {65, 35, 40, 55, 120, 120, 200, 120};

    /**
     * Eleven columns that begin with Device Port WWN and Port ID rather than Domain.
     */
    String[] UNNAMED_DEVICE_COLUMN_NAMES = {
        "Device Port WWN",
        "Port ID",
        "Domain",
        "Port #",
        "Port Type",
        "Device Node WWN",
        "Device Name",
        "FDMI Host Name",
        "WWN Company ID",
        "Virtual vs. Physical",
        "Host vs. Target",
    };

    /**
     * Rows in the same order as UNNAMED_DEVICE_COLUMN_NAMES, each mapping a title to a Name Server
     * key.
     */
    String[][] UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP = {
        {"Device Port WWN", NS_PORTWWN},
        {"Port ID", NS_PORTID},
        {"Domain", NS_DOMAIN},
        {"Port #", NS_PORTNUM},
        {"Port Type", NS_PORTTYPE},
        {"Device Node WWN", NS_NODEWWN},
        {"Device Name", NS_INQNAME},
        {"FDMI Host Name", NS_FDMINAME},
        {"WWN Company ID", NS_VENDOR},
        {"Virtual vs. Physical", NS_VIRTUAL},
        {"Host vs. Target", NS_INITIATOR},
    };

    /**
     * Eleven widths matching the unnamed device columns.
     */
    int[] UNNAMED_DEVICE_COLUMN_WIDTH = {150, 70, 70, 50, 70, 150, 220, 220, 100, 100, 100};

    /**
     * The unnamed device layout with Zone Alias inserted second, which gives twelve columns.
     */
    String[] DEVICE_ALIAS_COLUMN_NAMES = {
        "Device Port WWN",
        "Zone Alias",
        "Port ID",
        "Domain",
        "Port #",
        "Port Type",
        "Device Node WWN",
        "Device Name",
        "FDMI Host Name",
        "WWN Company ID",
        "Virtual vs. Physical",
        "Host vs. Target",
    };

    /**
     * The Zone Alias row maps to its own title instead of a Name Server key.
     */
    String[][] DEVICE_ALIAS_COLUMN_NAME_KEY_MAP = {
        {"Device Port WWN", NS_PORTWWN},
        {"Zone Alias", "Zone Alias"},
        {"Port ID", NS_PORTID},
        {"Domain", NS_DOMAIN},
        {"Port #", NS_PORTNUM},
        {"Port Type", NS_PORTTYPE},
        {"Device Node WWN", NS_NODEWWN},
        {"Device Name", NS_INQNAME},
        {"FDMI Host Name", NS_FDMINAME},
        {"WWN Company ID", NS_VENDOR},
        {"Virtual vs. Physical", NS_VIRTUAL},
        {"Host vs. Target", NS_INITIATOR},
    };

    /**
     * Twelve widths, in the same order as DEVICE_ALIAS_COLUMN_NAMES.
     */
    int[] DEVICE_ALIAS_COLUMN_WIDTH = {150, 150, 70, 70, 50, 70, 150, 220, 220, 100, 100, 100};

    /**
     * Two columns, with no key map array.
     */
    String[] OFFLINE_DEVICE_COLUMN_NAMES = {
        "WWN Company ID",
        "WWN",
    };

    /**
     * One width for each of the two offline device columns.
     */
    int[] OFFLINE_DEVICE_COLUMN_WIDTH = {200, 205};

    String[] OFFLINE_DEVICE_REPLACE_COLUMN_NAMES = {
        "WWN To Be Replaced",
        "New WWN",
    };

    /**
     * One width for each of the two replace columns, in the same order.
     */
    int[] OFFLINE_DEVICE_REPLACE_COLUMN_WIDTH = {205, 200};

    /**
     * Tooltip text for the refresh controls and the Name Server window buttons and columns.
     */
    String AUTO_REFRESH_TOOLTIP = "Check to enable Auto Refresh. Un-check to disable Auto Refresh.";
    String AUTO_REFRESH_INTERVAL_TOOLTIP = "Enter the number of seconds for the refresh interval if Auto Refresh is checked.";
    String REFRESH_BUTTON_TOOLTIP = "Select to refresh the window immediately.";
    String NS_CLOSE_BUTTON_TOOLTIP = "Select to close the window.";
    String NS_PRINT_BUTTON_TOOLTIP = "Select to print the Name Server entries.";
    String NS_DETAIL_BUTTON_TOOLTIP = "Select device from the table to view detailed information in a pop up window.";
    String NS_ACCESS_BUTTON_TOOLTIP = "Select device from the table to view its zone-accessible devices.";
    String NS_DOMAIN_COL_TOOLTIP = "The domain ID of the switch to which the device is connected.";
    String NS_PORT_COL_TOOLTIP = "The number of the switch port to which the device is connected.";
    String NS_PORTNAME_COL_TOOLTIP = "Displays the name of the port.";
    String NS_PORTID_COL_TOOLTIP = "The port ID of the device (24-bit hexadecimal value).";
    String NS_PORTTYPE_COL_TOOLTIP = "The port type of the device.";
    String NS_FABRIC_PORT_WWN_COL_TOOLTIP = "The worldwide name of the fabric port.";
    String NS_DEVICE_PORT_WWN_COL_TOOLTIP = "The worldwide name of the device port.";
    String NS_DEVICE_NODE_WWN_COL_TOOLTIP = "Displays the worldwide name of the device node.";
    String NS_DEVICE_NAME_COL_TOOLTIP = "Displays the symbolic name of the device assigned through the SCSI inquiry command.";
    String NS_FC4TYPE_COL_TOOLTIP = "Displays the Fibre Channel FC4 layer types supported by the device, such as IP or FCP.";
    String NS_COS_COL_TOOLTIP = "Displays the Fibre Channel classes of service supported by the device.";
    String NS_PORT_IP_ADDR_COL_TOOLTIP = "Displays the IP address of the fabric port.";
    String NS_HARD_ADDR_COL_TOOLTIP = "Displays the hard address of the fabric port.";
    String NS_ZONE_MEMBER_COL_TOOLTIP = "Displays the zones to which this device belongs.";
    String NS_ALIAS_MEMBER_COL_TOOLTIP = "Displays the aliases to which this device is assigned to, at both device port & node levels.";
    String NS_VENDOR_COL_TOOLTIP = "Displays the vendor company based on device WWN.";
    String NS_VIRTUAL_VS_TARGET_COL_TOOLTIP = "Identify type of the device: virtual or physcial.";
    String NS_HOST_VS_TARGET_COL_TOOLTIP = "Identify type of the device: host or target.";
    String NS_FDMI_HOST_NAME_COL_TOOLTIP = "Displays the FDMI host name of the device.";

    /**
     * Nineteen tooltips in the NS_*_COL order, so NS_COLUMN_TOOLTIPS[NS_HOST_COL] is the
     * host-versus-target text.
     */
    String[] NS_COLUMN_TOOLTIPS = {
        NS_DOMAIN_COL_TOOLTIP,
        NS_PORT_COL_TOOLTIP,
        NS_PORTID_COL_TOOLTIP,
        NS_PORTTYPE_COL_TOOLTIP,
        NS_DEVICE_PORT_WWN_COL_TOOLTIP,
        NS_DEVICE_NODE_WWN_COL_TOOLTIP,
        NS_DEVICE_NAME_COL_TOOLTIP,
        NS_FDMI_HOST_NAME_COL_TOOLTIP,
        NS_VENDOR_COL_TOOLTIP,
        NS_VIRTUAL_VS_TARGET_COL_TOOLTIP,
        NS_HOST_VS_TARGET_COL_TOOLTIP,
        NS_ZONE_MEMBER_COL_TOOLTIP,
        NS_ALIAS_MEMBER_COL_TOOLTIP,
        NS_FC4TYPE_COL_TOOLTIP,
        NS_COS_COL_TOOLTIP,
        NS_PORTNAME_COL_TOOLTIP,
        NS_FABRIC_PORT_WWN_COL_TOOLTIP,
        NS_PORT_IP_ADDR_COL_TOOLTIP,
        NS_HARD_ADDR_COL_TOOLTIP,
    };

    /**
     * Placeholder text for an empty value.
     */
    String NO_VALUE = "No Value";
}
