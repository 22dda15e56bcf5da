/*
 * Collects, in one constants interface, the fixed text and numbers for showing and acting on
 * switch ports. It covers property and statistic labels, button and menu captions, dialog titles,
 * tooltips and messages, table column positions and widths, and a few option arrays. There is no
 * behaviour apart from the nested PortCapability enum, which maps six capability names to distinct
 * single-bit values. Callers read the fields directly or inherit them by implementing the
 * interface, so no call order is involved. Many constants share identical text, while others
 * differ only by a space or a letter's case, so equality checks must use the exact constant meant.
 */
package com.obroren.web.port;

/**
 * Every field of an interface is implicitly public, static and final, and a class that implements
 * it can use the names unqualified. Each String field here is set from a literal or a
 * concatenation of literals, which makes it a compile-time constant. Java copies such values into
 * the classes that use them when those classes are compiled, so a changed value reaches a caller
 * only after that caller is recompiled.
 */
public interface PortConstants {

        /**
         * "Slot#" and "Port#" are short column headings, distinct from SLOTNUMBER and PORTNUMBER
         * further down ("Slot Number", "Port Number"). The two pairs never compare equal, so text
         * produced from one pair will not match the other.
         */
        public static final String SLOT_NUMBER = "Slot#";
        public static final String PORT_NUMBER = "Port#";
        public static final String NAME = "Name";
        public static final String STATUS = "Status";
        /**
         * PRIMARY_NPORT_MAPPING holds the same text as MAPPED_NPORTS, so either one satisfies an
         * equality check against that text. SECONDARY_FO_MAPPING ("Secondary N-Port Mapping") does
         * not equal SECONDARY_NPORTS ("Secondary Failover N-Port Mapping").
         */
        public static final String PRIMARY_NPORT_MAPPING = "Primary N-Port Mapping";
        public static final String STATIC_NPORT_MAPPING = "Static N-Port Mapping";
        public static final String SECONDARY_FO_MAPPING = "Secondary N-Port Mapping";
        public static final String ONLINE_FPORT_MAPPING = "Online F-Port Mapping";
		public static final String PRIMARY_FPORT_MAPPING = "Primary F-Port Mapping";
		public static final String SECONDARY_FPORT_MAPPING = "Secondary F-Port Mapping";
		public static final String STATIC_FPORT_MAPPING = "Static F-Port Mapping";
        public static final String PORT_TYPE = "Port Type";
        /**
         * The spaces between a name and its "=" only align the source and are not part of the
         * value. Only text inside the quotes counts.
         */
        public static final String BOUND_STATUS        = "Bound Status";
        public static final String PORT_WWN = "Port WWN";
        /**
         * The unit is part of each label. RATE_LIMIT is in Gb/s and RATE_LIMIT_IN_MBS in Mb/s, so
         * a figure moved from one heading to the other must be scaled by 1000. For example, 2
         * under RATE_LIMIT corresponds to 2000 under RATE_LIMIT_IN_MBS.
         */
        public static final String SPEED = "Speed (Gb/s)";
        public static final String OCTET_SPEED         = "Port Octet Speed";
        public static final String RATE_LIMIT = "Ingress Rate Limit (Gb/s)";
        public static final String RATE_LIMIT_IN_MBS = "Ingress Rate Limit(Mb/s)";
        public static final String QOS_STATUS = "QoS Status";
        public static final String AREA_ID = "Area Id";
        public static final String PORT_HEALTH = "Health";
        public static final String PID = "PID";
        public static final String PORT_LICENSED = "Licensed";
    /**
     * The trailing space is part of the value, as with NPIV_ENABLED. A check against "Trunking"
     * without the space does not match, and trimming this constant changes any text built from it.
     */
    public static final String TRUNKING_ENABLED    = "Trunking ";
        public static final String ADDITIONAL_PORT_INFO = "Additional Port Info";
        public static final String COMPRESSION         = "Compression";
        public static final String ENCRYPTION          = "Encryption";
        public static final String FEC                 = "Forward Error Correction";
        public static final String NONDFE              = "Non DFE";
        public static final String PHYSICAL_PORT       = "Physical Port";
        /**
         * SFP_10G and Hyphon are fragments, each ending in a space. Text appended after either one
         * is separated from it by that space, for example Hyphon + "Online" gives "- Online".
         */
        public static final String SFP_10G             = "(10G SFP+) ";
        public static final String Hyphon              = "- ";
        /**
         * TDZ carries a trailing space that DROP_TDZ ("Target Driven Zoning Mode") lacks, so the
         * two are not equal even though they read alike.
         */
        public static final String TDZ                 = "Target Driven Zoning Mode ";
        public static final String TTS                 = "FEC via TTS";
        public static final String PORT_MEDIA          = "Port Media";
        public static final String CSCTL_STATUS        = "CSCTL Mode";
        public static final String PORTBEACON_ENABLED  = "Port Beaconing";
        public static final String LINK_CABLE_BEACON   = "Port Peer Beacon";
        public static final String COMPRESSION_RATIO   = "Compression Ratio";
        public static final String DPORTDWDM           = "D-Port over DWDM";
    /**
     * This block lists sixteen column widths in an order that differs from the column indexes
     * below. Pair a width with its index by name, not by position. The thirteen widths that have
     * an index sum to 915: 45+50+90+80+60+80+70+70+70+70+50+80+100.
     */
    public static final int SLOT_NUMBER_COLUMN_WIDTH = 45;
        public static final int PORT_NUMBER_COLUMN_WIDTH = 50;
        public static final int PORT_NAME_COLUMN_WIDTH = 90;
        public static final int PORT_STATUS_COLUMN_WIDTH = 80;
        public static final int PORT_TYPE_COLUMN_WIDTH = 80;
        /**
         * At 150, the WWN width is the largest here. Together with AREA_ID_COLUMN_WIDTH and
         * PORT_PID_COLUMN_WIDTH, it has no matching *_COLUMN index in this interface.
         */
        public static final int PORT_WWN_COLUMN_WIDTH = 150;
        public static final int SPEED_COLUMN_WIDTH = 70;
        public static final int CONTROLLABLE_COLUMN_WIDTH = 70;
        public static final int AREA_ID_COLUMN_WIDTH = 60;
        public static final int PORT_HEALTH_COLUMN_WIDTH = 60;
        public static final int PORT_PID_COLUMN_WIDTH = 60;
        public static final int PORT_LICENSED_COLUMN_WIDTH = 50;
        public static final int PORT_TRUNKABLE_COLUMN_WIDTH = 80;
        public static final int ADDITIONAL_PORT_INFO_COLUMN_WIDTH = 100;
        public static final int RATE_LIMIT_COLUMN_WIDTH = 70;
        public static final int QOS_STATUS_COLUMN_WIDTH = 70;
        /**
         * The column indexes run from 0 to 12 with no gaps, giving thirteen positions. Inserting a
         * column means renumbering every index after it. The order differs from the width block
         * above; for example, health sits at 4, before type at 5.
         */
        public static final int SLOT_NUMBER_COLUMN = 0;
        public static final int PORT_NUMBER_COLUMN = 1;
        public static final int PORT_NAME_COLUMN = 2;
        public static final int PORT_STATUS_COLUMN = 3;
        public static final int PORT_HEALTH_COLUMN = 4;
        public static final int PORT_TYPE_COLUMN = 5;
        public static final int SPEED_COLUMN = 6;
        public static final int RATE_LIMIT_COLUMN = 7;
        public static final int QOS_STATUS_COLUMN = 8;
        public static final int CONTROLLABLE_COLUMN = 9;
        public static final int PORT_LICENSED_COLUMN = 10;
        public static final int PORT_TRUNKABLE_COLUMN =  11;
        public static final int ADDITIONAL_PORT_INFO_COLUMN = 12;
        /**
         * GENERAL holds the same text as CEEGENERAL ("General"). EX_PORT_PROPERTIES and the
         * FABRIC_ID, INTEROPMODE and FCRROUTERPORTCOST labels that follow are separate headings.
         */
        public static final String GENERAL = "General";
        public static final String EX_PORT_PROPERTIES ="EX-Port Properties";
        public static final String FABRIC_ID = "Fabric Id";
        public static final String INTEROPMODE = "Interopmode";
        public static final String FCRROUTERPORTCOST = "FCR Router Port Cost";
        public static final String NEIGHBOUR_DOMAIN = "Neighbor Domain";
        /**
         * The nine leading spaces in each NEIGHBOUR_ sub-label are part of the value. Wherever the
         * string is shown verbatim, they set it in from NEIGHBOUR_DOMAIN above. Trimming them
         * changes both that display and any exact comparison.
         */
        public static final String NEIGHBOUR_ID = "         ID";
        public static final String NEIGHBOUR_WWN = "         WWN";
        public static final String NEIGHBOUR_NAME = "         Name";
        public static final String NEIGHBOUR_IP_ADDRESS = "         IPv4 Address";
        public static final String NEIGHBOUR_IPV6_ADDRESS = "         IPv6 Address";
        public static final String SLOTNUMBER = "Slot Number";
        public static final String PORTNUMBER = "Port Number";
        /**
         * The five INTEROPMODE_ strings are fixed display values placed next to the INTEROPMODE
         * label. A match against them is case-sensitive and exact, spaces included.
         */
        public static final String INTEROPMODE_OBROREN_NATIVE = "Obroren Native";
        public static final String INTEROPMODE_OPEN = "Open";
        public static final String INTEROPMODE_MCDATA_FABRIC = "McDATA Fabric";
        public static final String INTEROPMODE_DOMAIN_ID_MODE = "Domain Id Mode";
        public static final String INTEROPMODE_MCDATA_FABRIC_LEGACY = "McDATA Fabric Legacy";
        public static final String AUTHENTICATION = "Authentication";
        public static final String REMOTE_PORT = "Remote Port";
        public static final String REMOTE_NODE = "Remote Node";
        public static final String PORT_NAME = "Port Name";
        public static final String ALLOWED_PORT_TYPE = "Allowed Port Type";
        public static final String PORT_PROTOCOL = "Port protocol";
        public static final String PORT_STATUS = "Port Status";
        public static final String SPEED_COMBINATION = "Speed Combination";
        /**
         * The text equals PRIMARY_NPORT_MAPPING. SECONDARY_NPORTS differs from
         * SECONDARY_FO_MAPPING, so the primary pair is interchangeable in comparisons but the
         * secondary pair is not.
         */
        public static final String MAPPED_NPORTS = "Primary N-Port Mapping";
        public static final String SECONDARY_NPORTS = "Secondary Failover N-Port Mapping";
        public static final String FAIL_OVER_POLICY = "Failover Policy";
        public static final String FAIL_BACK_POLICY = "Failback Policy";
        public static final String TRUNK_ID = "Trunk ID";
        public static final String HEALTH = "Health";
        public static final String SPEED_CONFIGURED = "Speed Configured";
        public static final String BANDWIDTH = "Bandwidth Allocated";
        public static final String LINK_COST = "Link Cost";
    /**
     * The kilometre unit is written into the label. DESIRED_DISTANCE is distinct from DISTANCE
     * ("Distance ", with a trailing space) in the SFP group.
     */
    public static final String DESIRED_DISTANCE = "Desired Distance (km)";
    public static final String LONG_DISTANCE_MODE = "Long Distance Mode";
    /**
     * Like TRUNKING_ENABLED, this value ends with a space. NPIV_LOGIN_LIMIT equals BTN_NPIVLOGIN
     * and NPIVMAXLOGINLIMIT ("NPIV Max Login").
     */
    public static final String NPIV_ENABLED             = "NPIV ";
    public static final String NPIV_LOGIN_LIMIT = "NPIV Max Login";
    public static final String DPOD_STATE = "DPOD State";
    /**
     * Captions for buttons and action entries start here. Several equal plain-named constants
     * further down, such as BTN_RENAME and RENAME, or BTN_QOS_ENABLE and QOS_ENABLE. Others do
     * not, such as BTN_ENABLE ("Port Enable") versus ENABLE ("Enable"), so check the text before
     * swapping one for another.
     */
    public static final String BTN_RENAME = "Rename";
    public static final String BTN_EDIT = "Edit";
    public static final String BTN_VERIFY = "Verify";
    public static final String BTN_EDIT_CONFIGURATION = "Edit Configuration";
    public static final String BTN_ENABLE = "Port Enable";
    public static final String BTN_DISABLE = "Port Disable";
    public static final String BTN_QOS_ENABLE  = "QoS Enable";
    public static final String BTN_QOS_DISABLE = "QoS Disable";
    public static final String BTN_QOS_DEFAULT  = "QoS Default";
    public static final String BTN_CSCTL_ENABLE = "CSCTL Enable";
    public static final String BTN_CSCTL_DISABLE = "CSCTL Disable";
    /**
     * BTN_FLEX_CFG has the same text as DROP_BTN_FLEX ("Flex Port"). BTN_FLEX_ETH and BTN_FLEX_FC
     * equal FLEX_ETH / FLEXETH and FLEX_FC / FLEXFC / FC.
     */
    public static final String BTN_FLEX_CFG = "Flex Port";
    public static final String BTN_TTS_ENABLE = "FEC via TTS Enable";
    public static final String BTN_TTS_DISABLE = "FEC via TTS Disable";
    public static final String BTN_PERSISTENT_ENABLE = "Persistent Enable";
    /**
     * BTN_ENABLE_TRUNK ("Trunking Enable") is not equal to ENABLE_TRUNK ("Enable Trunk"),
     * ENABLE_TRUNKING ("Enable Trunking") or ENABLETRUNK ("EnableTrunk"). These are four distinct
     * strings for similar actions.
     */
    public static final String BTN_ENABLE_TRUNK = "Trunking Enable";
    public static final String BTN_DISABLE_TRUNK = "Trunking Disable";
    public static final String BTN_PERSISTENT_DISABLE = "Persistent Disable";
    public static final String BTN_FLEX_ETH = "Ethernet";
    public static final String BTN_FLEX_FC = "FC";
    public static final String BTN_ALPA_MAP = "ALPA Map";
    /**
     * Three constants share the text "Properties": BTN_VIEW_DETAILS, VIEW_DETAILS and VIEWDETAILS.
     * Any of them satisfies a check against that text.
     */
    public static final String BTN_VIEW_DETAILS = "Properties";
    public static final String BTN_ACTIONS = "Actions";
    public static final String BTN_REAUTHENTICATE = "Re-Authenticate";
    public static final String BTN_PORT_MAPPING_CONFIG = "Configure F-N Port Mappings";
    public static final String BTN_PORTGROUPCONFIG = "Configure N-Port Groups";
    public static final String BTN_WWN_NPORTCONFIG = "Configure WWN-N Port Mappings";
    public static final String BTN_DELETE_PORTWWN = "Delete Port WWN";
    /**
     * The value equals SPEED_COMBINATION, so either constant yields the same caption.
     */
    public static final String BTN_OCTETSPEED_COMBINATION = "Speed Combination";
    public static final String BTN_FPORTBBCREDIT = "BB Credit";
    public static final String FPORTBBCREDIT_TXT = "Configure F-Port BB Credit";
    public static final String BTN_EPORTCREDIT = "E Port Credit";
    public static final String EPORTCREDIT_TXT = "Configure E-Port";
    public static final String BTN_PORTSWAP = "Swap";
    /**
     * The reserve and release captions here differ from RESERVE_PORT and RELEASE_PORT ("Reserve
     * Port", "Release Port"). The BB credit captions likewise differ from their *_TXT titles.
     */
    public static final String BTN_RESERVE_LICENSE="Reserve License";
    public static final String BTN_RELEASE_LICENSE = "Release License";
    public static final String PORT_BB_CREDIT = "F-Port BB Credit";
    public static final String E_PORT_CREDIT = "E-Port Credit";
    public static final String BTN_DEVICE_DETAILS = "Device Details";
    public static final String BTN_NPIVENABLE = "NPIV Enable";
    public static final String BTN_NPIVDISBALE = "NPIV Disable";
    public static final String BTN_NPIVLOGIN = "NPIV Max Login";
    public static final String BTN_ROUTERPORTCOST = "Router Port Cost";
    public static final String BTN_COMPRESSION_ENABLE = "Compression Enable";
    public static final String BTN_COMPRESSION_DISABLE = "Compression Disable";
    public static final String BTN_ENCRYPTION_ENABLE = "Encryption Enable";
    public static final String BTN_ENCRYPTION_DISABLE = "Encryption Disable";
    public static final String BTN_FEC_ENABLE = "Forward Error Correction Enable";
    public static final String BTN_FEC_DISABLE = "Forward Error Correction Disable";
    /**
     * The Non DFE caption uses upper-case "DFE", while NONDFE_ENABLE and NONDFE_DISABLE below use
     * "Dfe". String.equals is case-sensitive, so the BTN_ and plain pairs do not match each other.
     */
    public static final String BTN_NON_DFE_ENABLE = "Non DFE Enable";
    public static final String BTN_NON_DFE_DISABLE = "Non DFE Disable";
    public static final String BTN_TDZ_ENABLE = "Target Driven Zoning Mode Enable";
    public static final String BTN_TDZ_DISABLE = "Target Driven Zoning Mode Disable";
    /**
     * The DROP_BTN_ captions group related actions. Several repeat other labels exactly:
     * DROP_BTN_TTS equals TTS, DROP_BTN_FEC equals FEC, DROP_BTN_COMPRESSION equals COMPRESSION,
     * and DROP_BTN_LCB equals LINK_CABLE_BEACON.
     */
    public static final String DROP_BTN_QOS = "QoS";
    public static final String DROP_BTN_ALPA = "Persistent ALPA";
    public static final String DROP_BTN_CSCTL = "CSCTL";
    public static final String DROP_BTN_TTS = "FEC via TTS";
    public static final String DROP_BTN_BEACON = "Port Beacon";
    public static final String DROP_BTN_LCB = "Port Peer Beacon";
    public static final String DROP_BTN_NPIV = "NPIV";
    public static final String DROP_BTN_TRUNKING = "Trunking";
    /**
     * The " / " separators are literal text within each caption, not two values to be split.
     */
    public static final String DROP_BTN_PERSISTENT = "Persistent Enable / Disable";
    public static final String DROP_BTN_FLEX = "Flex Port";
    public static final String DROP_BTN_PORT = "Enable / Disable";
    public static final String DROP_BTN_PID = "Binding";
    public static final String DROP_BTN_FPORT_TRUNKING="F-Port";
    public static final String  DROP_BTN_COMPRESSION = "Compression";
    public static final String DROP_BTN_ENCRYPTION = "Encryption";
    public static final String DROP_BTN_FEC = "Forward Error Correction";
    public static final String DROP_BTN_NON_DFE = "Non DFE";
    public static final String DROP_TDZ = "Target Driven Zoning Mode";
    /**
     * The peer-beacon captions use lower-case "peer", while DROP_BTN_LCB uses "Peer".
     * BTN_PORTBEACON_ENABLE and BTN_LCB_ENABLE equal PORTBEACON_ENABLE_TXT and LCB_ENABLE_TXT
     * below.
     */
    public static final String BTN_PORTBEACON_ENABLE = "Port Beacon Enable";
    public static final String BTN_PORTBEACON_DISABLE = "Port Beacon Disable";
    public static final String BTN_LCB_ENABLE = "Port peer Beacon Enable";
    public static final String BTN_LCB_DISABLE = "Port peer Beacon Disable";
    public static final String TDZ_ENABLE = "Target Driven Zoning Mode Enable";
    public static final String TDZ_DISABLE = "Target Driven Zoning Mode Disable";
    /**
     * The leading space lets this message follow an operation name directly. For example, "Rename"
     * + FMS_MODE_ON_MSG reads "Rename operation not allowed since FMS mode is turned on the
     * switch".
     */
    public static final String FMS_MODE_ON_MSG = " operation not allowed since FMS mode is turned on the switch";
    public static final String NPIVENABLE = "Enable NPIV";
    public static final String NPIVDISABLE = "Disable NPIV";
    public static final String NPIVMAXLOGINLIMIT = "NPIV Max Login";
    /**
     * This is NPIVMAXLOGINLIMIT with "[No-Access]" appended and no space between them. An exact
     * match has to include the brackets.
     */
    public static final String NPIVMAXLOGINLIMITNOACCESS = "NPIV Max Login[No-Access]";
    public static final String BIND_PID_DISABLE_MSG = "Selected Port(s) are Swapped";
    public static final String PORTSWAP = "Swap";
    /**
     * DEVICEDETAILS, PERSISTENTENABLE, PERSISTENTDISABLE, DISABLETRUNK, ENABLETRUNK and ROUTERCOST
     * hold camel-case values without spaces, unlike the spaced captions around them. A space-free
     * value is never equal to its spaced counterpart.
     */
    public static final String DEVICEDETAILS = "DeviceDetails";
    public static final String VIEW_DETAILS = "Properties";
    public static final String VIEWDETAILS = "Properties";
    public static final String PERSISTENTENABLE = "PersistentEnable";
    /**
     * Three constants hold "Edit": EDITCONFIGURATION, EDIT_CONFIGURATION and BTN_EDIT.
     * BTN_EDIT_CONFIGURATION ("Edit Configuration") does not.
     */
    public static final String EDITCONFIGURATION = "Edit";
    public static final String PERSISTENTDISABLE = "PersistentDisable";
    public static final String FLEXETH = "Ethernet";
    public static final String FLEXFC = "FC";
    public static final String DISABLETRUNK = "DisableTrunk";
    public static final String PERSISTENT_DIS = "Persistent Disable";
    public static final String ENABLE_TRUNKING = "Enable Trunking";

