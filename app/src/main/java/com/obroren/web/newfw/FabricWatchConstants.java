/*
 * Gathers the shared labels, tooltips, integer codes and name tables for the Fabric Watch screens
 * as constants of one interface. Most groups pair a run of int codes starting at 0 with a String
 * array whose index equals the code. Where a MAX_ constant exists, it holds the last valid index,
 * so the matching array always has MAX plus one entries. CLASSAREAS and CLASSAREAMAX join the
 * per-class area tables into lookups indexed by the AGENT_ class code. The strings near the end
 * are fixed key, attribute and message names.
 */
package com.obroren.web.newfw;

import java.awt.Dimension;

/**
 * Fields of an interface are implicitly public, static and final, so a class implementing it can
 * use these names unqualified.
 */
public interface FabricWatchConstants
{
    // define labels
    public static final String CLASS_SELECT_LABEL = "Class Selection";

    public static final String AREA_SELECT_LABEL = "Area Selection";

    public static final String ELEM_SELECT_LABEL = "Element Selection";

    /**
     * Each _TIP string pairs with the _LABEL of the same prefix above it.
     */
    public static final String CLASS_SELECT_TIP = "Select Fabric Watch class";

    public static final String AREA_SELECT_TIP = "Select Fabric Watch area";

    public static final String ELEM_SELECT_TIP = "Select Fabric Watch element";

    public static final String DEFAULT_LABEL = "System Default";

    public static final String CUSTOM_LABEL = "Custom Defined";

    public static final String ACTIVATE_LABEL = "Activate Level";

    public static final String UNIT_LABEL = "Unit";

    public static final String HIGH_LABEL = "High Boundary";

    public static final String LOW_LABEL = "Low Boundary";

    public static final String BZ_LABEL = "Buffer Size";

    public static final String TIMEBASE_LABEL = "Time Base";

    public static final String RECIPIENT_LABEL = "Recipient Email Address";

    public static final String EMAILSTATUS_LABEL = "Email Alert Status";

    public static final String TESTEMAIL_LABEL = "Test Email Alert";

    public static final String FRUSERIAL_LABEL = "Serial Number";

    public static final String FRUSTATE_LABEL = "FRU Alarm State";

    public static final String FRUACTION_LABEL = "FRU Alarm Action";

    public static final String FRUSTATUS_LABEL = "FRU Status";

    // define time base
    public static final int TB_NONE = 0;

    /**
     * Time-base codes are offsets from TB_NONE, so each value equals its index in TIMEBASES:
     * TB_HOUR is 0 + 3 = 3, and TIMEBASES[3] is "Hour".
     */
    public static final int TB_SECOND = TB_NONE + 1;

    public static final int TB_MINUTE = TB_NONE + 2;

    public static final int TB_HOUR = TB_NONE + 3;

    public static final int TB_DAY = TB_NONE + 4;

    public static final String TIMEBASES[] = { "None", "Second", "Minute",
            "Hour", "Day" };

    // define time base for FRU
    public static final int FRUTB_MINUTE = TB_NONE + 1;

    public static final int FRUTB_HOUR = TB_NONE + 2;

    /**
     * FRU time-base codes start at 1, so FRUTB_MINUTE (1) and FRUTB_HOUR (2) are each one above
     * their positions 0 and 1 in this array, unlike TB_ codes, which equal their TIMEBASES index.
     */
    public static final String FRU_TIMEBASES[] = { "Minute", "Hour" };

    // default/custom level
    public static final int FW_DEFAULT_LEVEL = 1;

    public static final int FW_CUSTOM_LEVEL = 2;

    // define class status
    public static final int FW_DISABLE_STATUS = 0;

    /**
     * Status codes are 0 for disabled and 1 for enabled; the two display strings that follow are
     * declared in the opposite order, enabled first.
     */
    public static final int FW_ENABLE_STATUS = 1;

    public static final String ENABLE_STATUS = "Enabled";

    public static final String DISABLE_STATUS = "Disabled";

    // define class behavior
    public static final int FW_TRIG_BEHA = 0;

