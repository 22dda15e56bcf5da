/*
 * Shared constants for the fabric watch screens: string keys, codes, bit flags and limits. Many
 * int constants are positions in a String array of names kept in the same order. The MAX_
 * constants beside those name arrays are last indexes, not counts. Classes that implement the
 * interface, such as FWArea and FWFruAlarm, use the names without qualification.
 */
package com.obroren.web.fabricwatch;

public interface FabricWatchConstants {
    /**
     * Marks an unset index; FWFRUElement starts its element id at this value.
     */
    public static final int INVALID_INDEX = -1;
    
    public static final String ARGC = "argc";
    public static final String ARGV = "argv";

	public static final String  ERRORMSG = "ErrorMessage";
	public static final String  ERRORCODE = "ErrorCode";
	public static final String  UPDATEFLASH = "updateFlash";
	public static final String _BLOCK = "BLOCK_ID";
	public static final String _ISVALID = "isValid";
	public static final String VALID_VALUE = "1";

	/**
	* Configuration Level
	*/
	public static final int DEFAULT_LEVEL_INDEX = 0;
	public static final int CUSTOM_LEVEL_INDEX = 1;
	
	/**
	 * The _INDEX values index CONFIG_LEVELS; these flags are 1 shifted left by the matching index,
	 * so index 1 gives 0x02.
	 */
	public static final int DEFAULT_LEVEL = 0x01;
	public static final int CUSTOM_LEVEL =0x02;
	
	public static final String CONFIG_LEVELS[] = {"Default", "Custom"};

	/**
	* Switch Types
	*/
	
	public static final int ULYSSES_CONSTANT = 6;
	public static final int ULYSSES_PORTS_PER_BLADE = 16;
	
	/**
	* Time Bases
	*/
	public static final String TIMEBASES[] = {"none", "sec", "min", "hour", "day"};
	
	/**
	 * FRU_MINUTE and FRU_HOUR start at 1, one above the position of their names in this array, so
	 * FRU_HOUR - 1 reads Hour.
	 */
	public static final String FRU_TIMEBASES[] = {"Minute", "Hour"};
	public static final int FRU_MINUTE = 1;
	public static final int FRU_HOUR = 2;
	
	/**
	 * A length limit of 10, not a last index like the MAX_ values beside the name arrays.
	 */
	public static final int MAX_UNIT_LENGTH = 10;

	/*
	* Element Types
	*/

	public static final int ELEMENT_TYPE_PORT = 0;
	public static final int ELEMENT_TYPE_OTHER = 1;

	/*
	* Element Status
	*/

	public static final String STATUS_ENABLED_STR = "Enabled";
	public static final String STATUS_DISABLED_STR = "Disabled";
	/**
	 * Status codes; 0 pairs with STATUS_DISABLED_STR and 1 with STATUS_ENABLED_STR.
	 */
	public static final int  STATUS_DISABLE = 0;
	public static final int  STATUS_ENABLE  = 1;

	/*
	* Element Behavior Type
	*/
	public static final String BEHA_TRIG_STR = "Triggered";
	public static final String BEHA_CONT_STR = "Continuous";
	/**
	 * Behavior codes; 0 pairs with BEHA_TRIG_STR and 1 with BEHA_CONT_STR.
	 */
	public static final int BEHAVIOR_TRIGGER = 0;
	public static final int BEHAVIOR_CONTINUOUS = 1;

	/*
	* Element type
	*/
	public static final String ELEM_NAMES[] = {"Port", "Power Supply", "Fan", "WWN", "Sensor", "Fabric"};

	/*
	* Area state type
	*/
	public static final String STATE_TYPES[] = {"Informative", "Normal", "Faulty"};

	/*
	* Event type
	*/
	public static final int EVENT_START = 0;

	/**
	 * Event types 0 to 5 index EVENT_NAMES and FWArea's alarm-event array, where getAttributes
	 * leaves out slot EVENT_START and reports slots 1 to 5 under the labels Changed to Inbetween.
	 */
	public static final int EVENT_CHANGED = 1;
	public static final int EVENT_EXCEEDED = 2;
	public static final int EVENT_BELOW = 3;
	public static final int EVENT_ABOVE = 4;
	public static final int EVENT_INBETWEEN = 5;
	public static final int MAX_EVENT = 5; //equal to real event count - 1 
	public static final String EVENT_NAMES[] = {"Start", "Changed", "Exceeded", "Below", "Above", "Inbetween"};