    public static final String RENAME = "Rename";
    public static final String EDIT_CONFIGURATION = "Edit";
    /**
     * ENABLE and DISABLE are verbs and differ from the status words ENABLED and DISABLED further
     * down. A state read back as "Enabled" does not equal ENABLE.
     */
    public static final String ENABLE = "Enable";
    public static final String DISABLE = "Disable";
    public static final String QOS_ENABLE = "QoS Enable";
    public static final String QOS_DISABLE = "QoS Disable";
    public static final String QOS_DEFAULT = "QoS Default";
    public static final String PERSISTENT_ENABLE = "Persistent Enable";
    public static final String PERSISTENT_DISABLE = "Persistent Disable";
    public static final String FLEX_ETH = "Ethernet";
    public static final String FLEX_FC = "FC";
    public static final String COMPRESSION_ENABLE = "Compression Enable";
    public static final String COMPRESSION_DISABLE = "Compression Disable";
    public static final String ENCRYPTION_ENABLE = "Encryption Enable";
    public static final String ENCRYPTION_DISABLE = "Encryption Disable";
    /**
     * This text is not equal to BTN_FEC_ENABLE, and the same holds for FEC_DISABLE and
     * BTN_FEC_DISABLE. The BTN_ and plain FEC constants cannot stand in for each other in a
     * comparison.
     */
    public static final String FEC_ENABLE = "Forward Error Correcton Enable";
    public static final String FEC_DISABLE = "Forward Error Correcton Disable";
    public static final String ALPA_MAP = "ALPA Map";
    public static final String ENABLE_TRUNK = "Enable Trunk";
    public static final String DISABLE_TRUNK = "Disable Trunk";
    public static final String ENABLETRUNK = "EnableTrunk";
    public static final String ROUTER_PORT_COST = "Set FCR Router Port Cost";
    public static final String ROUTERCOST = "RouterPortCost";
    public static final String REAUTHENTICATE_TOOLTIP = "Initialize Authentication";
    public static final String NONDFE_ENABLE = "Non Dfe Enable";
    public static final String NONDFE_DISABLE = "Non Dfe Disable";
    /**
     * The help text lists three permitted costs for display. The comma in "10,000" is part of the
     * prose, and the error text below is a separate fixed message.
     */
    public static final String ROUTERCOST_HELPTEXT = "Router Port Cost values can be 0, 1000 or 10,000";
    public static final String ROUTERCOST_ERRORTEXT = "Invalid Router Port Cost value";
    public static final String RESERVE_PORT = "Reserve Port";
    public static final String RELEASE_PORT = "Release Port";
    /**
     * PORT_MAPPING_TXT equals BTN_PORT_MAPPING_CONFIG. WWN_NPORT_MAPPING_TXT writes "NPort" where
     * BTN_WWN_NPORTCONFIG writes "N Port", and PORTGROUPCONFIG_TXT adds a policy phrase to
     * BTN_PORTGROUPCONFIG, so those two pairs differ.
     */
    public static final String PORT_MAPPING_TXT = "Configure F-N Port Mappings";
    public static final String WWN_NPORT_MAPPING_TXT =  "Configure WWN-NPort Mappings";
    public static final String PORTGROUPCONFIG_TXT = "Configure N-Port Groups and Port Group Policy";
    public static final String DELETE_PORTWWN = "Delete Port WWN";
    public static final String PORTBEACON_ENABLE_TXT = "Port Beacon Enable";
    public static final String PORTBEACON_DISABLE_TXT = "Port Beacon Disable";
    public static final String LCB_ENABLE_TXT = "Port peer Beacon Enable";
    public static final String LCB_DISABLE_TXT = "Port peer Beacon Disable";
    public static final String CSCTL_ENABLE = "CSCTL Enable";
    public static final String CSCTL_DISABLE = "CSCTL Disable";
    public static final String TTS_ENABLE = "FEC via TTS Enable";
    public static final String TTS_DISABLE = "FEC via TTS Disable";
    /**
     * These are status values rather than actions. NOTAPPLICABLE is "N/A", which is neither
     * ENABLED nor DISABLED, so a check that only tests those two leaves it unhandled.
     */
    public static final String ENABLED = "Enabled";
    public static final String DISABLED = "Disabled";
    public static final String NOTAPPLICABLE = "N/A";
    /**
     * The port-type labels mix spellings: "EX-Port" and "TE-Port" use an upper-case suffix,
     * GIGE_PORT ends in lower-case "port", and OFFLINE is all lower case. Each comparison must use
     * the exact case.
     */
    public static final String EX_PORT = "EX-Port"  ;
    public static final String VEX_PORT = "VEX-Port";
    public static final String VE_PORT = "VE-Port";
    public static final String E_PORT = "E-Port";
    public static final String OFFLINE = "offline";
    public static final String FCIP = "FCIP";
    public static final String GIGE_PORT = "GIGE-port";
    public static final String FC_PORT = "FC Port";
    /**
     * FC shares its text with FLEX_FC, FLEXFC and BTN_FLEX_FC, while FC_PORT is "FC Port".
     */
    public static final String FC = "FC";
    public static final String TE_PORT = "TE-Port";
    public static final String USB_PORT = "USB-Port";
    /**
     * The QSFP label and type differ only in a space versus a hyphen ("QSFP Port" and
     * "QSFP-Port"), so a value meant for one never matches the other.
     */
    public static final String QSFP_PORT_LABEL = "QSFP Port";
    public static final String QSFP_PORT_TYPE = "QSFP-Port";
    /**
     * The *_VA values are space-free camel-case words, unlike the display labels. GENERAL_VA and
     * GIGE_STATISTICS_VA hold the same value, "PortGeneralInfo", so that value cannot tell those
     * two apart.
     */
    public static final String SWITCH_VA = "SwitchInfo";
    public static final String SLOT_VA = "SlotInfo";
    public static final String PORT_VA = "PortInfo";
    public static final String GENERAL_VA = "PortGeneralInfo";
    public static final String FCOEGENERAL = "FCoEGeneralPanel";
    public static final String SFP_VA = "PortSFPInfo";
    public static final String QSFP_VA = "PortQSFPInfo";
    public static final String FC_STATISTICS_VA = "PortStatisticsInfo";
    public static final String FCIP_STATISTICS_VA = "FCIPPortStatisticsInfo";
    public static final String GIGE_STATISTICS_VA = "PortGeneralInfo";
    public static final String TUNNEL_VA = "TunnelInfo";
    public static final String FCIP_QOS_TCP_STATS_VA = "FCIPQosTcpStatsInfo";
    public static final String PORT = "Port";
    public static final String SLOT = "Slot";
    public static final String SWITCH = "Switch";
    public static final String SFP = "SFP";
    public static final String BASIC = "Basic";
    public static final String ADVANCED = "Advanced";
    /**
     * Most SFP field labels end with a space that is part of the value, for example "Vendor Name
     * ". VOLTAGE, CURRENT and Power_On_Time have none, so mixing trimmed and untrimmed forms
     * breaks exact matches.
     */
    public static final String VENDOR_NAME = "Vendor Name ";
    public static final String VENDOR_OUI = "Vendor OUI ";
    public static final String FC_SPEED = "FC Speed (Gb/s)";
    public static final String Power_On_Time = "Power On Time";
    public static final String VOLTAGE  = "Voltage";
    public static final String CURRENT  = "Current";
    public static final String DISTANCE  = "Distance ";
    public static final String UNITNUMBER    = "Unit Number";
    public static final String CHANNEL_INDEX = "Channel Index";
    public static final String DEVICE_TECHNOLOGY = "Device Technology";
    public static final String TYPE = "Type ";
    public static final String VENDOR_PN  = "Vendor PN ";
    public static final String VENDOR_REV  = "Vendor Rev ";
    public static final String SERIAL_NO  = "Serial No ";
    public static final String DATE_CODE  = "Date Code ";
    public static final String MEDIA_FORM_FACTOR  = "Media Form Factor ";
    public static final String TYPE_OF_MEDIA  = "Type of Media ";
    public static final String CONNECTOR  = "Connector ";
    public static final String WAVE_LENGTH  = "Wave Length ";
    public static final String ENCODING  = "Encoding ";
    public static final String LLDPSTATISTICS                 =    "LLDP Statistics";
        /**
         * TX_FRAMES and RX_FRAMES hold the same text as FRAMES_TRANSMITTED and FRAMES_RECEIVED
         * further down. The LLDP and port statistics groups therefore share those two labels.
         */
        public static final String TX_FRAMES                      =    "Frames Transmitted";
        public static final String RX_FRAMES                      =    "Frames Received";
        public static final String AGED_OUT_FRAMES                =    "Frames Aged out";
        public static final String AGED_OUT_VLAN                  =    "VLANs Aged Out";
        public static final String AGED_OUT_TLV                   =    "TLVs Aged Out";
        public static final String FRAMES_DISCARDED               =    "Frames Discarded";
        public static final String ERROR_FRAMES                   =    "Error Frames";
        public static final String TLV_DISCARDED                  =    "TLVs Discarded";
        public static final String TLV_UNRECOGONISED              =    "TLVs Unrecogonised";
        public static final String FCoE_STATISTICS                =    "FCoE Statistics";
        /**
         * The two trailing spaces here, and the single ones on FIP_LOGO and VLAN_DISCOVERY_RS, are
         * part of the values.
         */
        public static final String VLAN_DISCOVERY_RQ              =    "Num of FIP VLAN Discovery Requests  ";
        public static final String DISCOVERY_SOLICITATIONS        =    "Num of FIP Discovery Solicitations  ";
        public static final String FIP_FLOGI                      =    "Num of FIP FLOGIs";
        public static final String NPIV_FDISC                     =    "Num of FIP NPIV FDISCs";
        public static final String FIP_LOGO                       =    "Num of FIP LOGOs ";
        public static final String ENODE_KA                       =    "Num of FIP Enode Keep Alives";
        public static final String VNPORT_KA                      =    "Num of FIP VN Port Keep Alives";
        /**
         * RX_ERRORS and TX_ERRORS are both "Errors". If the text is used as a key, an entry stored
         * under one replaces the other, so the direction has to be kept outside the label.
         */
        public static final String RX_ERRORS                      =    "Errors";
        public static final String VLAN_DISCOVERY_RS              =    "Num of FIP VLAN Discovery Responses ";
        public static final String DISCOVERY_SA                   =    "Num of FIP Discovery SA";
        public static final String DISCOVERY_UA                   =    "Num of FIP Discovery UA";
        public static final String FLOGI_FDISC_ACC                =    "Num of FLOGI/FDISC ACCs";
        public static final String FDISC_ACC                      =    "Num of FDISC ACCs";
        public static final String LS_RJT                         =    "Num of LS_RJT (FLOGI, FDISC, LOGO)";
        public static final String CVL                            =    "Num of CVLs";
        public static final String TX_ERRORS                      =    "Errors";
        /**
         * Each length label opens with eight spaces and states its own unit. Going by that text, a
         * reading of 5 after LENGTH9U stands for 500 metres, after LENGTH50U for 50 metres, and
         * after LENGTHCU for 5 metres.
         */
        public static final String LENGTH9U                       =    "        Length 9u (Units 100 meters) :";
        public static final String LENGTH50U                      =    "        Length 50u (Units 10 meters) :";
        public static final String LENGTH625U                     =    "        Length 62.5u (Units 10 meters) :";
        public static final String LENGTHCU                       =    "        Length Cu (Units 1 meter) :";
        public static final String DIAGNOSTICS                    =    "Diagnostics";
        /**
         * MAX_CASE_TENPERATURE has no indent, while the three diagnostic labels after it start
         * with eight spaces and end with one.
         */
        public static final String MAX_CASE_TENPERATURE           =    "Max Case Temperature";
        public static final String XCEIVER_TEMP                   =    "        Xceiver Temp ";
        public static final String TX_POWER                       =    "        TX Power ";
        public static final String RX_POWER                       =    "        RX Power ";
        public static final String PORT_STATISTICS                =    "Port Statistics";
        public static final String DELTA_VALUES                   =    "Delta Values";
        public static final String ABSOLUTE_VALUES                =    "Absolute Values";
        /**
         * SHOW, LAST_UPDATED and PORT_SPEED end in a colon, with a trailing space on the first
         * two, so an appended value reads "Show: Delta Values". UPDATE_INTERVAL_IN_SEC has no
         * colon.
         */
        public static final String SHOW                           =    "Show: ";
        public static final String CLEAR_COUNTER                  =    "Clear Counters";
        public static final String UPDATE_INTERVAL_IN_SEC         =    "Update Interval in Secs"        ;
        public static final String LAST_UPDATED                   =    "Last Updated: ";
        public static final String PORT_SPEED                     =    "Port Speed :";
        public static final String PORT_TRUNKED                   =    "Port Trunked ";
        /**
         * IN_BYTES_MB ends with a space while OUT_BYTES_MB does not. IN_FRAMES_MB and
         * OUT_FRAMES_MB hold frame labels with no "MB" in the text.
         */
        public static final String IN_BYTES_MB                    =    "In Bytes(MB) ";
        public static final String OUT_BYTES_MB                   =    "Out Bytes(MB)";
        public static final String IN_FRAMES_MB                   =    "In Frames ";
        public static final String OUT_FRAMES_MB                  =    "Out Frames ";
        public static final String C2_FRAMES_RCVD                 =    "C2 Frames Received";
        public static final String C3_FRAMES_RCVD                 =    "C3 Frames Received";
        public static final String LINK_CTRL_FRAMES_RCVD          =    "Link Control Frames Received";
        public static final String MCAST_FRAMES_RCVD              =    "Mcast Frames Received";
        public static final String MCAST_TIMEOUTS                 =    "Mcast Timeouts";
        public static final String MCAST_FRAMES_TRANS             =    "Mcast Frames Transmitted";
        public static final String R_RDY_PRIORITY                 =    "Time R_RDY Priority";
        public static final String BB_CRDT_ZERO                   =    "Time BB_Credit Zero";
        public static final String ENCD_ERRS_INSIDE_FRAMES        =       "Encd Errs Inside Frames";
        public static final String FRAMES_CRC_ERRORS              =    "Frames with CRC Errs";
        public static final String SHORT_FRAMES                   =      "Short Frames";
        public static final String LONG_FRAMES                    =     "Long Frames";
        public static final String BAD_END_FRAMES                 =        "Bad End-of-Frames";
        public static final String ENCD_ERRS_OUTSIDE_FRAMES       =        "Encd Errs Outside Frames";
        public static final String C3_FRAMES_DISCARD              =        "C3 Frames Discarded";
        public static final String LIP_INS                        =        "LIP Ins";
        public static final String LIP_OUTS                       =        "LIP Outs";
        public static final String LAST_LIP_RCVD                  =        "Last LIP Received";
        /**
         * FRAMES_REJECTED and FRAMES_BUSIED end with a space, while FRJT_FRAMES and FBSY_FRAMES
         * further down hold the same words without it. The pairs look alike but are not equal.
         */
        public static final String FRAMES_REJECTED                =        "Frames Rejected ";
        public static final String FRAMES_BUSIED                  =        "Frames Busied ";
        public static final String LINK_FAILURE                   =        "Link Failure";
        public static final String LOSS_OF_SYNC                   =        "Loss of Sync ";
        public static final String LOSS_OF_SIGNAL                 =        "Loss of Signal";
        public static final String PROTOCOL_ERROR                 =        "Protocol Error";
        public static final String INVALID_TRANSMITTED_ERROR      =        "Invalid Transmitted Word";
        public static final String INVALID_CRC                    =        "Invalid CRC";
        public static final String DELIMITED_ERROR                =        "Delimiter Error";
        public static final String ADDRESS_ERROR                  =        "Address Error";
        public static final String INBOUND_LINK_RESET             =        "Inbound Link Reset";
        public static final String OUTBOUND_LINK_RESET            =        "Outbound Link Reset";
        public static final String INBOUND_OFFLINE_SEQUENCE       =        "Inbound Offline Sequence";
        public static final String OUTBOUND_OFFLINE_SEQUENCE      =        "Outbound Offline Sequence";
        /**
         * This second set repeats earlier text exactly. FRAMES_TOO_LONG equals LONG_FRAMES,
         * BAD_EOF equals BAD_END_FRAMES, ENC_OUT_FRAMES equals ENCD_ERRS_OUTSIDE_FRAMES, and
         * CLASS_3DISCARDS equals C3_FRAMES_DISCARD.
         */
        public static final String FRAMES_TRANSMITTED             =        "Frames Transmitted";
        public static final String FRAMES_RECEIVED                =        "Frames Received";
        public static final String FRAMES_TOO_LONG                =        "Long Frames";
        public static final String BAD_EOF                        =        "Bad End-of-Frames";
        public static final String ENC_OUT_FRAMES                 =        "Encd Errs Outside Frames";
        public static final String CLASS_3DISCARDS                =        "C3 Frames Discarded";
        public static final String FRJT_FRAMES                    =        "Frames Rejected";
        public static final String FBSY_FRAMES                    =        "Frames Busied";
        public static final String TX_DISCARDED_FRAMES            =        "Tx Discarded Frames";
        public static final String RX_DISCARDED_FRAMES            =        "Rx Discarded Frames";
        public static final String FEC_UNCORRECTED_ERRORS         =        "FEC Uncorrected";
        /**
         * The Ethernet-style error labels vary on trailing spaces too: TOTAL_ERRORS and
         * COLLISION_ERROR have one, the rest do not. PORT_CONTROLLABLE also ends with a space.
         */
        public static final String TOTAL_ERRORS                   =        "Total Errors ";
        public static final String CARRIER_LOSS_ERROR             =        "Carrier Loss Error";
        public static final String COLLISION_ERROR                =        "Collision Error ";
        public static final String GIGE_CRC_ERROR                 =        "CRC Error";
        public static final String DRIBBLING_ERROR                =        "Dribbling Error";
        public static final String RUNT_ERROR                     =        "Runt Error";
        public static final String JABBER_ERROR                   =        "Jabber Error";
        public static final String ABORT_ERROR                    =        "Abort Error";
        public static final String OVERRUN_ERROR                  =        "Overrun Error";
        public static final String FIFO_OVERFLOW_ERROR            =        "FIFO Overflow Error";
        public static final String PORT_CONTROLLABLE              =        "Controllable ";
        public static final String PCS_ERROR                      =        "PCS Block Errors";
        /**
         * The byte counters come in three forms each: a plain total, an average rate and a
         * lifetime average. The "Compressed" set mirrors the plain set word for word.
         */
        public static final String BYTES                     =   "Bytes";
        public static final String BYTES_BPS_AVG             =  "Bytes Bps Avg";
        public static final String BYTES_BPS_LIFE_AVG        =    "Bytes Bps Life Avg";
        public static final String COMPRESSED_BYTES          =  "Compressed Bytes";
        public static final String COMPRESSED_BYTES_BPS_AVG    = "Compressed Bytes Bps Avg";
        public static final String COMPRESSED_BYTES_BPS_LIFE_AVG			="Compressed Bytes Bps Life Avg";
        public static final String STAT_TYPE                  =       "Stat Type";
        /**
         * Packet and byte counters are split into out and in, each as a plain count, a 30-second
         * average and a lifetime average. The 30-second span appears in the label text only.
         */
        public static final String  OUT_PACKETS               =   "Out Packets";
        public static final String OUT_PACKETS_30sAVG         =   "Out Packets 30s Avg";
        public static final String OUT_PACKETS_LIFEAVG        =   "Out Packets Life Avg";
        public static final String OUT_BYTES                  =   "Out Bytes";
        public static final String OUT_BYTES_30sAVG           =  "Out Bytes 30s Avg";
        public static final String OUT_BYTES_LIFEAVG          =  "Out Bytes Life Avg";
        public static final String IN_PACKETS                 =   "In Packets";
        public static final String IN_PACKETS_30sAVG          =   "In Packets 30s Avg";
        public static final String IN_PACKETS_LIFEAVG         =   "In Packets Life Avg";
        public static final String IN_BYTES                   =   "In Bytes";
        public static final String IN_BYTES_30sAVG            =  "In Bytes 30s Avg";
        public static final String IN_BYTES_LIFEAVG           =  "In Bytes Life Avg";
        public static final String PACKETS_LOST               =     "Packets Lost";
        public static final String PACKETS_LOST_RATE          =     "Packets Lost Rate";

