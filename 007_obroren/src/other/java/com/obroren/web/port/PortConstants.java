/*
 * Gathers the labels, button and menu names, messages, event names, table column indexes and
 * widths, option lists and capability codes used by the port table, port properties and port group
 * screens, plus a nested enum of port capability bits. Every field of an interface is implicitly
 * public, static and final, so any class can read these by qualified name or by implementing the
 * interface. String and int fields set from constant expressions are inlined into the classes that
 * read them, so changing a value means recompiling those classes. Nothing here holds changing
 * state or needs calls in any order; the one method is PortCapability.getValue.
 */
package com.obroren.web.port;

/**
 * constants used by port related classes
 */
public interface PortConstants {

	/**
	 * The '#' is part of these header texts, so they differ from the spelled-out SLOTNUMBER and
	 * PORTNUMBER labels further down and cannot stand in for them where text is compared.
	 */
	public static final String SLOT_NUMBER = "Slot#";
	public static final String PORT_NUMBER = "Port#";
	public static final String NAME = "Name";
	public static final String STATUS = "Status";
	/**
	 * Its text is the same as MAPPED_NPORTS in the properties group, so an equals check cannot
	 * tell the two constants apart; SECONDARY_FO_MAPPING, by contrast, differs from
	 * SECONDARY_NPORTS, which adds the word Failover.
	 */
	public static final String PRIMARY_NPORT_MAPPING =
	    "Primary N-Port Mapping";
	public static final String STATIC_NPORT_MAPPING =
	    "Static N-Port Mapping";
	public static final String SECONDARY_FO_MAPPING =
	    "Secondary N-Port Mapping";
	public static final String ONLINE_FPORT_MAPPING =
	    "Online F-Port Mapping";
	/**
	 * The F-Port labels mirror the N-Port ones above, with Online and Secondary added; each is a
	 * separate string, so changing one side does not change the other.
	 */
	public static final String PRIMARY_FPORT_MAPPING =
	    "Primary F-Port Mapping";
	public static final String SECONDARY_FPORT_MAPPING =
	    "Secondary F-Port Mapping";
	public static final String STATIC_FPORT_MAPPING =
	    "Static F-Port Mapping";
	public static final String PORT_TYPE = "Port Type";
	public static final String BOUND_STATUS = "Bound Status";
	public static final String PORT_WWN = "Port WWN";
	/**
	 * The unit is part of the label, so the number shown under it has to be in Gb/s.
	 */
	public static final String SPEED = "Speed (Gb/s)";
	public static final String OCTET_SPEED = "Port Octet Speed";
	public static final String RATE_LIMIT = "Ingress Rate Limit (Gb/s)";
	 /**
	  * Labels the same ingress limit as RATE_LIMIT but in Mb/s, so a value shown under it is 1000
	  * times the Gb/s figure: a limit of 4 Gb/s appears as 4000.
	  */
	 public static final String RATE_LIMIT_IN_MBS = "Ingress Rate Limit(Mb/s)";
	public static final String QOS_STATUS = "QoS Status";
	public static final String AREA_ID = "Area Id";
	public static final String PORT_HEALTH = "Health";
	public static final String PID = "PID";
	public static final String PORT_LICENSED = "Licensed";
	/**
	 * The trailing space is part of the value, so a comparison against trimmed header text will
	 * not match.
	 */
	public static final String TRUNKING_ENABLED = "Trunking ";
	public static final String ADDITIONAL_PORT_INFO = "Additional Port Info";
	public static final String COMPRESSION = "Compression";
	public static final String ENCRYPTION = "Encryption";
	public static final String FEC = "Forward Error Correction";
	public static final String NONDFE = "Non DFE";
	public static final String PHYSICAL_PORT="Physical Port";
	/**
	 * Both end in a space, which lets them be placed before further text: Hyphon followed by
	 * SFP_10G reads "- (10G SFP+) ".
	 */
	public static final String SFP_10G="(10G SFP+) ";
	public static final String Hyphon="- ";
	public static final String TDZ = "Target Driven Zoning Mode";
	public static final String PORT_MEDIA = "Port Media";
	public static final String CSCTL_STATUS = "CSCTL Mode";
	public static final String PORTBEACON_ENABLED = "Port Beaconing";
	/**
	 * Same text as DROP_BTN_LCB, so the column header and the drop-down title read alike.
	 */
	public static final String LINK_CABLE_BEACON = "Port Peer Beacon";
	public static final String COMPRESSION_RATIO = "Compression Ratio";
	public static final String DPORTDWDM = "D-Port over DWDM";
	/**
	 * Nested in an interface, this enum is implicitly public and static, so it is used as
	 * PortConstants.PortCapability without an instance.
	 */
	enum PortCapability {
		/**
		 * Each value is a distinct power of two, so each capability has its own bit and any set
		 * fits in one int without overlap: NPIV_Capable plus C3_Capable is 1 | 32 = 33.
		 */
		NPIV_Capable(1), QOS_Capable(2), RateLimit_Capable(4), EPortLock_Capable(8), CSCTLMode_Capable(16), C3_Capable(32);
		/**
		 * Stores the bit that each constant passes in; all six constants above use this
		 * constructor.
		 */
		PortCapability(int value) {
			this.value = value;
		}

