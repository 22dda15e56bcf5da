/*
 * Gathers shared constants for the zoning and name-server screens: mode and status codes, commit
 * choices, polling intervals, midfile section markers and keys, zoning-data keys, name-server data
 * keys, and table column layouts with tooltips. Every field of an interface is implicitly public,
 * static and final, so a class that implements it can use these names unqualified. The arrays are
 * final references only, so code that writes into an element changes it for every user. Many
 * groups are parallel: an int constant picks a slot in an array, or several arrays describe the
 * same columns, so their lengths and orders must change together.
 */
package com.obroren.web.zoning;

public interface ZoneConstants {
		
	/* Constants for zoning Mode
	*/
	int PORT_ZONING = 0;
	/**
	 * Modes are the consecutive values 0 to 5, with PORT_ZONING at 0, so an int field left at its
	 * Java default reads as port zoning.
	 */
	int WWN_ZONING  = 1;
	int DEVICE_ZONING = 2;
	int MIXED_ZONING  = 3;
	int PROTOCOL_ZONING = 4;
	int LUN_ZONING = 5;
	
	
	/* status codes for loading fabric/switch zoning info
	*/
	int LOAD_FABRIC_SUCCEEDED = 0;
	/**
	 * Zero means success, while 1 and 2 tell a fabric-wide failure apart from a failure on one
	 * switch.
	 */
	int LOAD_FABRIC_FAILED = 1;
	int LOAD_SWITCH_FAILED = 2;
	
	/*commit types
	*/
	int COMMIT_SAVE = 0;
	/**
	 * Each commit code from 0 to 6 is also the index of its label in COMMIT_TYPE, so a new commit
	 * type needs its string added at the same position.
	 */
	int COMMIT_ENABLE = 1;
	int COMMIT_DISABLE = 2;
	int COMMIT_CLEAR = 3;
	int COMMIT_NOACCESS = 4;
	int COMMIT_ALLACCESS = 5;
	int COMMIT_SAVE_ENABLE =6;
	
	/**
	 * Label table indexed by the COMMIT_ constants; for example COMMIT_TYPE[COMMIT_DISABLE] is
	 * COMMIT_TYPE[2], "Disable Zoning", and COMMIT_TYPE[COMMIT_SAVE_ENABLE] is slot 6, the last of
	 * the seven.
	 */
	String[]  COMMIT_TYPE  = { "Save Zone Database Only",
		                       "Enable Config",
							   "Disable Zoning",
							   "Clear All",
							   "Default Zoning-No Access",
							   "Default Zoning-All Access",
							   "Save Zone Database and Enable Zone Config" 
					            };
	
	/*end of commit types
	*/
	
	String PARAM_SIMULATION = "simulation";
	
	/* values of zoning_requestType
	*/
	int  ALL = 0;
	/**
	 * Request types are 0, 1 and 2, with ALL at 0.
	 */
	int  PORT_ONLY = 1;
	int  NODE_ONLY = 2;
	
	
	/* Polling interval types
	*/
	int[] DEFAULT_POLLING_INTERVAL = { 10*1000, 10*1000, 15*1000 };
	/**
	 * Both this array and DEFAULT_POLLING_INTERVAL above hold milliseconds and are indexed by the
	 * three _POLLING_INTERVAL constants below. For the commit-status slot, index 1, the default is
	 * 10*1000 = 10000 ms and the minimum is 1*1000 = 1000 ms, while slots 0 and 2 keep default and
	 * minimum equal at 10000 and 15000 ms.
	 */
	int[] MINIMUM_POLLING_INTERVAL = { 10*1000,   1*1000, 15*1000 };
	/**
	 * These three indexes, 0 to 2, select the same slot in DEFAULT_POLLING_INTERVAL,
	 * MINIMUM_POLLING_INTERVAL and POLLING_PROPERTIES, so all three arrays must stay three long
	 * and in this order.
	 */
	int ZONING_STATUS_POLLING_INTERVAL = 0;
	int COMMIT_STATUS_POLLING_INTERVAL = 1;
	int NAMESERVER_MIN_POLLING_INTERVAL = 2;
	
	/**
	 * Property names in the same index order as the interval arrays;
	 * POLLING_PROPERTIES[COMMIT_STATUS_POLLING_INTERVAL] is
	 * "ZoneAdmin.CommitStatusPolling.Interval".
	 */
	String[]   POLLING_PROPERTIES = { "ZoneAdmin.ZoneDataPolling.Interval",
		                              "ZoneAdmin.CommitStatusPolling.Interval",
									  "NameServer.NSDataPolling.Interval"
		                         };
	