    public static final String N_PORT_CONFIGURATION_TITLE = "N Port Configuration";
    public static final String WWN_PORT_CONFIGURATION_TITLE = "WWN Configuration";
        public static final String SELECTED_PORT = "Selected Port :";
    /**
     * SELECTED_PORT puts a space before its colon, while SELECTED_WWN puts one after, so the two
     * prefixes space an appended value differently.
     */
    public static final String SELECTED_WWN        =       "Selected WWN: ";
    public static final String SAVE = "Save";
        public static final String LOCK_N_PORT = "Lock as N Port";
        public static final String UNLOCK_N_PORT = "Allow as F,U Port";
        public static final String PORT_SPEED_CFG_DLG_TITLE = "";
        public static final String ENABLE_FAILOVER_POLICY = "Enable N Port Failover Policy";
        public static final String ENABLE_FAILBACK_POLICY = "Enable N Port Failback Policy";
        public static final String ENABLE_WWN_FAILOVER_POLICY   = "Enable Failover Policy";
        public static final String ENABLE_WWN_FAILBACK_POLICY   = "Enable Failback Policy";
        public static final String ENABLE_WWN_RULEENABLE_POLICY = "Enable Rule";
        /**
         * Both mapping labels start with an html tag and colour their text with a font tag, for
         * components that render text beginning with that tag as HTML.
         */
        public static final String PRIMARY_MAPPING = "<html><font color =blue>Primary Mappings</font></html>";
        /**
         * Unlike PRIMARY_MAPPING, this one ends with a line break and an opened font tag, with no
         * closing html tag. Text appended to it falls after that break, inside the opened tag.
         */
        public static final String SECONDARY_FAILOVER_MAPPINGS = "<html><font color =blue>Secondary Failover Mappings</font><br><font color=blue>";
        public static final String UNMAPPED_PORTS = "UnMapped Ports";
        public static final String ADD = "Add >>";
        public static final String REMOVE = "<< Remove";
        /**
         * Each mapping kind comes in a pair whose second member adds a trailing "F", such as
         * "Primary" and "PrimaryF". A prefix test with startsWith("Primary") matches both members
         * of the pair.
         */
        public static final String PRIMARY = "Primary";
        public static final String PRIMARYF = "PrimaryF";
        public static final String SECONDARY = "Secondary";
        public static final String SECONDARYF = "SecondaryF";
        public static final String STATIC   =       "Static";
        public static final String STATICF   =       "StaticF";
        public static final String SECONDARY_N_PORTS = "Secondary N Ports";
        /**
         * The value is held as a String, so a check against it compares text. "255" matches, but
         * an int or text such as "0255" does not.
         */
        public static final String NO_NPORT_MEMBERSHIP = "255";
        public static final String AVAILABLE_F_PORTS = "Available F Ports";
		public static final String AVAILABLE_WWNS = "Available WWN's";
		public static final String PRIMARY_MAPPING_TEXT = "Primary Mappings";
        public static final String FAILOVER_MAPPING_TEXT = "Failover Mappings";
        public static final String AVAILABLE_PORTS = "Available Ports";
		public static final String SELECTED_PORTS_TEXT = "Selected Ports";
        public static final String STATIC_MAPPING_TOOLTIP =  "Static Mappings";
        /**
         * These messages contain br tags without an html opener, so their line breaks take effect
         * only where the text is rendered as HTML.
         */
        public static final String N_T0_F_MSG = "All F-Port mapping to this <br>N-Port will be removed";
        public static final String F_TO_N_MSG = "The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port";
        public static final String MAPPING_DLG_TITLE = "F-N Port Mapping Configuration";
        public static final String WWN_NPORT_MAPPING_DLG_TITLE = "WWN-N Port Mapping Configuration";
        public static final String TOOL_TIP_NPORT_FB = "Failover policy is not enabled.";
        /**
         * This tooltip breaks its line with "\n" rather than a br tag, unlike the two messages
         * above.
         */
        public static final String TOOL_TIP_NPORT_FB_AUTO_POLICY = "Fail Back can be enabled only\n when Port Group Policy is enabled.";
        /**
         * The three auto-negotiate labels share the "Auto Negotiate" prefix and differ only in the
         * bracketed suffix and the "+ Retries" tail.
         */
        public static final String AUTO = "Auto Negotiate (Hardware)";
        public static final String AUTO_SW = "Auto Negotiate (Software)";
        public static final String AUTO_AX = "Auto Negotiate (Hardware) + Retries";
    /**
     * Index 0 holds the prompt "Select", and indexes 1 to 4 hold the Auto Max choices in rising
     * order: 4G, 8G, 16G, 32G. Only the array reference is final, so the five elements live in one
     * shared array, and a write to an element is seen by every reader.
     */
    public static final String[] MAX_AUTO_PARAMS= {"Select", "Auto Max 4G" , "Auto Max 8G", "Auto Max 16G", "Auto Max 32G"};
        /**
         * Four QoS capability levels are numbered 0 to 3. The RATELIMIT_ set below uses the same
         * four numbers, so a bare int does not reveal which set it came from.
         */
        public static final int QOS_CAPABILITY_NO = 0;
        public static final int QOS_CAPABILITY_LIC = 1;
        public static final int QOS_CAPABILITY_PLATFORM = 2;
        public static final int QOS_CAPABILITY_YES = 3;
    /**
     * These mirror the QoS levels one for one, for example RATELIMIT_CAPABILITY_LIC equals
     * QOS_CAPABILITY_LIC, both 1.
     */
    public static final int RATELIMIT_CAPABILITY_NO = 0;
    public static final int RATELIMIT_CAPABILITY_LIC = 1;
    public static final int RATELIMIT_CAPABILITY_PLATFORM = 2;
    public static final int RATELIMIT_CAPABILITY_YES = 3;
        public static final String DELETE = "Delete";
        public static final String APPLY = "Apply";
        public static final String REFRESH = "Refresh";
        public static final String CLOSE = "Close";
        public static final String ERROR = "Error";
        public static final String CONFIRM = "Confirmation";
    public static final String INFORMATION = "Information";
        public static final String ADD_PORTGROUP = "Add...";
        public static final String EDIT_PORTGROUP = "Edit/View...";
        public static final String GROUPID = "Port Group ID";
        public static final String GROUPNAME = "Port Group Name";
        public static final String MEMBER_NPORTS = "Member N-Ports";
        public static final String LOGINBALANCING = "Login Balancing";
        public static final String NPORT_REBALANCING = "N Port Auto Rebalancing";
        public static final String FPORT_REBALANCING = "F Port Auto Rebalancing";
        public static final String FAILOVER_ENABLE = "Failover ";
        public static final String NUN_ENABLE = "N Port Up No Rebalance";
        public static final String FABRIC_NAME_MONITOR = "Fabric Name Monitor ";
        public static final String SEL_MEMBER_NPORTS = "Select Members(N-Port)";
        public static final String PGRP_POLICY_DISABLE_TEXT = "Disable N-port Grouping";
        public static final String PGRP_POLICY_AUTO_REBALANCING           = " Login Balancing          ";
        public static final String PGRP_POLICY_FPORT_LOGIN_BALANCING_TEXT = "F Port Auto Rebalancing";
        public static final String PGRP_POLICY_NPORT_LOGIN_BALANCING_TEXT = "N Port Auto Rebalancing";
        public static final String PGRP_POLICY_FAILOVER_ENABLE_TEXT = "Failover";
        public static final String PGRP_POLICY_FABRIC_NAME_MONITORING_TEXT = "Fabric Name Monitoring  ";
        public static final String PGRP_POLICY_NUN_TEXT = "N Port Up No Rebalance";
        public static final String PGRP_POLICY_MANUALBALANCE = "Manual Balance";
        public static final String PGRP_POLICY_ENABLE_FAILOVER = "Failover Enable";
        public static final String PGRP_POLICY_DISABLE_FAILOVER = "Failover Disable";
        public static final String PGRP_POLICY_ENABLE_FAILBACK = "Failback Enable";
        public static final String PGRP_POLICY_DISABLE_FAILBACK = "Failback Disable";
        public static final String PG_DEL_CONFIRM = "Are you sure that you want to delete the selected Port Group(s)?";
    /**
     * Lines are broken with "\n". Each break is followed by a space, so a line after the first
     * shows a leading space.
     */
    public static final String NO_POLICY_CONFIRM = "Existing N_port groups will be lost.  To save them, please exit this\n dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?";
        public static final String PGRP_DLG_TITLE = "Port Group Configuration";
        public static final String ADD_PGRP_DLG_TITLE = "Add Port Group";
        public static final String EDIT_PGRP_DLG_TITLE = "Edit/View Port Group";
        public static final String PGPOLICY_PNL_TITLE = "Port Group Policy";
        public static final String PG_PNL_TITLE = "Port Groups";
        public static final String PGID_MISS_ERR_MSG = "Please provide Port Group ID";
        public static final String PGMEMBER_MISS_ERR_MSG = "Please provide Member N-Ports";
        public static final String PG_ALREADY_EXIST_ERR_MSG = "Port Group already exists";
        public static final String PG0_NO_MEMBERS = "There are no N-Ports available to create a new Port Group";
        /**
         * The sentence stops after "between 1 and ", ending in a space, so the upper bound is not
         * in the string. Appending a number completes the range, for example + 255.
         */
        public static final String PG_ID_FLD_HELPTEXT = "Only numeric values are allowed for Port Group ID and its range can be between 1 and ";
        public static final String ADD_PORTGROUP_TOOLTIP = "Add new Port Group";
        public static final String EDIT_PORTGROUP_TOOLTIP = "Edit a Port Group";
        public static final String DELETE_PORTGROUP_TOOLTIP = "Delete Port Group(s)";
        /**
         * This is the only long field in the interface. The unit of 15000 is not stated here.
         */
        public static final long POLICY_POLLING_INTERVAL          = 15000;
        public static final String PORT_CONFIGURATION_POLICY = "Port Configuration Policy";
    public static final String AUTO_CONFIGURATION = "Automatic";
    public static final String PGRP_CONFIGURATION = "Advanced";
    /**
     * Joining three literals with + still forms a compile-time constant. Each part but the last
     * ends with "\n", giving three lines.
     */
    public static final String AUTO_POLICY_CONFIRMATION_MSG = "Existing Access Gateway configurations will be over-written. To save them,\n"
                                + "please exit this dialog and perform a config upload from Switch Admin before proceeding.\n"
                                + "Do you want to continue?";
    public static final String	CONFIGURE_TRUNKAREA = "F-Port Trunking";
    public static final String	BTN_CONFIGURE_TRUNKAREA = "F-Port Trunking";
    /**
     * The shortcut hint in parentheses is plain text within the caption. BTN_BIND_PID and
     * BTN_UNBIND_PID carry a "Binding" prefix instead.
     */
    public static final String	BIND_PID	=	"PID Bind(Alt+Y)";