		/**
		 * Delegates to the int constructor with -1; -1 has every bit set in two's complement, so
		 * it is not a single capability bit.
		 */
		PortCapability() {
			this(-1);
		}

		/**
		 * Returns the stored bit for masking, e.g. a mask of 6 ANDed with QOS_Capable.getValue()
		 * gives 2, which is nonzero, so QoS is present, while ANDing with NPIV_Capable gives 0.
		 */
		public int getValue() {
			return this.value;
		}
		/**
		 * Set once by the constructor, and nothing in this enum changes it afterwards.
		 */
		private int value;
	}

	/**
	 * these are constants used to define the column widths in the port table
	 */
	public static final int SLOT_NUMBER_COLUMN_WIDTH = 45,
			PORT_NUMBER_COLUMN_WIDTH = 50, PORT_NAME_COLUMN_WIDTH = 90,
			PORT_STATUS_COLUMN_WIDTH = 80, PORT_TYPE_COLUMN_WIDTH = 80,
			PORT_WWN_COLUMN_WIDTH = 150, SPEED_COLUMN_WIDTH = 70,
			CONTROLLABLE_COLUMN_WIDTH = 70, AREA_ID_COLUMN_WIDTH = 60,
			PORT_HEALTH_COLUMN_WIDTH = 60, PORT_PID_COLUMN_WIDTH = 60,
			PORT_LICENSED_COLUMN_WIDTH = 50,
			PORT_TRUNKABLE_COLUMN_WIDTH = 80,
			ADDITIONAL_PORT_INFO_COLUMN_WIDTH = 100,
			RATE_LIMIT_COLUMN_WIDTH = 70,
			QOS_STATUS_COLUMN_WIDTH = 70;

	/**
	 * these are constants used to refer the port table columns
	 */
	public static final int SLOT_NUMBER_COLUMN = 0,
			PORT_NUMBER_COLUMN = 1, PORT_NAME_COLUMN = 2,
			PORT_STATUS_COLUMN = 3, PORT_HEALTH_COLUMN = 4,
			PORT_TYPE_COLUMN = 5, SPEED_COLUMN = 6, RATE_LIMIT_COLUMN = 7,
			QOS_STATUS_COLUMN = 8, CONTROLLABLE_COLUMN = 9,
			PORT_LICENSED_COLUMN = 10, PORT_TRUNKABLE_COLUMN = 11,
			ADDITIONAL_PORT_INFO_COLUMN = 12;

	/**
	 * The four neighbour detail labels begin with nine spaces, which belong to the value and shift
	 * them right under NEIGHBOUR_DOMAIN wherever the text is shown as is; NPIV_ENABLED keeps a
	 * trailing space the same way.
	 */
	public final static String // used by port properties GUI
			GENERAL = "General", EX_PORT_PROPERTIES = "EX-Port Properties",
			FABRIC_ID = "Fabric Id", INTEROPMODE = "Interopmode",
			FCRROUTERPORTCOST = "FCR Router Port Cost",
			NEIGHBOUR_DOMAIN = "Neighbor Domain",
			NEIGHBOUR_ID = "         ID", NEIGHBOUR_WWN = "         WWN",
			NEIGHBOUR_NAME = "         Name",
			NEIGHBOUR_IP_ADDRESS = "         IPv4 Address",
			NEIGHBOUR_IPV6_ADDRESS ="         IPv6 Address",
			SLOTNUMBER = "Slot Number", PORTNUMBER = "Port Number",
			INTEROPMODE_OBROREN_NATIVE = "Obroren Native",
			INTEROPMODE_OPEN = "Open",
			INTEROPMODE_MCDATA_FABRIC = "McDATA Fabric",
			INTEROPMODE_DOMAIN_ID_MODE = "Domain Id Mode",
			INTEROPMODE_MCDATA_FABRIC_LEGACY = "McDATA Fabric Legacy",
			AUTHENTICATION = "Authentication", REMOTE_PORT = "Remote Port",
			REMOTE_NODE = "Remote Node", PORT_NAME = "Port Name",
			ALLOWED_PORT_TYPE = "Allowed Port Type",
			PORT_PROTOCOL = "Port protocol", PORT_STATUS = "Port Status",
			SPEED_COMBINATION = "Speed Combination",
			MAPPED_NPORTS = "Primary N-Port Mapping",
			SECONDARY_NPORTS = "Secondary Failover N-Port Mapping",
			FAIL_OVER_POLICY = "Failover Policy",
			FAIL_BACK_POLICY = "Failback Policy",
			TRUNK_ID = "Trunk ID",HEALTH="Health",
			SPEED_CONFIGURED = "Speed Configured", BANDWIDTH = "Bandwidth Allocated", LINK_COST = "Link Cost",
			DESIRED_DISTANCE = "Desired Distance (km)", LONG_DISTANCE_MODE = "Long Distance Mode",
			NPIV_ENABLED = "NPIV ", NPIV_LOGIN_LIMIT = "NPIV Max Login",
			DPOD_STATE="DPOD State";