	/* valid Value ranges
	*/
	/* Grid cells of the "Add Other" button below the panels' member buttons
	*/
	int BTN_ROW_SIXTEEN  = 16;
	int BTN_COL_THIRTEEN = 13;

	/**
	 * Ports span 0 to 255 inclusive, 256 values; domains start at 1 and stop at 239, so 0 is a
	 * valid port but not a valid domain.
	 */
	int MIN_VALID_PORT_NUMBER   =    0;
	int MAX_VALID_PORT_NUMBER   =  255;
	int MIN_VALID_DOMAIN_NUMBER =    1;
	int MAX_VALID_DOMAIN_NUMBER =  239;
	
	
	/*  
	    Begin section for Zone Midfiles
	*/
	String DEFAULT_BEGIN_DELIM = "--BEGIN";
	/**
	 * Every section marker below starts with DEFAULT_BEGIN_DELIM or DEFAULT_END_DELIM, so a test
	 * on the prefix alone matches the start or end of any section, not one particular kind.
	 */
	String DEFAULT_END_DELIM   = "--END";
	
	//for ZoneInfoMidFile
	String BEGIN_ZONE_INFO = "--BEGIN ZONE INFO";
	String END_ZONE_INFO   = "--END ZONE INFO";
	
	//for ZoneChangeMidFile
	String BEGIN_ZONE_CHANGE = "--BEGIN ZONE CHANGE";
	String END_ZONE_CHANGE   = "--END ZONE CHANGE";
	String KEY_ZONE_CHANGE   = "LastZoneChangeTime";

	//for nameserverChangeMidFile
	String KEY_NS_CHANGE     =  "lastChanged";
	/**
	 * The change markers spell "NS_CHANGES" with an underscore, while BEGIN_NS_INFO and
	 * END_NS_INFO spell "NS INFO" with a space; the exact spelling matters wherever a line is
	 * matched against them.
	 */
	String BEGIN_NS_CHANGE   = "--BEGIN NS_CHANGES";
	String END_NS_CHANGE     = "--END NS_CHANGES";
	
	String BEGIN_NS_INFO = "--BEGIN NS INFO";
	String END_NS_INFO   = "--END NS INFO";

	//for Zone Transaction info
	String BEGIN_ZONE_TXN_INFO = "--BEGIN ZONE_TXN_INFO";
	String END_ZONE_TXN_INFO   = "--END ZONE_TXN_INFO";
	/**
	 * Keys of the zone transaction section. TXN_DONE and TXN_ABORTABLE are values rather than
	 * keys, and TXN_ABORTABLE is an int while every key is a string.
	 */
	String KEY_ZONE_TXNID      = "txnId";
	String KEY_ZONE_OPEN_TXNID = "openTxnId";  //key for open transaction id
	String KEY_ZONE_OPEN_TXN_OWNER = "openTxnOwner"; //key for open transaction owner
	String KEY_TXN_START_TIME  = "txnStartTime";  //key for txn start time
	String KEY_TXN_END_TIME    = "txnEndTime";  //key for txn end time
	String KEY_OPEN_TXN_ABORTABLE = "openTxnAbortable"; // key for the open TXN abortable
	String KEY_TXN_ERROR_CODE = "errorCode";
	String KEY_TXN_ERROR_MSG = "errorMessage";
	String KEY_TXN_STATUS = "status";
	String TXN_DONE = "done";
	int TXN_ABORTABLE = 1;

	/* End of zone Midfiles
	 */
	
	
	/*  Keys in Zoning Data /hashtable
	*/
	String KEY_ZONE_FEATURES = "ZoneFeatures";
	/**
	 * Keys for the zoning data table mix naming styles, for example "AL_PAList", "isFabricSecured"
	 * and "FCS", and String keys match case-sensitively, so lookups should use these constants
	 * rather than retyped text.
	 */
	String KEY_FABRIC_NAME   = "FabricName";
	String KEY_ZONE_LICENSE  = "ZoneLicense";
	String KEY_QL_LICENSE    = "QuickLoopLicense";
	String KEY_ALPA_LIST     = "AL_PAList";
	String KEY_IS_SECURED_FABRIC = "isFabricSecured";
	String KEY_IS_PRIMARY_FCS    = "isPrimaryFcs";
	String KEY_IS_FCS            = "FCS";
	