	/**
	 * Delivery channels 0 to 4 index both EVENTLOG_NAMES and EVENTLOG_TIPS, which must keep the
	 * same length and order.
	 */
	public static final int EVENTLOG_ERRLOG = 0;
	public static final int EVENTLOG_SNMPTRAP = 1;
	public static final int EVENTLOG_PORTLOGLOCK = 2;
	public static final int EVENTLOG_RAM   = 3;
	public static final int EVENTLOG_EMAIL = 4;
	public static final int MAX_EVENTLOG   = 4;    //max index

	public static final String EVENTLOG_NAMES[] = {"ERRLOG", "SNMP", "PORTLOG", "RAPI", "EMAIL"};
	public static final String EVENTLOG_TIPS[] = {"Select error_log for event delivery", "Select snmp_trap for event delivery", "Select port_log_lock for event delivery","Select rapi_trap for event delivery", "Select email_alert for event delivery"};
	/*
	* Fabric Class type
	*/
	public static final int AGENT_ENV = 0;
	public static final int AGENT_GBIC = 1;
	public static final int AGENT_PORT = 2;
	public static final int AGENT_FABRIC = 3;
	public static final int AGENT_EPORT = 4;
	public static final int AGENT_FCUPORT = 5;
	public static final int AGENT_FOPPORT = 6;
	public static final int AGENT_ALPA = 7;
	public static final int AGENT_EE = 8;
	public static final int AGENT_FLT = 9;
	public static final int AGENT_FRU = 10;
	public static final int MAX_AGENT    = 10;    //max index

	/**
	 * The AGENT_ constants index this array and the rows of CLASSAREAS, 11 classes in all; the
	 * rows for AGENT_EPORT, AGENT_FCUPORT and AGENT_FOPPORT reuse PORTAREA_NAMES, so
	 * CLASSAREAS[AGENT_EPORT][PORT_CRCS] reads Invalid CRCs.
	 */
	public static final String AGENT_NAMES[] = {"Environment", "SFP", "Port",
												"Fabric", "E-Port",
												"F/FL Copper Port",
												"F/FL Optical Port",
												"AL-PA", "End-to-End",
												"Filter-Based",
                                                "FRU"};

	/*
	* Fabric Area type
	*/
	public static final int ENV_TEMP = 0;
	/**
	 * Each class's area constants are column indexes into its CLASSAREAS row; for example,
	 * CLASSAREAS[AGENT_ENV][ENV_PS] is Power Supply.
	 */
	public static final int ENV_FAN = 1;
	public static final int ENV_PS = 2;
	public static final int MAX_ENVAREA  = 2;
	public static final String ENVAREA_NAMES[] = {"Temperature", "Fan", "Power Supply"};

	public static final int GBIC_TEMP = 0;
	public static final int GBIC_RX_POWER = 1;
	public static final int GBIC_TX_POWER = 2;
	public static final int GBIC_CURRENT = 3;
	public static final int GBIC_VOLTAGE = 4;
	public static final int MAX_GBICAREA = 4;
	public static final String GBICAREA_NAMES[] = {"Temperature", "RX Power", "TX Power","Current","Voltage"};

	public static final int PORT_LINK = 0;
	public static final int PORT_SYNC = 1;
	public static final int PORT_SIGNAL = 2;
	public static final int PORT_PE = 3;
	public static final int PORT_WORDS = 4;
	public static final int PORT_CRCS = 5;
	public static final int PORT_RXPERF = 6;
	public static final int PORT_TXPERF = 7;
	public static final int PORT_STATE = 8;
	public static final int MAX_PORTAREA  = 8;
	public static final String PORTAREA_NAMES[] = {"Link Loss", "Sync Loss", "Signal Loss", "Protocol Error", "Invalid Words", "Invalid CRCs", "RX Performance", "TX Performance", "State Changes"};

	public static final int FABRIC_ED = 0;
	public static final int FABRIC_RECONFIG= 1;
	public static final int FABRIC_DID = 2;
	public static final int FABRIC_SEG = 3;
	public static final int FABRIC_ZONE = 4;
	public static final int FABRIC_F2Q = 5;
	public static final int FABRIC_FLOGINS = 6;
	public static final int FABRIC_GBICSTATE = 7;
	