	/**
	 * Button captions; several repeat other constants word for word (BTN_PORTSWAP and PORTSWAP are
	 * both "Swap", BTN_VIEW_DETAILS and VIEW_DETAILS are both "Properties"), so text equality does
	 * not show which constant a caption came from.
	 */
	public final static String // button names
			BTN_RENAME = "Rename", BTN_EDIT = "Edit",
			BTN_VERIFY = "Verify",
			BTN_EDIT_CONFIGURATION = "Edit Configuration",
			BTN_ENABLE = "Port Enable", BTN_DISABLE = "Port Disable",
			BTN_QOS_ENABLE = "QoS Enable", BTN_QOS_DISABLE = "QoS Disable",
			BTN_CSCTL_ENABLE = "CSCTL Enable", BTN_CSCTL_DISABLE = "CSCTL Disable",
			BTN_PERSISTENT_ENABLE = "Persistent Enable",
			BTN_ENABLE_TRUNK = "Trunking Enable",
			BTN_DISABLE_TRUNK = "Trunking Disable",
			BTN_PERSISTENT_DISABLE = "Persistent Disable",
			BTN_ALPA_MAP = "ALPA Map",
			BTN_VIEW_DETAILS = "Properties",
			BTN_ACTIONS = "Actions",
			BTN_REAUTHENTICATE = "Re-Authenticate",
			BTN_PORT_MAPPING_CONFIG = "Configure F-N Port Mappings",
			BTN_PORTGROUPCONFIG = "Configure N-Port Groups",
			BTN_WWN_NPORTCONFIG = "Configure WWN-N Port Mappings",
			BTN_DELETE_PORTWWN="Delete Port WWN",
			BTN_OCTETSPEED_COMBINATION ="Speed Combination",
			BTN_FPORTBBCREDIT = "BB Credit",
			FPORTBBCREDIT_TXT = "Configure F-Port BB Credit",
			BTN_PORTSWAP = "Swap",
			BTN_RESERVE_LICENSE = "Reserve License",
			BTN_RELEASE_LICENSE = "Release License",
			PORT_BB_CREDIT = "F-Port BB Credit",
			BTN_DEVICE_DETAILS = "Device Details",
			BTN_NPIVENABLE = "NPIV Enable",BTN_NPIVDISBALE = "NPIV Disable",
			BTN_NPIVLOGIN = "NPIV Max Login",
			BTN_ROUTERPORTCOST = "Router Port Cost",
			BTN_COMPRESSION_ENABLE = "Compression Enable",
			BTN_COMPRESSION_DISABLE = "Compression Disable",
			BTN_ENCRYPTION_ENABLE = "Encryption Enable",
			BTN_ENCRYPTION_DISABLE = "Encryption Disable",
			BTN_FEC_ENABLE = "Forward Error Correction Enable",
			BTN_FEC_DISABLE = "Forward Error Correction Disable",
			BTN_NON_DFE_ENABLE = "Non DFE Enable",
			BTN_NON_DFE_DISABLE = "Non DFE Disable",
			BTN_TDZ_ENABLE = "Target Driven Zoning Mode Enable",
			BTN_TDZ_DISABLE = "Target Driven Zoning Mode Disable";

	/**
	 * Drop-down group titles; most are the stem of a matching Enable or Disable caption, as
	 * DROP_BTN_QOS "QoS" is to BTN_QOS_ENABLE "QoS Enable".
	 */
	public final static String
		DROP_BTN_QOS = "QoS", DROP_BTN_ALPA = "Persistent ALPA",
		DROP_BTN_CSCTL = "CSCTL", DROP_BTN_BEACON = "Port Beacon",
		DROP_BTN_LCB = "Port Peer Beacon",
		DROP_BTN_NPIV = "NPIV",
		DROP_BTN_TRUNKING = "Trunking",
		DROP_BTN_PERSISTENT = "Persistent Enable / Disable",
		DROP_BTN_PORT ="Enable / Disable",
		DROP_BTN_PID ="Binding",
		DROP_BTN_FPORT_TRUNKING="F-Port",
		DROP_BTN_COMPRESSION="Compression",
		DROP_BTN_ENCRYPTION="Encryption",
		DROP_BTN_FEC="Forward Error Correction",
		DROP_BTN_NON_DFE="Non DFE",
		DROP_TDZ="Target Driven Zoning Mode";

	/**
	 * TDZ_ENABLE and TDZ_DISABLE carry the same text as BTN_TDZ_ENABLE and BTN_TDZ_DISABLE, while
	 * the peer beacon captions here use a lower-case "peer", unlike DROP_BTN_LCB.
	 */
	public final static String
			BTN_PORTBEACON_ENABLE = "Port Beacon Enable",
			BTN_PORTBEACON_DISABLE = "Port Beacon Disable",
			BTN_LCB_ENABLE = "Port peer Beacon Enable",
			BTN_LCB_DISABLE = "Port peer Beacon Disable",
			TDZ_ENABLE = "Target Driven Zoning Mode Enable",
			TDZ_DISABLE = "Target Driven Zoning Mode Disable";