    /**
     * Behaviour codes follow the same 0 and 1 pattern, with TRIG_BEHA and CONT_BEHA as the display
     * text for codes 0 and 1.
     */
    public static final int FW_CONT_BEHA = 1;

    public static final String TRIG_BEHA = "Triggered";

    public static final String CONT_BEHA = "Continuous";

    /**
     * Event codes 0 to 5 index both EVENT_NAMES and EVENT_TIPS, which hold six entries each;
     * MAX_EVENT is the last index, so a loop over events runs from 0 through MAX_EVENT inclusive.
     */
    public static final int EVENT_START = 0;

    public static final int EVENT_CHANGED = 1;

    public static final int EVENT_EXCEEDED = 2;

    public static final int EVENT_BELOW = 3;

    public static final int EVENT_ABOVE = 4;

    public static final int EVENT_INBETWEEN = 5;

    public static final int MAX_EVENT = 5;

    public static final String EVENT_NAMES[] = { "Start", "Changed", "Exceeded",
            "Below", "Above", "Inbetween" };

    /**
     * Runs parallel to EVENT_NAMES, so EVENT_TIPS[EVENT_BELOW] is the tip for "Below"; both arrays
     * must change together.
     */
    public static final String EVENT_TIPS[] = {
	    "Event of Monitor Staring Event",
	    "Event of Counter Changed",
	    "Event of Counter Exceeded Boundaries",
	    "Event of Counter Below Low Boundary",
	    "Event of Counter Above High Boundary",
	    "Event of Counter Inbetween High/Low Boundaries" };

    // eventlog definitions
    public static final int EVENTLOG_ERRLOG = 0;

    /**
     * Event-log codes 0 to 4 index EVENTLOG_NAMES and EVENTLOG_TIPS in parallel, and MAX_EVENTLOG,
     * 4, is the last index of each five-entry array.
     */
    public static final int EVENTLOG_SNMPTRAP = 1;

    public static final int EVENTLOG_PORTLOGLOCK = 2;

    public static final int EVENTLOG_RAM = 3;

    public static final int EVENTLOG_EMAIL = 4;

    public static final int MAX_EVENTLOG = 4;

    public static final String EVENTLOG_NAMES[] = { "ERROR_LOG", "SNMP_TRAP",
            "PORT_LOG_LOCK", "RAPI_TRAP", "EMAIL_ALERT" };

    public static final String EVENTLOG_TIPS[] = { "Error Log Alarm",
            "SNMP Trap Alarm", "Port Log Locked Alarm", "RAPI Trap Alarm",
            "Email Alert" };

    // status for counters
    public static final int STATE_INFO = 0;

    /**
     * Counter states are offsets from STATE_INFO, giving 0, 1 and 2, with MAX_STATE equal to the
     * last, so STATE_NAMES[STATE_OUTRANG] is "Out_Of_Range".
     */
    public static final int STATE_INRANGE = STATE_INFO + 1;

    public static final int STATE_OUTRANG = STATE_INFO + 2;

    public static final int MAX_STATE = STATE_INFO + 2;

    public static final String STATE_NAMES[] = { "Informative", "In_Range",
            "Out_Of_Range" };

    // status for FRU
    public static final int FRUSTATE_ABSENT = 0;

    /**
     * FRU states run 0 to 4 and index FRUSTATE_NAMES and FRUSTATE_TIPS alike, so FRUSTATE_FAULTY
     * picks "Faulty" and "Event for FRU faulty".
     */
    public static final int FRUSTATE_INSERTED = FRUSTATE_ABSENT + 1;

    public static final int FRUSTATE_On = FRUSTATE_ABSENT + 2;

    public static final int FRUSTATE_OFF = FRUSTATE_ABSENT + 3;

    public static final int FRUSTATE_FAULTY = FRUSTATE_ABSENT + 4;

    public static final int MAX_FRUSTATE = FRUSTATE_ABSENT + 4;

    public static final String FRUSTATE_NAMES[] = { "Absent", "Inserted", "On",
            "Off", "Faulty" };