    public static final String	UNBIND_PID	=	"PID Un-Bind(Alt+Z)";
    public static final String	BTN_BIND_PID	=	"Binding Bind PID";

    public static final String	BTN_UNBIND_PID	=	"Binding Un-Bind PID";
    public static final String TRUNK_INDEX       =   "Trunk Index";
    public static final String MASTER_PORT       =   "Master Port";
    public static final String LOGICAL_PORT_WWN  =   "Logical Port WWN";
    public static final String TRUNK_PORT_STATE  =   "Trunk Port State";
    public static final String TRUNK_AREA        =   "Trunk Area";
    public static final String PORT_INDEX        =   "Port Index";
    public static final String PORT_ID           =   "Port Id";
    public static final String FPORT_BBCREDIT    =   "BB Credit(F-Port)";
    public static final String CONNECTED_DEVICES = "Connected Devices";
    public static final String FCOE_STATISTICS   = "Statistics";
    public static final String TRUNK_STATUS      = "Port Status";
    public static final String CEE_BTN_INTERFACE = "Interface";
    public static final String CEE_BTN_ENABLE    = "Enable Interface";
    public static final String CEE_BTN_DISABLE   = "Disable Interface";
    public static final String CEEGENERAL        = "General";
    public static final String CEESFP            = "SFP";
    public static final String BTN_SAVE          = "Save Configuration";
    public static final String CEESTATISTICS     = "Statistics";