	/**
	 * FMS_MODE_ON_MSG starts with a space and has no subject, so it reads as a sentence only after
	 * an operation name: "Rename" followed by it gives "Rename operation not allowed since FMS
	 * mode is turned on the switch".
	 */
	public final static String // Context menus under actions in port group
		// table
			FMS_MODE_ON_MSG =
					" operation not allowed since FMS mode is turned on the switch",
			NPIVENABLE = "Enable NPIV", NPIVDISABLE = "Disable NPIV",
			NPIVMAXLOGINLIMIT = "NPIV Max Login",
			NPIVMAXLOGINLIMITNOACCESS = "NPIV Max Login[No-Access]";

	/**
	 * Message text shown when selected ports are swapped, under the Binding group whose title is
	 * DROP_BTN_PID.
	 */
	public final static String
			BIND_PID_DISABLE_MSG = "Selected Port(s) are Swapped";

	/**
	 * Unlike the captions in the next group, most of these have no spaces ("PersistentEnable"
	 * against "Persistent Enable"), so the two groups match only by constant, never by text;
	 * VIEW_DETAILS and VIEWDETAILS hold the same value.
	 */
	public final static String // Context menus under actions in port group
	// table
			PORTSWAP = "Swap", DEVICEDETAILS = "DeviceDetails", VIEW_DETAILS = "Properties",
			VIEWDETAILS = "Properties",
			PERSISTENTENABLE = "PersistentEnable",
			EDITCONFIGURATION = "Edit",
			PERSISTENTDISABLE = "PersistentDisable",
			DISABLETRUNK = "DisableTrunk";

	/**
	 * PERSISTENT_DIS and PERSISTENT_DISABLE hold the same text, as do ENABLE_TRUNKING here and
	 * BTN_ENABLE_TRUNK's word order differs, so compare by constant rather than by caption.
	 */
	public final static String

			PERSISTENT_DIS = "Persistent Disable",
			ENABLE_TRUNKING = "Enable Trunking",
			RENAME = "Rename",
			EDIT_CONFIGURATION = "Edit",
			ENABLE = "Enable", DISABLE = "Disable",
			QOS_ENABLE = "QoS Enable", QOS_DISABLE = "QoS Disable",
			PERSISTENT_ENABLE = "Persistent Enable",
			PERSISTENT_DISABLE = "Persistent Disable",
			COMPRESSION_ENABLE = "Compression Enable",
			COMPRESSION_DISABLE = "Compression Disable",
			ENCRYPTION_ENABLE = "Encryption Enable",
			ENCRYPTION_DISABLE = "Encryption Disable",
			FEC_ENABLE = "Forward Error Correcton Enable",
			FEC_DISABLE = "Forward Error Correcton Disable",
			ALPA_MAP="ALPA Map", ENABLE_TRUNK = "Enable Trunk",
			 DISABLE_TRUNK = "Disable Trunk",
			 ENABLETRUNK="EnableTrunk",
			ROUTER_PORT_COST = "Set FCR Router Port Cost",
			ROUTERCOST = "RouterPortCost",
			 REAUTHENTICATE_TOOLTIP = "Initialize Authentication",
			NONDFE_ENABLE = "Non Dfe Enable",
			NONDFE_DISABLE = "Non Dfe Disable";

	/**
	 * The help text lists 0, 1000 and 10,000 as the cost values, and ROUTERCOST_ERRORTEXT is the
	 * matching message for a cost outside that list; the remaining entries are menu and mapping
	 * captions.
	 */
	public final static String ROUTERCOST_HELPTEXT ="Router Port Cost "
			+ "values can be 0, 1000 or 10,000",
			ROUTERCOST_ERRORTEXT ="Invalid Router Port Cost value",
			RESERVE_PORT = "Reserve Port", RELEASE_PORT = "Release Port",
			PORT_MAPPING_TXT = "Configure F-N Port Mappings",
			WWN_NPORT_MAPPING_TXT = "Configure WWN-NPort Mappings",
			PORTGROUPCONFIG_TXT  = "Configure N-Port Groups and Port Group Policy",
			DELETE_PORTWWN = "Delete Port WWN",
			PORTBEACON_ENABLE_TXT = "Port Beacon Enable",
			PORTBEACON_DISABLE_TXT = "Port Beacon Disable",
			LCB_ENABLE_TXT = "Port peer Beacon Enable",
			LCB_DISABLE_TXT = "Port peer Beacon Disable",
			CSCTL_ENABLE = "CSCTL Enable",
			CSCTL_DISABLE = "CSCTL Disable";

	/**
	 * Status and port type texts; OFFLINE is lower case while ENABLED and DISABLED are
	 * capitalised, so a case-sensitive equals against "Offline" fails.
	 */
	public final static String