	/* keys used inside Zoning data using SwitchInfo midfiles
	*/
	String KEY_DOMAIN_ID    = "domainid";
	/**
	 * Keys filled from switch-info midfiles; none of them equals any key in the group above.
	 */
	String KEY_SWITCH_NAME  = "switchname";
	String KEY_SWITCH_WWN   =  "worldname";
	String KEY_SWITCH_IP    = "switchetherIP";
	String KEY_SWITCH_FCIP  = "switchfcIP";
	String KEY_MAX_PORT     =  "maxPort";
	String KEY_SUB_SWITCH   =  "subSwitch";
	String KEY_SWITCH_TYPE  = "switchType";
	String KEY_USERPORT_LIST = "portlist";
	String KEY_AREA_LIST     = "areaidlist";
	String KEY_PORTNAME_LIST = "portnamelist";
	
	
	
	/*  destination types for port zone accessibility
	 */
	 int AD_DIRECT_PORT = 0;
	 /**
	  * Four destination kinds, 0 to 3, split by direct versus indirect and by port versus device.
	  */
	 int AD_INDIRECT_PORT = 1;
	 int AD_DIRECT_DEVICE = 2;
	 int AD_INDIRECT_DEVICE = 3;
	 
	 
	/* zoneable states
	 */
	 int ZONEABLE_STATE_NO  = 0;
	 /**
	  * No and yes are 0 and 1.
	  */
	 int ZONEABLE_STATE_YES = 1;
	 
	 
	 /* Default values
	 */
	 String DEFAULT_ZONE_DB_NAME      = "defaultZoneDB";
	 String DEFAULT_AD_NAME           = "defaultAD";
	 String DEFAULT_FABRIC_NAME       = "defaultFabric";
	 /**
	  * A compile-time constant built from the AD name, fabric name and zone database name joined
	  * by semicolons, giving "defaultAD;defaultFabric;defaultZoneDB"; changing the part order or
	  * the separator changes the identifier.
	  */
	 String DEFAULT_ZONE_DB_UNIQUE_IDENTIFIER  = DEFAULT_AD_NAME + ";" + DEFAULT_FABRIC_NAME + ";" + DEFAULT_ZONE_DB_NAME;
	 
	 /**
	  * Plain display text such as "Switch Ports" and "Hosts"; none of these labels appears as a
	  * key elsewhere in this interface.
	  */
	 String  WWN_NODE_LABEL  = "WWNs";
	 String  SWITCHPORTS_NODE_LABEL = "Switch Ports";
	 String  ALIASES_NODE_LABEL    = "Aliases";
	 String  CONFIGURATIONS_NODE_LABEL = "Configurations";
	 String  ZONES_NODE_LABEL = "Zones";
	 String HOST_AND_TARGET_LABEL = "Devices acting as both Host & Storage";
	 String UNKNOWN_NODES_LABEL = "Unknown Members";
	 String HOST_LABEL = "Hosts";
	 String TARGET_LABEL = "Targets";
	 
	 String defaultConfig = "d__efault__Cfg";
	 
		 
	 /* 
	 	midfiles parsing tags
	 */	
	
	char CFG = 1;  // cfgtoken
	/**
	 * These tags, starting with CFG above, are the char codes 1 to 7, not the digit characters '1'
	 * to '7', so a parser must compare against these values directly.
	 */
	char ZONE = 2;                     // ztoken
	char ALIAS = 3;                    // atoken
	char QLP = 4 ;                    //qltoken
	char CFG_END = 5  ;              //edtoken
	char IPO = 6      ;               //pitoken
	char ENABLE = 7;	
	/*
	 *  switch info midfile parsing tags
	 */
	int DOMAIN= 0;
	/**
	 * Field positions 0 to 10 in a switch-info record; SWITCH_INFO_MAX_FIELDS is 11, the count of
	 * fields and one past the last index, so it fits as an array size or loop bound.
	 */
	int DOMAIN_NAME = 1;
	int DOMAIN_WWN = 2;
	int ETHER_IP  = 3;
	int FC_IP = 4;
	int MAX_PORT = 5;
	int USER_PORTS = 6;
	int PORT_NAMES = 7;
	int TYPE = 8;
	int POSITION = 9;
	int AREAS = 10;
	int SWITCH_INFO_MAX_FIELDS = 11;
	
	
	/*
	 * 	constants used by name server client
	 */
		