    public static final String FRUSTATE_TIPS[] = { "Event for FRU absent",
            "Event for FRU inserted", "Event for FRU on",
            "Event for FRU off", "Event for FRU faulty" };

    // define class env (agent class actually)
    public static final int ENV_TEMP = 0;

    /**
     * Area codes for each class start at 0 and index that class's _NAMES array; the class's MAX_
     * constant is its last index and is what CLASSAREAMAX stores for it.
     */
    public static final int ENV_FAN = 1;

    public static final int ENV_PS = 2;

    public static final int MAX_ENVAREA = 2;

    public static final String ENVAREA_NAMES[] = { "Temperature", "Fan",
            "Power Supply" };

    // define class GBIC (agent class actually)
    public static final int GBIC_TEMP = 0;

    /**
     * GBIC areas 0 to 4 map onto the five GBICAREA_NAMES entries, for example GBIC_CURRENT, 3,
     * gives "Current".
     */
    public static final int GBIC_RX_POWER = 1;

    public static final int GBIC_TX_POWER = 2;

    public static final int GBIC_CURRENT = 3;

    public static final int GBIC_VOLTAGE = 4;

    public static final int MAX_GBICAREA = 4;

    public static final String GBICAREA_NAMES[] = { "Temperature", "RX Power",
            "TX Power", "Current", "Voltage" };

    // define class Port (agent class actually)
    public static final int PORT_LINK = 0;

    public static final int PORT_SYNC = 1;

    public static final int PORT_SIGNAL = 2;

    public static final int PORT_PE = 3;

    public static final int PORT_WORDS = 4;

    public static final int PORT_CRCS = 5;

    public static final int PORT_RXPERF = 6;

    public static final int PORT_TXPERF = 7;

    public static final int PORT_STATE = 8;

    /**
     * Tied to PORT_STATE, the last port area, so appending an area means pointing this at the new
     * last code.
     */
    public static final int MAX_PORTAREA = PORT_STATE;

    /**
     * One table serves four classes: CLASSAREAS uses this same array for Port, E-Port, F/FL Copper
     * Port and F/FL Optical Port, so an edit here changes all four.
     */
    public static final String PORTAREA_NAMES[] = { "Link Loss", "Sync Loss",
            "Signal Loss", "Protocol Error", "Invalid Words", "Invalid CRCs",
            "RX Performance", "TX Performance", "State Changes" };

    // define class fabric (agent class actually)
    public static final int FABRIC_ED = 0;

    public static final int FABRIC_RECONFIG = 1;

    public static final int FABRIC_DID = 2;

    public static final int FABRIC_SEG = 3;

    public static final int FABRIC_ZONE = 4;

    public static final int FABRIC_F2Q = 5;

    public static final int FABRIC_FLOGINS = 6;

    public static final int FABRIC_GBICSTATE = 7;

    /**
     * Last fabric area, 7, matching the eighth and final entry of FABRICAREA_NAMES.
     */
    public static final int MAX_FABRICAREA = 7;

    public static final String FABRICAREA_NAMES[] = { "E-Ports Downs",
            "Fabric Reconfigure", "Domain ID Changes", "Segmentation",
            "Zone Changes", "Fabric <-> QL", "Fabric Logins",
            "SFP State Changes" };

    // define class EPort (agent class actually)
    // define class FCUPort (agent class actually)
    // define class FOPPort (agent class actually)
    // via Port
    // define class ALPA (agent class actually)
    public static final int ALPA_CRCS = 0;

    /**
     * With a single area, the last index equals the only code, 0, so the valid range is just that
     * one entry.
     */
    public static final int MAX_ALPAAREA = ALPA_CRCS;

    public static final String ALPAAREA_NAMES[] = { "CRC Errors" };

    // define class EE (agent class actually)
    public static final int EE_CRCS = 0;

    public static final int EE_RXPERF = 1;

    public static final int EE_TXPERF = 2;

    public static final int MAX_EEAREA = 2;

    public static final String EEAREA_NAMES[] = { "CRC Errors", "RX Performance",
            "TX Performance" };

    // define class Filter (agent class actually)
    public static final int FILTER_CUSDEF = 0;