	ENABLED = "Enabled", DISABLED = "Disabled",
			NOTAPPLICABLE = "N/A", EX_PORT = "EX-Port",
			VEX_PORT = "VEX-Port", VE_PORT = "VE-Port",
			E_PORT = "E-Port", OFFLINE = "offline",
			FCIP = "FCIP", GIGE_PORT = "GIGE-port",
			FC_PORT="FC Port", FC="FC", USB_PORT = "USB-Port",
			TE_PORT = "TE-Port";
	/**
	 * The _VA names are event keys, not labels; GIGE_STATISTICS_VA holds the same text as
	 * GENERAL_VA, so any lookup keyed by the string treats the two events as one.
	 */
	public final static String //some more constants used by port properties GUI
	QSFP_PORT_LABEL="QSFP Port", QSFP_PORT_TYPE="QSFP-Port",
			// these are vaEvent names
			SWITCH_VA = "SwitchInfo", SLOT_VA = "SlotInfo",
			PORT_VA = "PortInfo", GENERAL_VA = "PortGeneralInfo",
			FCOEGENERAL="FCoEGeneralPanel",
			SFP_VA = "PortSFPInfo", QSFP_VA = "PortQSFPInfo", FC_STATISTICS_VA = "PortStatisticsInfo",
			FCIP_STATISTICS_VA = "FCIPPortStatisticsInfo",
			GIGE_STATISTICS_VA = "PortGeneralInfo",
			TUNNEL_VA = "TunnelInfo", FCIP_QOS_TCP_STATS_VA="FCIPQosTcpStatsInfo";
	/**
	 * The length labels state their own units, so a raw reading of 5 stands for 500 m under
	 * LENGTH9U, 50 m under LENGTH50U or LENGTH625U, and 5 m under LENGTHCU; many labels keep
	 * leading or trailing spaces that are part of the value.
	 */
	public final static String	//some more constants used by port properties GUI
	PORT = "Port", SLOT = "Slot", SWITCH = "Switch",
			// these are the names of the left navigation tree nodes
			SFP = "SFP", BASIC = "Basic", ADVANCED = "Advanced",
			// general tab (Left Panel)
			VENDOR_NAME ="Vendor Name ",  VENDOR_OUI="Vendor OUI ", FC_SPEED="FC Speed (Gb/s)",
			Power_On_Time="Power On Time", DISTANCE="Distance ",  UNITNUMBER="Unit Number",
			CHANNEL_INDEX="Channel Index", DEVICE_TECHNOLOGY="Device Technology",
			TYPE="Type ", VENDOR_PN="Vendor PN ", VENDOR_REV="Vendor Rev ",
			SERIAL_NO="Serial No ", DATE_CODE="Date Code ", MEDIA_FORM_FACTOR="Media Form Factor ",
			TYPE_OF_MEDIA="Type of Media ", CONNECTOR="Connector ", WAVE_LENGTH="Wave Length ",
			ENCODING ="Encoding ", LENGTH9U="        Length 9u (Units 100 meters) :",
			LENGTH50U="        Length 50u (Units 10 meters) :",
			LENGTH625U="        Length 62.5u (Units 10 meters) :",
			LENGTHCU="        Length Cu (Units 1 meter) :", DIAGNOSTICS = "Diagnostics",
			MAX_CASE_TENPERATURE="Max Case Temperature", XCEIVER_TEMP="        Xceiver Temp ",
			TX_POWER="        TX Power ", RX_POWER="        RX Power ",

			// statistics tab (bottom)
			PORT_STATISTICS = "Port Statistics",
			DELTA_VALUES = "Delta Values", ABSOLUTE_VALUES = "Absolute Values",
			SHOW = "Show: ",CLEAR_COUNTER = "Clear Counters",
			UPDATE_INTERVAL_IN_SEC = "Update Interval in Secs", LAST_UPDATED = "Last Updated: ",
			 PORT_SPEED="Port Speed :", PORT_TRUNKED="Port Trunked ",
			 IN_BYTES_MB="In Bytes(MB) ", OUT_BYTES_MB="Out Bytes(MB)",
			 IN_FRAMES_MB="In Frames ", OUT_FRAMES_MB="Out Frames ",
			 C2_FRAMES_RCVD="C2 Frames Received", C3_FRAMES_RCVD="C3 Frames Received",
			 LINK_CTRL_FRAMES_RCVD="Link Control Frames Received",
			 MCAST_FRAMES_RCVD="Mcast Frames Received",  MCAST_TIMEOUTS="Mcast Timeouts",
			 MCAST_FRAMES_TRANS="Mcast Frames Transmitted", R_RDY_PRIORITY="Time R_RDY Priority",
			 BB_CRDT_ZERO="Time BB_Credit Zero", ENCD_ERRS_INSIDE_FRAMES="Encd Errs Inside Frames",
			 FRAMES_CRC_ERRORS="Frames with CRC Errs", SHORT_FRAMES="Short Frames",
			 LONG_FRAMES="Long Frames", BAD_END_FRAMES="Bad End-of-Frames",
			 ENCD_ERRS_OUTSIDE_FRAMES="Encd Errs Outside Frames", C3_FRAMES_DISCARD="C3 Frames Discarded",
			LIP_INS="LIP Ins", LIP_OUTS="LIP Outs",
			 LAST_LIP_RCVD="Last LIP Received", FRAMES_REJECTED="Frames Rejected ",
			 FRAMES_BUSIED="Frames Busied ", LINK_FAILURE="Link Failure",
			LOSS_OF_SYNC="Loss of Sync ", LOSS_OF_SIGNAL="Loss of Signal",
			TOTAL_ERRORS="Total Errors ", PORT_CONTROLLABLE="Controllable ",
			PCS_ERROR="PCS Block Errors",
			BYTES="Bytes", BYTES_BPS_AVG="Bytes Bps Avg",
			BYTES_BPS_LIFE_AVG="Bytes Bps Life Avg", COMPRESSED_BYTES="Compressed Bytes",
			COMPRESSED_BYTES_BPS_AVG="Compressed Bytes Bps Avg",
			COMPRESSED_BYTES_BPS_LIFE_AVG="Compressed Bytes Bps Life Avg",