	/*  NS_INITIATOR name value VALUES
	*/
	String NS_INITIATOR_VALUE = "Initiator";
	/**
	 * Four display values for host versus target, including a combined "Initiator+Target" and an
	 * unknown case; unlike the NS_ keys below, none contains a dot.
	 */
	String NS_TARGET_VALUE = "Target";
	String NS_INITIATOR_AND_TARGET_VALUE = "Initiator+Target";
	String NS_UNKNOWN_VALUE = "Unknown(initiator/target)"; 	
	
	
	/*  NS_ prefixes for keys in the 2D NS_Data table
	*/
	String NS_DOMAIN = "deviceport.domain";
	/**
	 * The keys split by prefix into node-level ones under "node." and port-level ones under
	 * "deviceport."; NS_INITIATOR is the key "node.hostVsTarget", not the value NS_INITIATOR_VALUE
	 * above.
	 */
	String NS_NODEWWN= "node.wwn";
	String NS_PORTWWN= "deviceport.portwwn";
	String NS_INQNAME= "node.inqname";
	String NS_FDMINAME= "node.fdmihostname";
	String NS_PORTNUM= "deviceport.portnum";
	String NS_PORTID= "deviceport.portid";
	String NS_PORTTYPE ="deviceport.porttype";
	String NS_FC4TYPE = "deviceport.fc4type";
	String NS_COS= "deviceport.cos";
	String NS_FXPNAME= "deviceport.fxpname";
	String NS_IPPORT= "deviceport.ipport";
	String NS_HARDADDR= "deviceport.hardaddr";
	String NS_NODECAPABILITY = "node.Capability";
	String NS_VENDOR = "node.vendor";
	String NS_INITIATOR = "node.hostVsTarget";
	String NS_VIRTUAL = "node.physicalVsVirtual";
	String NS_PORTSYMBOLICNAME = "deviceport.portSymbolicName";
	String NS_PORTINDEX = "deviceport.portIndex";
	String NS_SHAREDAREA = "deviceport.portsharedArea";
	
	
	/* Row labels
	*/
	String NS_INFO_KEYS[] = { NS_DOMAIN,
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
	                          NS_FDMINAME,
							  NS_PORTSYMBOLICNAME,
							  NS_PORTINDEX,
							  NS_SHAREDAREA
							 
                      };
	   
	/**
	 * Each _INDX constant is the position of its key in NS_INFO_KEYS, 0 to 19 over twenty keys;
	 * for example NS_INFO_KEYS[NS_VENDOR_INDX] is NS_INFO_KEYS[13], NS_VENDOR. This row order
	 * differs from the column order of NS_COLUMN_NAMES, so the two index sets must not be mixed.
	 */
	int NS_DOMAIN_INDX = 0;
	int NS_NODEWWN_INDX =1;
	int NS_PORTWWN_INDX = 2;
	int NS_INQNAME_INDX = 3;
	int NS_PORTNUM_INDX = 4;
	int NS_PORTID_INDX = 5;
	int NS_PORTTYPE_INDX =6;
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
	int NS_PORTSYMBOLICNAME_INDX = 17;
	int NS_PORTINDEX_INDX = 18;
	int NS_SHAREDAREA_INDX = 19;
	
	/*  constants associated with the columnns. name, data etc..
	 */
	int PID_COL_IN_NS_TABLE = 2;
	/**
	 * Twenty-one column headers in table order; NS_COLUMN_WIDTH, NS_COLUMN_TOOLTIPS and the
	 * NS_..._COL indexes all follow this order, and PID_COL_IN_NS_TABLE above equals NS_PID_COL,
	 * both 2, the "Port ID" header. The node capability and port symbolic name keys have no column
	 * here, while the two membership columns have no NS key.
	 */
	String NS_COLUMN_NAMES[]={"Domain", 
						      "Port #",
						      "Port ID", 
						      "Port Type", 
						      "Device Port WWN",
						      "Device Node WWN", 
						      "Device Name", 
							  "FDMI Host Name", 
						      "WWN Company ID", 
						      "NPIV(or)Virtual(or)Physical", 
							  "Host vs. Target", 
							  "Member Of Zones", 
							  "Member Of Aliases", 
							  "FC4 Type", 		
						      "Class Of Service", 
						      "Fabric Port Name", 
						      "Fabric Port WWN", 
						      "Port IP Address", 
						      "Hard Address",
						      "Port Index",
							  "Shared Area"
	                          };
	