    public static final String E_PORT_LOCK_NOT_SUPPORTED_TOOLTIP = "Cannot configure the upper(56-63) ports of the selected Quattro blade as E ports";
    public static final String L_PORT_LOCK_NOT_SUPPORTED_TOOLTIP = "Selected port does not support to configure as L port";

    /**
     * The leading number is the combination shown to the user. For OCTET_n names it is one more
     * than n, so OCTET_0_SUPPORTED_SPEED shows combination 1.
     */
    public static final String OCTET_0_SUPPORTED_SPEED = "1 (Auto or Fixed 16G/8G/4G/2G)";
    public static final String OCTET_1_SUPPORTED_SPEED = "2 (Auto or Fixed 10G/8G/4G/2G)";
    public static final String OCTET_2_SUPPORTED_SPEED = "3 (Auto or Fixed 16G/10G)";

    /**
     * Unlike the OCTET_n set above, the _EXT and _G6 names match their leading number, so
     * OCTET_1_EXT_SUPPORTED_SPEED shows 1. Pick these by name, not by adding one to an index.
     */
    public static final String OCTET_1_EXT_SUPPORTED_SPEED = "1 (Auto or Fixed 8G/4G/2G)";
    public static final String OCTET_2_EXT_SUPPORTED_SPEED = "2 (Invalid)";