			// tunnel statistics
			STAT_TYPE="Stat Type", OUT_PACKETS="Out Packets",
			OUT_PACKETS_30sAVG="Out Packets 30s Avg", OUT_PACKETS_LIFEAVG="Out Packets Life Avg",
			OUT_BYTES="Out Bytes", OUT_BYTES_30sAVG="Out Bytes 30s Avg",
			OUT_BYTES_LIFEAVG="Out Bytes Life Avg", IN_PACKETS="In Packets",
			IN_PACKETS_30sAVG="In Packets 30s Avg", IN_PACKETS_LIFEAVG="In Packets Life Avg",
			IN_BYTES="In Bytes", IN_BYTES_30sAVG="In Bytes 30s Avg",
			IN_BYTES_LIFEAVG="In Bytes Life Avg", PACKETS_LOST="Packets Lost",
			PACKETS_LOST_RATE="Packets Lost Rate";

	// left panel - upper
	public final static String //used by PortGroupConfigFrame
	N_PORT_CONFIGURATION_TITLE = "N Port Configuration",
			WWN_PORT_CONFIGURATION_TITLE = "WWN Configuration",
	  SELECTED_PORT = "Selected Port :",SELECTED_WWN = "Selected WWN: ",
			SAVE = "Save",
			LOCK_N_PORT = "Lock as N Port", UNLOCK_N_PORT = "Allow as F,U Port",
			PORT_SPEED_CFG_DLG_TITLE = "",
			ENABLE_FAILOVER_POLICY = "Enable N Port Failover Policy",
			ENABLE_FAILBACK_POLICY = "Enable N Port Failback Policy",
			ENABLE_WWN_FAILOVER_POLICY = "Enable Failover Policy",
			ENABLE_WWN_FAILBACK_POLICY = "Enable Failback Policy",
			ENABLE_WWN_RULEENABLE_POLICY= "Enable Rule",
			PRIMARY_MAPPING = "<html><font color =blue>Primary Mappings</font></html>",
			SECONDARY_FAILOVER_MAPPINGS = "<html><font color =blue>"
					+ "Secondary Failover Mappings</font><br><font color=blue>",
			UNMAPPED_PORTS = "UnMapped Ports", ADD = "Add >>",
			REMOVE = "<< Remove", PRIMARY = "Primary",
			PRIMARYF = "PrimaryF",
			SECONDARY = "Secondary",
			SECONDARYF = "SecondaryF",
			STATIC = "Static",
			STATICF = "StaticF",
			SECONDARY_N_PORTS = "Secondary N Ports",
			NO_NPORT_MEMBERSHIP="255",
			AVAILABLE_F_PORTS = "Available F Ports",
			AVAILABLE_WWNS = "Available WWN's",
			PRIMARY_MAPPING_TEXT = "Primary Mappings",
			FAILOVER_MAPPING_TEXT = "Failover Mappings",
			AVAILABLE_PORTS = "Available Ports",
			SELECTED_PORTS_TEXT = "Selected Ports",
			STATIC_MAPPING_TOOLTIP = "Static Mappings",
			N_T0_F_MSG = "All F-Port mapping to this <br>"
					+ "N-Port will be removed",
			F_TO_N_MSG = "The current N-Port Mappings"
					+ " for <br>this F-Port will"
					+ " be removed<br>before locking"
					+ " it as N-Port" ,
					MAPPING_DLG_TITLE = "F-N Port Mapping Configuration",
					WWN_NPORT_MAPPING_DLG_TITLE = "WWN-N Port Mapping Configuration",
	TOOL_TIP_NPORT_FB = "Failover policy is not enabled.",
	TOOL_TIP_NPORT_FB_AUTO_POLICY = "Fail Back can be enabled only\n when Port Group Policy is enabled.";

	/**
	 * Only MAX_AUTO_PARAMS is an array, because the brackets follow its name; entry 0 is the
	 * "Select" prompt, so entry 3 is "Auto Max 8G". The array reference is final, but its elements
	 * can still be reassigned, and every class sees that one array.
	 */
	public static final String AUTO = "Auto Negotiate (Hardware)",
			AUTO_SW = "Auto Negotiate (Software)",
			AUTO_AX = "Auto Negotiate (Hardware) + Retries",
			MAX_AUTO_PARAMS[] = { "Select", "Auto Max 2G", "Auto Max 4G","Auto Max 8G", "Auto Max 16G"};

	/**
	 * Both scales run 0 to 3 as four separate states; unlike PortCapability they are not single
	 * bits (3 would pass a bit test for both 1 and 2), so they are compared with ==.
	 */
	public static final int
		QOS_CAPABILITY_NO = 0,	QOS_CAPABILITY_LIC = 1,
		QOS_CAPABILITY_PLATFORM = 2, QOS_CAPABILITY_YES = 3,
		RATELIMIT_CAPABILITY_NO = 0, RATELIMIT_CAPABILITY_LIC = 1,
		RATELIMIT_CAPABILITY_PLATFORM = 2, RATELIMIT_CAPABILITY_YES = 3;