	/**
	 * One width per header, 21 values in header order; for example "Device Name" at index 6 gets
	 * 220.
	 */
	int NS_COLUMN_WIDTH[]={70, 50, 70, 70, 150, 150, 220, 220, 100,100, 100, 200, 200, 80, 90, 160, 150, 80, 80, 80, 80};
	
	/**
	 * Pairs a column header with the NS key whose value fills it. Headers with no NS key, namely
	 * "Member Of Zones", "Member Of Aliases" and "Fabric Port Name", pair with themselves, while
	 * "Fabric Port WWN" reads NS_FXPNAME.
	 */
	String NS_COLUMN_NAME_KEY_MAP[][] = { 
			{"Domain", NS_DOMAIN},
			{"Port #",
				NS_PORTNUM},
			{"Port ID",
				NS_PORTID},
			{"Port Type", 
				NS_PORTTYPE},
			{"Device Port WWN",
				NS_PORTWWN},
			{"Device Node WWN", 
				NS_NODEWWN},
			{"Device Name", 
				NS_INQNAME},
			{"FDMI Host Name", 
				NS_FDMINAME},
			{"WWN Company ID", 
				NS_VENDOR},
			{"Virtual vs. Physical", 
				NS_VIRTUAL},
			{"Host vs. Target", 
				NS_INITIATOR},
			{"Member Of Zones", 
				"Member Of Zones"},
			{"Member Of Aliases", 
				"Member Of Aliases"},
			{"FC4 Type", 
				NS_FC4TYPE},
			{"Class Of Service",
				NS_COS},
			{"Fabric Port Name", 
				"Fabric Port Name"},
			{"Fabric Port WWN", 
				NS_FXPNAME},
			{"Port IP Address", 
				NS_IPPORT},
			{"Hard Address", 
				NS_HARDADDR},
			{"Port Index", 
				NS_PORTINDEX},
			{"Shared Area", 
				NS_SHAREDAREA}
	};
		
	
	/*
	 * 	Indices of columns in the Name Server Table
	 */
	int NS_DOMAIN_COL   =  0;
	/**
	 * Column positions 0 to 20 in the same order as NS_COLUMN_NAMES; NS_PID_COL equals
	 * PID_COL_IN_NS_TABLE.
	 */
	int NS_PORTNUM_COL  =  1;
	int NS_PID_COL      =  2;
	int NS_PORTTYPE_COL =  3;
	int NS_PWWN_COL     =  4;
	int NS_NWWN_COL     =  5;
	int NS_DEVICENAME_COL= 6;
	int NS_FDMINAME_COL  = 7;
	int NS_VENDOR_COL    = 8;
	int NS_VIRTUAL_COL   = 9;
	int NS_HOST_COL      = 10;
	int NS_ZONEMEMBER_COL= 11;
	int NS_ALIASMEMBER_COL=12;
	int NS_FC4TYPE_COL   = 13;
	int NS_COS_COL       = 14;
	int NS_PORTNAME_COL  = 15;
	int NS_FABRICPORTWWN_COL=16;
	int NS_IPADDR_COL       =17;
	int NS_HARDADDR_COL     =18;
	int NS_PORTINDEX_COL     =19;
	int NS_SHAREDAREA_COL    =20;
	
	
	
	
	
	/*  Constants needed to display DetailView of a device in Host Vs Zone view from Name Server
		Left colum tells us which rows to be displayed in the device detail view in the first column
		right column tells us which rows to be displayed in the right column.
	*/
	
	
	int  DETAIL_VIEW_LEFT_COL_INDEX[]={4, 5, 3, 6, 7, 8, 9, 10, 13,20};
	/**
	 * Entries are NS_..._COL indexes. The left list holds ten columns led by port WWN (4), node
	 * WWN (5) and port type (3), and the right list holds nine led by domain (0), port number (1)
	 * and port ID (2). Together they cover nineteen of the 21 columns, leaving out the zone and
	 * alias membership columns 11 and 12.
	 */
	int  DETAIL_VIEW_RIGHT_COL_INDEX[]={ 0, 1, 2, 16, 15, 14, 17, 18, 19};
	