	/**
	 * Seven is the last index of eight names, FABRIC_ED through FABRIC_GBICSTATE.
	 */
	public static final int MAX_FABRICAREA = 7;
        public static final String FABRICAREA_NAMES[] = {"E-Ports Downs", "Fabric Reconfigure", "Domain ID Changes", "Segmentation", "Zone Changes","Fabric <-> QL","Fabric Logins", "SFP State Changes"};


	public static final int ALPA_CRCS = 0;
	public static final int MAX_ALPAAREA  = 0;
	public static final String ALPAAREA_NAMES[] = {"CRC Errors"};

	public static final int EE_CRCS = 0;
	public static final int EE_RXPERF = 1;
	public static final int EE_TXPERF = 2;
	public static final int MAX_EEAREA   = 2;
	public static final String EEAREA_NAMES[] = {"CRC Errors", "RX Performance", "TX Performance"};

	public static final int FILTER_CUSDEF = 0;
	public static final int MAX_FILTERAREA = 0;
	public static final String FILTERAREA_NAMES[] = {"Custom Filter Counter"};

	// FRU areas
	public static final int FRU_SLOT = 0;
	/**
	 * FRU area constants index FRUAREA_NAMES; NBL_FRUAREA_NAMES drops Slot, so each area sits one
	 * place earlier there, with the name for FRU_PS at 0.
	 */
	public static final int FRU_PS = 1;
	public static final int FRU_BLOWER = 2;
	public static final int FRU_WWN = 3;
	public static final int MAX_FRUAREA = 3;
	/**
	 * CLASSAREAS[AGENT_FRU] points here, so the FRU row keeps Slot at index FRU_SLOT.
	 */
	public static final String FRUAREA_NAMES[] =
		{"Slot", "Power Supply", "Fan", "WWN"};
	public static final String NBL_FRUAREA_NAMES[] =
		{"Power Supply", "Fan", "WWN"};

	// FRU states
	public static final String FRUSTATE_NAMES [] =
		{"Absent", "Inserted", "Ready", "Up", "On", "Off", "Faulty"};
	/**
	 * Parallel to FRUSTATE_NAMES, with one entry per state bit from 0 to 6, the order in which
	 * FWFruAlarm.getStateInString reads the bits.
	 */
	public static final String FRUSTATE_TIPS[] =
		{	"Alarm when FRU is absent", "Alarm when FRU is inserted",
			"Alarm when FRU is ready", "Alarm when FRU is up",
			"Alarm when FRU is on" ,"Alarm when FRU is off",
			"Alarm when FRU is faulty"};

	/*
	* Fabric areaname per classtype
	*/
	public static final String CLASSAREAS[][] =
	{   ENVAREA_NAMES,
	    GBICAREA_NAMES,
	    PORTAREA_NAMES,
	    FABRICAREA_NAMES,
	    PORTAREA_NAMES,
	    PORTAREA_NAMES,
	    PORTAREA_NAMES,
	    ALPAAREA_NAMES,
	    EEAREA_NAMES,
	    FILTERAREA_NAMES,
	    FRUAREA_NAMES
	};

    // switches
	public static final int SWITCH_ULYSSES = 0x0a;
	public static final int SWITCH_TERMINATOR = 0x0c;
	
	/**
	* Switch Type Constants
	*/
	public static final int SWITCH_ULYSSES_LEFT = 0x1;
	public static final int SWITCH_ULYSSES_RIGHT = 0x2;

    // different components on switch
	//  values are bit indices
	public static final int COMPONENT_SLOT = 0x0;
	/**
	 * Masks come from shifting 1 left by these values, so COMPONENT_WWN 3 gives 0x08.
	 */
	public static final int COMPONENT_PS = 0x1;
	public static final int COMPONENT_BLOWER = 0x2;
	public static final int COMPONENT_WWN = 0x3;
	public static final int COMPONENT_SENSOR = 0x4;
	
	/**
	 * Fifteen is four groups of three digits plus three dots.
	 */
	public static final int IPADDR_LEN = 15;  // max length of valid IP address (xxx.xxx.xxx.xxx)
}