	/**
	 * Common dialog button captions.
	 */
	public static final String DELETE = "Delete",
			APPLY = "Apply", REFRESH = "Refresh", CLOSE = "Close";

	/**
	 * Dialog titles used with the error, confirmation and information messages below.
	 */
	public static final String ERROR = "Error";

	public static final String CONFIRM = "Confirmation";

	public static final String INFORMATION = "Information";

	/**
	 * The trailing dots on these captions are part of the value.
	 */
	public static final String ADD_PORTGROUP = "Add...";
	public static final String EDIT_PORTGROUP = "Edit/View...";
	public static final String GROUPID = "Port Group ID";
	public static final String GROUPNAME = "Port Group Name";
	public static final String MEMBER_NPORTS = "Member N-Ports";
	public static final String LOGINBALANCING = "Login Balancing";
	public static final String NPORT_REBALANCING = "N Port Auto Rebalancing";
	public static final String FPORT_REBALANCING = "F Port Auto Rebalancing";
	/**
	 * FAILOVER_ENABLE and FABRIC_NAME_MONITOR keep a trailing space, so they do not equal the
	 * policy texts PGRP_POLICY_FAILOVER_ENABLE_TEXT ("Failover") or the padded monitoring text.
	 */
	public static final String FAILOVER_ENABLE = "Failover ";
	public static final String NUN_ENABLE = "N Port Up No Rebalance";
	public static final String FABRIC_NAME_MONITOR = "Fabric Name Monitor ";
	public static final String SEL_MEMBER_NPORTS = "Select Members(N-Port)";

	public static final String PGRP_POLICY_DISABLE_TEXT = "Disable N-port Grouping";
	/**
	 * The leading space and the run of trailing spaces are part of the value and pad the label to
	 * a wider width than the other policy texts.
	 */
	public static final String PGRP_POLICY_AUTO_REBALANCING = " Login Balancing          ";
	public static final String PGRP_POLICY_FPORT_LOGIN_BALANCING_TEXT = "F Port Auto Rebalancing";
	public static final String PGRP_POLICY_NPORT_LOGIN_BALANCING_TEXT = "N Port Auto Rebalancing";
	public static final String PGRP_POLICY_FAILOVER_ENABLE_TEXT = "Failover";
	public static final String PGRP_POLICY_FABRIC_NAME_MONITORING_TEXT = "Fabric Name Monitoring  ";
	public static final String PGRP_POLICY_NUN_TEXT = "N Port Up No Rebalance";
	/**
	 * Failover and failback toggles each come as an Enable and Disable pair with separate text.
	 */
	public static final String PGRP_POLICY_MANUALBALANCE = "Manual Balance";
	public static final String PGRP_POLICY_ENABLE_FAILOVER = "Failover Enable";
	public static final String PGRP_POLICY_DISABLE_FAILOVER = "Failover Disable";
	public static final String PGRP_POLICY_ENABLE_FAILBACK = "Failback Enable";
	public static final String PGRP_POLICY_DISABLE_FAILBACK = "Failback Disable";

	/**
	 * Confirmation asked before a port group delete; the "(s)" covers one or many selected groups.
	 */
	public static final String PG_DEL_CONFIRM = "Are you sure that you want to delete the selected Port Group(s)?";

	/**
	 * The two embedded newlines split this message into three lines wherever line breaks are
	 * honoured.
	 */
	public static final String NO_POLICY_CONFIRM = "Existing N_port groups will be lost.  To save them, please exit this\n"
			+ " dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?";

	public static final String PGRP_DLG_TITLE = "Port Group Configuration";
	public static final String ADD_PGRP_DLG_TITLE = "Add Port Group";
	public static final String EDIT_PGRP_DLG_TITLE = "Edit/View Port Group";
	public static final String PGPOLICY_PNL_TITLE = "Port Group Policy";
	public static final String PG_PNL_TITLE = "Port Groups";

	/**
	 * Error texts for a missing group ID, missing members, a duplicate group ID, and no free
	 * N-Ports for a new group.
	 */
	public static final String PGID_MISS_ERR_MSG = "Please provide Port Group ID";
	public static final String PGMEMBER_MISS_ERR_MSG = "Please provide Member N-Ports";
	public static final String PG_ALREADY_EXIST_ERR_MSG = "Port Group already exists";
	public static final String PG0_NO_MEMBERS = "There are no N-Ports available to create a new Port Group";
	/**
	 * Ends mid-sentence with a trailing space so the upper limit can be appended: adding a limit N
	 * gives "...between 1 and N".
	 */
	public static final String PG_ID_FLD_HELPTEXT = "Only numeric values are allowed for Port Group ID and its range can be between 1 and ";
	public static final String ADD_PORTGROUP_TOOLTIP = "Add new Port Group";
	public static final String EDIT_PORTGROUP_TOOLTIP = "Edit a Port Group";
	public static final String DELETE_PORTGROUP_TOOLTIP = "Delete Port Group(s)";
	/**
	 * A long, 15 * 1000 = 15000; read as milliseconds this is 15 seconds between policy polls.
	 */
	public static final long   POLICY_POLLING_INTERVAL = 15 * 1000;