    public static final int MAX_FILTERAREA = FILTER_CUSDEF;

    public static final String FILTERAREA_NAMES[] = {
            "Custom Filter Counter" };

    // define class FRU (agent class actually)
    public static final int FRU_SLOT = 0;

    public static final int FRU_PS = 1;

    public static final int FRU_BLOWER = 2;

    public static final int FRU_WWN = 3;

    /**
     * FRU areas run 0 to 3 over the four FRUAREA_NAMES entries, so FRU_BLOWER, 2, shows as "Fan".
     */
    public static final int MAX_FRUAREA = 3;

    public static final String FRUAREA_NAMES[] = { "Slot", "Power Supply",
            "Fan", "WWN" };

    // define class Security (agent class actually)
    public static final int SEC_TELNET = 0;

    public static final int SEC_HTTP = 1;

    public static final int SEC_API = 2;

    public static final int SEC_RSNMP = 3;

    public static final int SEC_WSNMP = 4;

    public static final int SEC_SES = 5;

    public static final int SEC_MS = 6;

    public static final int SEC_SERIAL = 7;

    public static final int SEC_PANEL = 8;

    public static final int SEC_SCC = 9;

    public static final int SEC_DCC = 10;

    public static final int SEC_LOGIN = 11;

    public static final int SEC_INVALID_TS = 12;

    public static final int SEC_INVALID_SIGN = 13;

    public static final int SEC_INVALID_CERT = 14;

    public static final int SEC_SLAP_FAIL = 15;

    public static final int SEC_SLAP_BAD_PKT = 16;

    public static final int SEC_TS_OUT_SYNC = 17;

    public static final int SEC_NO_FCS = 18;

    public static final int SEC_INCOMP_DB = 19;

    public static final int SEC_ILLEGAL_CMD = 20;

    /**
     * Security areas run 0 to 20, one per entry of the 21-entry SECAREA_NAMES, and this follows
     * SEC_ILLEGAL_CMD, the last code.
     */
    public static final int MAX_SECAREA = SEC_ILLEGAL_CMD;

    public static final String SECAREA_NAMES[] = { "Telnet Violations",
            "HTTP Violations", "API Violations", "RSNMP Violations",
            "WSNMP Violations", "SES Violations", "MS Violations",
            "Serial Violations", "FrontPanel Violations", "SCC Violations",
            "DCC Violations", "Login Violations", "Invalid Timestamps",
            "Invalid Signatures", "Invalid Certificates", "SLAP Failures",
            "SLAP Bad Packets", "TS Out of Sync", "No-FCS",
            "Incompatible Security DB", "Illegal Commands" };

    // define class SAM (agent class actually)
    public static final int SAM_DOWN_TIME = 0;

    public static final int SAM_UP_TIME = SAM_DOWN_TIME + 1;

    public static final int SAM_AVG_OCC = SAM_DOWN_TIME + 2;

    public static final int SAM_FREQ_OCC = SAM_DOWN_TIME + 3;

    /**
     * SAM areas are offsets 0 to 3 from SAM_DOWN_TIME, and the last one is also the maximum.
     */
    public static final int MAX_SAMAREA = SAM_DOWN_TIME + 3;

    public static final String SAMAREA_NAMES[] = { "DownTime", "UpTime",
            "AvgDur", "Freq"};

    // define class Resource (agent class actually)
    public static final int RES_FLASH = 0;

    public static final int MAX_RESAREA = RES_FLASH;

    public static final String RESAREA_NAMES[] = { "Flash" };

    // Classes definitions
    public static final int AGENT_ENV = 0;

    /**
     * Class codes are offsets from AGENT_ENV, 0 through 13, and index AGENT_NAMES, CLASSAREAS and
     * CLASSAREAMAX together.
     */
    public static final int AGENT_GBIC = AGENT_ENV + 1;

    public static final int AGENT_PORT = AGENT_ENV + 2;

    public static final int AGENT_FABRIC = AGENT_ENV + 3;

    public static final int AGENT_EPORT = AGENT_ENV + 4;

    public static final int AGENT_FCUPORT = AGENT_ENV + 5;