    public static final String OCTET_1_G6_SUPPORTED_SPEED = "1 (Auto or Fixed 32G/16G/8G/4G)";
    public static final String OCTET_2_G6_SUPPORTED_SPEED = "2 (Auto or Fixed 10G/8G/4G)";
    public static final String OCTET_3_EXT_SUPPORTED_SPEED = "3 (Invalid)";


    /**
     * Each entry ends with its own array index in parentheses, so fillWord[2] is "IDLE-ARBFF(2)".
     * Keeping that order keeps the text and the index in step. As with MAX_AUTO_PARAMS, only the
     * reference is final.
     */
    public static final String[] fillWord = {"IDLE-IDLE(0)","ARBFF-ARBFF(1)","IDLE-ARBFF(2)","AA-THEN-IA(3)"};
    /**
     * The same index-in-parentheses pattern holds here: vclinkInit[0] ends "(0)" and vclinkInit[1]
     * ends "(1)".
     */
    public static final String[] vclinkInit = {"IDLE(0)","Arbitary(1)"};

    /**
     * These four repeat the off-by-one naming of the OCTET_n set, where _0 shows combination 1 and
     * _1 shows 2, and the _CU pair drops the 4G option.
     */
    public static final String FALCON3_CU_OCTET_0_SUPPORTED_SPEED = "1 (Auto or Fixed 16G/8G)";
    public static final String FALCON3_CU_OCTET_1_SUPPORTED_SPEED = "2 (Auto or Fixed 10G/8G)";
    public static final String FALCON3_OCTET_0_SUPPORTED_SPEED = "1 (Auto or Fixed 16G/8G/4G)";
    public static final String FALCON3_OCTET_1_SUPPORTED_SPEED = "2 (Auto or Fixed 10G/8G/4G)";