	/**
	 * AUTO_CONFIGURATION and PGRP_CONFIGURATION are the two policy choices, and the confirmation
	 * message, like NO_POLICY_CONFIRM, uses newlines to split into lines.
	 */
	public static final String PORT_CONFIGURATION_POLICY = "Port Configuration Policy",
		AUTO_CONFIGURATION = "Automatic", PGRP_CONFIGURATION = "Advanced",
		AUTO_POLICY_CONFIRMATION_MSG = "Existing Access Gateway configurations will be over-written. "
		+ "To save them,\nplease exit this dialog and "
		+ "perform a config upload from Switch Admin before proceeding.\n"
		+ "Do you want to continue?";


	/**
	 * The BTN_ forms prefix the Binding group title: DROP_BTN_PID "Binding" followed by " Bind
	 * PID" gives BTN_BIND_PID; CONFIGURE_TRUNKAREA and BTN_CONFIGURE_TRUNKAREA share one text.
	 */
	public static final String
			CONFIGURE_TRUNKAREA = "F-Port Trunking",
			BTN_CONFIGURE_TRUNKAREA = "F-Port Trunking",
			BIND_PID = "PID Bind(Alt+Y)",
			UNBIND_PID="PID Un-Bind(Alt+Z)",
			BTN_BIND_PID ="Binding Bind PID",
			BTN_UNBIND_PID ="Binding Un-Bind PID";


	/**
	 * Column labels for the trunk area table.
	 */
	public static final String TRUNK_INDEX = "Trunk Index",	MASTER_PORT = "Master Port",
			LOGICAL_PORT_WWN = "Logical Port WWN",
			TRUNK_PORT_STATE = "Trunk Port State",
			TRUNK_AREA = "Trunk Area";

	/**
	 * TRUNK_STATUS holds "Port Status", the same text as PORT_STATUS, so the two headers read
	 * alike.
	 */
	public static final String
			PORT_INDEX = "Port Index", PORT_ID = "Port Id",
			FPORT_BBCREDIT = "BB Credit(F-Port)",
			CONNECTED_DEVICES = "Connected Devices", FCOE_STATISTICS="Statistics",
			TRUNK_STATUS = "Port Status";


	/** these are CEE interface related UI constants */
	public static final String CEE_BTN_INTERFACE = "Interface",
			CEE_BTN_ENABLE = "Enable Interface",
			CEE_BTN_DISABLE = "Disable Interface",
			CEEGENERAL="General",
			CEESFP="SFP",
			BTN_SAVE = "Save Configuration",
			CEESTATISTICS="Statistics";

	/**
	 * Tooltip texts for ports that cannot be locked as E or L ports; the 56-63 range is part of
	 * the message only.
	 */
	public static final String
		E_PORT_LOCK_NOT_SUPPORTED_TOOLTIP =
			"Cannot configure the upper(56-63) ports of the selected Quattro blade as E ports",
		L_PORT_LOCK_NOT_SUPPORTED_TOOLTIP =
			"Selected port does not support to configure as L port";

	// Octet speed combination
	public static final String
		OCTET_0_SUPPORTED_SPEED = "1 (Auto or Fixed 16G/8G/4G/2G)",
		OCTET_1_SUPPORTED_SPEED = "2 (Auto or Fixed 10G/8G/4G/2G)",
		OCTET_2_SUPPORTED_SPEED = "3 (Auto or Fixed 16G/10G)";
	/**
	 * The leading digit numbers each octet option, and options 2 and 3 here are labelled Invalid,
	 * so only option 1 names usable speeds in this set.
	 */
	public static final String
		OCTET_1_EXT_SUPPORTED_SPEED = "1 (Auto or Fixed 8G/4G/2G)",
		OCTET_2_EXT_SUPPORTED_SPEED = "2 (Invalid)",
		OCTET_3_EXT_SUPPORTED_SPEED = "3 (Invalid)";

	/**
	 * The number in brackets matches the array index: fillWord[2] is "IDLE-ARBFF(2)", so the index
	 * can be used directly as the setting value. Like any array here, its elements can be
	 * reassigned.
	 */
	public static final String[] fillWord = { "IDLE-IDLE(0)", "ARBFF-ARBFF(1)", "IDLE-ARBFF(2)",
		"AA-THEN-IA(3)" };
	/**
	 * Same index-to-label rule as fillWord: index 0 is "IDLE(0)" and index 1 is "Arbitary(1)".
	 */
	public static final String vclinkInit[] = { "IDLE(0)", "Arbitary(1)"};


	/**
	 * Another set of octet speed options with the same leading 1 or 2 numbering as the sets above
	 * but narrower speed lists; which set applies is decided by the code that reads them.
	 */
	public static final String FALCON3_CU_OCTET_0_SUPPORTED_SPEED =
		"1 (Auto or Fixed 16G/8G)",
		FALCON3_CU_OCTET_1_SUPPORTED_SPEED="2 (Auto or Fixed 10G/8G)",
		FALCON3_OCTET_0_SUPPORTED_SPEED = "1 (Auto or Fixed 16G/8G/4G)",
		FALCON3_OCTET_1_SUPPORTED_SPEED="2 (Auto or Fixed 10G/8G/4G)";
}