    public static final int AGENT_FOPPORT = AGENT_ENV + 6;

    public static final int AGENT_ALPA = AGENT_ENV + 7;

    public static final int AGENT_EE = AGENT_ENV + 8;

    public static final int AGENT_FLT = AGENT_ENV + 9;

    public static final int AGENT_SEC = AGENT_ENV + 10;

    public static final int AGENT_SAM = AGENT_ENV + 11;

    public static final int AGENT_RES = AGENT_ENV + 12;

    public static final int AGENT_FRU = AGENT_ENV + 13;

    /**
     * Follows AGENT_FRU, the last class code, so appending a class means moving this and adding a
     * row to each class-indexed array.
     */
    public static final int MAX_AGENT = AGENT_FRU;

    public static final String AGENT_NAMES[] = { "Environment", "SFP", "Port",
            "Fabric", "E-Port", "F/FL Copper Port", "F/FL Optical Port",
            "AL-PA", "End-to-End", "Filter-Based", "Security", "SAM",
            "Resource", "FRU" };

    /**
     * Row order must match the AGENT_ codes: for AGENT_SEC, 10, CLASSAREAS[10] is SECAREA_NAMES
     * and CLASSAREAMAX[10] is MAX_SECAREA, 20; rows 2, 4, 5 and 6 share the one PORTAREA_NAMES
     * array.
     */
    public static final String CLASSAREAS[][] = { ENVAREA_NAMES, GBICAREA_NAMES,
            PORTAREA_NAMES, FABRICAREA_NAMES, PORTAREA_NAMES, PORTAREA_NAMES,
            PORTAREA_NAMES, ALPAAREA_NAMES, EEAREA_NAMES,
            FILTERAREA_NAMES, SECAREA_NAMES, SAMAREA_NAMES,
            RESAREA_NAMES, FRUAREA_NAMES };

    /**
     * Holds last indices, not counts: the AGENT_ENV entry is 2 while ENVAREA_NAMES has three
     * names.
     */
    public static final int CLASSAREAMAX[] = { MAX_ENVAREA, MAX_GBICAREA,
            MAX_PORTAREA, MAX_FABRICAREA, MAX_PORTAREA, MAX_PORTAREA,
            MAX_PORTAREA, MAX_ALPAAREA, MAX_EEAREA, MAX_FILTERAREA,
            MAX_SECAREA, MAX_SAMAREA, MAX_RESAREA, MAX_FRUAREA };

    public static final int MAX_IPADDR_LEN = 15;

    public static final int MAX_UNIT_LEN = 10;

    // element types
    public static final int ELEMENT_TYPE_PORT = 0;

    /**
     * Element types are 0 for ports and 1 for every other element.
     */
    public static final int ELEMENT_TYPE_OTHER = ELEMENT_TYPE_PORT + 1;

    // applet structure

    public static final String ARGC = "argc";

    public static final String ARGV = "argv";

    public static final String ERRORMSG = "ErrorMessage";

    public static final String ERRORCODE = "ErrorCode";

    public static final String UPDATEFLASH = "updateFlash";

    public static final String _BLOCK = "BLOCK_ID";

    public static final String _ISVALID = "isValid";

    public static final String _CFG = "CONFIG";

    public static final String _TYPE = "type";

    public static final String _NAME = "name";

    public static final String VALID_VALUE = "1";

    /**
     * Negative, so it lies outside every 0-based table in this interface and cannot collide with a
     * real index.
     */
    public static final int INVALID_INDEX = -1;

    public static final String ATTR_DOCFACTORY = "DocFactory";

    public static final String ATTR_ALARM_AREALIST = "AlarmAreaList";

    public static final String ATTR_THRESH_AREALIST = "ThreshmAreaList";

    public static final String INVALID_SETTING = "Invalid Setting: ";

    public static final String POLLING_INTERVAL = "Polling Interval";

    public static final String VERSION = "Version";

    /**
     * One shared Dimension instance, 150 wide and 20 high, read by every user of this constant.
     */
    public static final Dimension DEFAULT_COMBO_SIZE = new Dimension(150, 20);

}