    /**
     * Each two-digit code pairs with the ErrorMsg constant of the same number, so _ErrorMsg04
     * ("04") goes with ErrorMsg04.
     */
    public static final String _ErrorMsg01                       = "01";
    public static final String _ErrorMsg02                       = "02";
    public static final String _ErrorMsg03                       = "03";
    public static final String _ErrorMsg04                       = "04";
    public static final String _ErrorMsg05                       = "05";
    public static final String _ErrorMsg06                       = "06";
    public static final String _ErrorMsg07                       = "07";
    public static final String _ErrorMsg08                       = "08";
    /**
     * Each text starts with the same token held in _PortNumb. Replacing that token, for example
     * with String.replace(_PortNumb, "3"), turns ErrorMsg04 into "3 -Portchannel speed mismatch".
     * ErrorMsg05 and ErrorMsg08 share their text, so only the code tells them apart.
     */
    public static final String ErrorMsg01                       = "portNumber -Already a member of portchannel";
    public static final String ErrorMsg02                       = "portNumber -Fcip validation failed";
    public static final String ErrorMsg03                       = "portNumber -FC Port (or) not valid port";
    public static final String ErrorMsg04                       = "portNumber -Portchannel speed mismatch";
    public static final String ErrorMsg05                       = "portNumber -Failed due to IPC call";
    public static final String ErrorMsg06                       = "portNumber -Not valid port";
    public static final String ErrorMsg07                       = "portNumber -Not present in selected port channel";
    public static final String ErrorMsg08                       = "portNumber -Failed due to IPC call";
    /**
     * The placeholder token found at the start of each ErrorMsg text. Changing it here without
     * changing those texts breaks any replacement keyed on it.
     */
    public static final String _PortNumb                       = "portNumber";