	/*  Zone devices column names; only these columns are shown
	 */
	String[] ZONE_DEVICES_COLUMN_NAMES = { "Domain", 
			"Port #",
			"Port ID", 
			"Port Type", 
			"Device Port WWN",
			"Device Node WWN", 
			"Device Name", 
			"WWN Company ID"
			}; 
	
	
	/**
	 * The same eight headers as ZONE_DEVICES_COLUMN_NAMES in the same order, each paired with its
	 * NS key; ZONE_DEVICES_COLUMN_WIDTH below gives eight widths in that order too.
	 */
	String[][] ZONE_DEVICES_COLUMN_NAME_KEY_MAP = { 
		{"Domain",
			NS_DOMAIN},
		{"Port #",
			NS_PORTNUM},
		{"Port ID",
			NS_PORTID},
		{"Port Type", 
			NS_PORTTYPE},
		{"Device Port WWN",
			NS_PORTWWN},
		{"Device Node WWN", 
			NS_NODEWWN},
		{"Device Name", 
			NS_INQNAME},
		{"WWN Company ID", 
			NS_VENDOR}
	};
	
	int[] ZONE_DEVICES_COLUMN_WIDTH = {65, 35, 40, 55, 120, 120, 200, 120};	
	
	
	
	/*  Unnamed devices column names
	*/
	
	String[] UNNAMED_DEVICE_COLUMN_NAMES = { "Device Port WWN",
			"Port ID", 
			"Domain", 
			"Port #",
			"Port Type", 
			
			"Device Node WWN", 
			"Device Name", 
			"FDMI Host Name", 
			"WWN Company ID", 
			"Virtual vs. Physical",
			"Host vs. Target"
			}; 
	
	/**
	 * Eleven entries in the order of UNNAMED_DEVICE_COLUMN_NAMES, led by the port WWN rather than
	 * the domain as in the full table; UNNAMED_DEVICE_COLUMN_WIDTH gives that first column 150.
	 */
	String[][] UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP = { 
		{"Device Port WWN",
			NS_PORTWWN},
		{"Port ID",
			NS_PORTID},
		{"Domain",
			NS_DOMAIN},
		{"Port #", 
			NS_PORTNUM},
		{"Port Type",
			NS_PORTTYPE},
		{"Device Node WWN", 
			NS_NODEWWN},
		{"Device Name", 
			NS_INQNAME},
		{"FDMI Host Name", 
			NS_FDMINAME},
		{"WWN Company ID", 
			NS_VENDOR},
		{"Virtual vs. Physical", 
				NS_VIRTUAL},
		{"Host vs. Target", 
				NS_INITIATOR}
	};
	
	
	int[] UNNAMED_DEVICE_COLUMN_WIDTH = {150, 70, 70, 50, 70, 150, 220, 220, 100 , 100 , 100};	
	
	
	/* DeviceAliases column names 
	 * */
	
	String[] DEVICE_ALIAS_COLUMN_NAMES = { "Device Port WWN",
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
			"Host vs. Target"
			}; 
	
	
	/**
	 * Twelve entries: the unnamed-device layout with "Zone Alias" inserted at index 1, which pairs
	 * with itself because no NS key supplies it.
	 */
	String[][] DEVICE_ALIAS_COLUMN_NAME_KEY_MAP = { 
		{"Device Port WWN",
			NS_PORTWWN},
		{"Zone Alias",
			"Zone Alias"},
		{"Port ID",
			NS_PORTID},
		{"Domain",
			NS_DOMAIN},
		{"Port #", 
			NS_PORTNUM},
		{"Port Type", 
				NS_PORTTYPE},
		{"Device Node WWN", 
			NS_NODEWWN},
		{"Device Name", 
			NS_INQNAME},
		{"FDMI Host Name", 
			NS_FDMINAME},
		{"WWN Company ID", 
			NS_VENDOR},
		{"Virtual vs. Physical", 
			NS_VIRTUAL},
		{"Host vs. Target", 
			NS_INITIATOR}
	};
	
	
	/**
	 * Twelve widths in header order; the port WWN and alias columns at indexes 0 and 1 both get
	 * 150.
	 */
	int[] DEVICE_ALIAS_COLUMN_WIDTH = {150, 150, 70, 70, 50, 70, 150, 220, 220, 100 , 100, 100};


	String[] OFFLINE_DEVICE_COLUMN_NAMES = { "WWN Company ID", 
											 "WWN"
											 }; 


	/**
	 * Two widths for the two offline-device columns; the replace table below pairs its two headers
	 * with two widths the same way.
	 */
	int[] OFFLINE_DEVICE_COLUMN_WIDTH = {200, 205};


	String[] OFFLINE_DEVICE_REPLACE_COLUMN_NAMES = { "WWN To Be Replaced", 
													 "New WWN"
													 }; 


	int[] OFFLINE_DEVICE_REPLACE_COLUMN_WIDTH = {205, 200};

	/* Component tooltips
	*/
	
	/*  Common
	*/
	String AUTO_REFRESH_TOOLTIP = "Check to enable Auto Refresh. Un-check to disable Auto Refresh.";
	String AUTO_REFRESH_INTERVAL_TOOLTIP = "Enter the number of seconds for the refresh interval if Auto Refresh is checked.";
	String REFRESH_BUTTON_TOOLTIP = "Select to refresh the window immediately.";
	
	/*
	 * tool tips for The name server
	 */
	
	String NS_CLOSE_BUTTON_TOOLTIP   = "Select to close the window.";
	String NS_PRINT_BUTTON_TOOLTIP   = "Select to print the Name Server entries.";
	String NS_DETAIL_BUTTON_TOOLTIP  = "Select device from the table to view detailed information in a pop up window.";
	String NS_ACCESS_BUTTON_TOOLTIP  = "Select device from the table to view its zone-accessible devices.";
	String NS_DOMAIN_COL_TOOLTIP      = "The domain ID of the switch to which the device is connected.";
	String NS_PORT_COL_TOOLTIP       =  "The number of the switch port to which the device is connected.";
	String NS_PORTNAME_COL_TOOLTIP   = "Displays the name of the port."; 
	String NS_PORTID_COL_TOOLTIP     = "The port ID of the device (24-bit hexadecimal value).";
	String NS_PORTTYPE_COL_TOOLTIP   = "The port type of the device.";
	String NS_FABRIC_PORT_WWN_COL_TOOLTIP = "The worldwide name of the fabric port.";
	String NS_DEVICE_PORT_WWN_COL_TOOLTIP = "The worldwide name of the device port.";
	String NS_DEVICE_NODE_WWN_COL_TOOLTIP = "Displays the worldwide name of the device node.";
	String NS_DEVICE_NAME_COL_TOOLTIP =     "Displays the symbolic name of the device assigned through the SCSI inquiry command.";
	String NS_FC4TYPE_COL_TOOLTIP     =  "Displays the Fibre Channel FC4 layer types supported by the device, such as IP or FCP.";
	String NS_COS_COL_TOOLTIP         =  "Displays the Fibre Channel classes of service supported by the device.";
	String NS_PORT_IP_ADDR_COL_TOOLTIP = "Displays the IP address of the fabric port.";
	String NS_HARD_ADDR_COL_TOOLTIP    = "Displays the hard address of the fabric port.";
	String NS_ZONE_MEMBER_COL_TOOLTIP  = "Displays the zones to which this device belongs.";
	String NS_ALIAS_MEMBER_COL_TOOLTIP = "Displays the aliases to which this device is assigned to, at both device port & node levels.";

	String NS_VENDOR_COL_TOOLTIP = "Displays the vendor company based on device WWN.";
	String NS_VIRTUAL_VS_TARGET_COL_TOOLTIP = "Identify type of the device: virtual or physcial.";
	String NS_HOST_VS_TARGET_COL_TOOLTIP = "Identify type of the device: host or target.";
	String NS_FDMI_HOST_NAME_COL_TOOLTIP = "Displays the FDMI host name of the device.";
	/**
	 * A label rather than a tooltip, and not part of NS_COLUMN_TOOLTIPS.
	 */
	String NS_ISCSI_VIRTUALINITIATOR 	  = "iSCSI Virtual Initiator"; 
	String NS_PORT_INDEX_TOOLTIP = "Displays the port Index of the device.";
	String NS_SHARED_AREA_TOOLTIP = "Displays the shared area of the device.";


	/**
	 * Twenty-one tooltips indexed by the NS_..._COL constants; for example
	 * NS_COLUMN_TOOLTIPS[NS_HOST_COL], slot 10, is the host-versus-target text.
	 */
	String NS_COLUMN_TOOLTIPS[] = {NS_DOMAIN_COL_TOOLTIP,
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
							     NS_PORT_INDEX_TOOLTIP,
							     NS_SHARED_AREA_TOOLTIP
	};


	String NO_VALUE = "No Value";

}