    /**
     * A nested enum in an interface is implicitly public and static. Each constant's value is 1
     * shifted left by its ordinal: NPIV_Capable is 1, QOS_Capable 2 and C3_Capable 32. The bits
     * are distinct, so values can be ORed into a mask and tested with &. For example, NPIV|QOS
     * gives 3, and 3 & RateLimit_Capable's 4 gives 0.
     */
    public enum PortCapability {
        NPIV_Capable    ( 1 << 0),
        QOS_Capable     ( 1 << 1),
        RateLimit_Capable ( 1 << 2),
        EPortLock_Capable ( 1 << 3),
        CSCTLMode_Capable ( 1 << 4),
        C3_Capable      ( 1 << 5);

        /**
         * The value is set only by the constructors and read through getValue. It is not final,
         * but nothing shown here writes to it after construction.
         */
        private int value;

        /**
         * Each of the six constants passes its bit through this constructor, so their values come
         * from the shifts listed above, not from their order.
         */
        private PortCapability(int value) {
            this.value = value;
        }

        /**
         * No constant here uses this constructor. A constant declared without an argument would
         * get -1, whose two's-complement form has every bit set, so any flag test against it with
         * & would be non-zero.
         */
        private PortCapability() {
            this( -1);
        }

        /**
         * Returns the stored bit, for example 8 for EPortLock_Capable. Combining flags is up to
         * the caller, using | to build a mask and & to test it.
         */
        public int getValue( ) {
            return value;
        }
    }
}
