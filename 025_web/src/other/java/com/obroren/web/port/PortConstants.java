/*
 * Declares the shared text and number constants for a port table GUI: column header texts, column
 * widths and column positions, labels for port detail views, HTML button captions and their plain
 * command forms, port-type names, keys ending in _VA, SFP detail captions and statistics captions.
 * Interface fields are implicitly public static final, so classes either implement the interface
 * or read them as PortConstants.X. PortController, for example, matches a port type
 * case-insensitively against GIGE_PORT to choose how the port is looked up. Every value is a
 * literal compile-time constant, so it is inlined into each class that reads it, and changing one
 * means recompiling those readers.
 */
package com.obroren.web.port;

/**
 * This class has all
 * the constants needed for porttable.
 */


public interface PortConstants {             
    ////////////////////////////////////////////
    // Static port mgr constants used throughout
    ///////////////////////////////////////////
	final String SLOT_NUMBER = "Slot#";
	/**
	 * Table header texts. STATUS and PORT_STATUS differ in wording, while PORT_HEALTH here and
	 * HEALTH further down hold the same text.
	 */
	final String PORT_NUMBER = "Port#";
	final String NAME = "Name";
	final String STATUS = "Status";
	final String PORT_TYPE = "Port Type";
	final String PORT_WWN = "Port WWN";
	final String SPEED = "Speed (Gb/s)";
	final String AREA_ID = "Area Id";
	final String PORT_HEALTH = "Health";
	final String PID = "PID";
	final String PORT_LICENSED = "Licensed";
	final String TRUNKING_ENABLED = "Trunking Enabled";
	final String ADDITIONAL_PORT_INFO = "Additional Port Info";
	
	/**
	 * Thirteen widths are declared but only ten columns get a position below, so the WWN, area id
	 * and PID widths have no matching index. The ten widths whose names match an indexed column
	 * sum to 45+50+90+80+60+80+70+50+80+100 = 705.
	 */
	final int SLOT_NUMBER_COLUMN_WIDTH 			 = 45;
	final int PORT_NUMBER_COLUMN_WIDTH 				 = 50;
	final int PORT_NAME_COLUMN_WIDTH   				 = 90;
	final int PORT_STATUS_COLUMN_WIDTH 				 = 80;
	final int PORT_TYPE_COLUMN_WIDTH 	  		     = 80;
	final int PORT_WWN_COLUMN_WIDTH      			 = 150;
	final int SPEED_COLUMN_WIDTH         			 = 70;
	final int AREA_ID_COLUMN_WIDTH       			 = 60;
	final int PORT_HEALTH_COLUMN_WIDTH 	 			 = 60;
	final int PORT_PID_COLUMN_WIDTH 	   			 = 60;
	final int PORT_LICENSED_COLUMN_WIDTH 			 = 50;
	final int PORT_TRUNKABLE_COLUMN_WIDTH 			 = 80;
	final int ADDITIONAL_PORT_INFO_COLUMN_WIDTH 	 = 100;
	
	/**
	 * Zero-based column positions follow their own order, not the order in which the headers are
	 * declared: health sits at 4, ahead of port type at 5. They currently run from 0 to 9 with no
	 * gaps and no repeats.
	 */
	final int SLOT_NUMBER_COLUMN 			 = 0;
	final int PORT_NUMBER_COLUMN 			 = 1;
	final int PORT_NAME_COLUMN   			 = 2;
	final int PORT_STATUS_COLUMN		 	 = 3;
	final int PORT_HEALTH_COLUMN 			 = 4;
	final int PORT_TYPE_COLUMN 	   		     = 5;
	final int SPEED_COLUMN                   = 6;
	final int PORT_LICENSED_COLUMN 			 = 7;
	final int PORT_TRUNKABLE_COLUMN 		 = 8;
	final int ADDITIONAL_PORT_INFO_COLUMN 	 = 9;
	
	final String GENERAL = "General";
	final String EX_PORT_PROPERTIES = "EX-Port Properties";
	final String FABRIC_ID = "Fabric Id";
	final String INTEROPMODE = "Interopmode";
	final String NEIGHBOUR_DOMAIN = "Neighbor Domain";
	/**
	 * The neighbour sub-labels begin with leading spaces so they appear indented under
	 * NEIGHBOUR_DOMAIN when drawn as they are.
	 */
	final String NEIGHBOUR_ID = "         ID";
	final String NEIGHBOUR_WWN = "         WWN";
	final String NEIGHBOUR_NAME = "         Name";
	final String NEIGHBOUR_IP_ADDRESS = "         IP Address";
	final String SLOTNUMBER = "Slot Number";
	final String PORTNUMBER = "Port Number";
	final String INTEROPMODE_OBROREN_NATIVE = "Obroren Native";
	final String INTEROPMODE_OPEN = "Open";
	final String INTEROPMODE_MCDATA_FABRIC = "McData Fabric";
	final String PORT_NAME="Port Name";
	final String ALLOWED_PORT_TYPE="Allowed Port Type";
	final String PORT_PROTOCOL="Port protocol";
	final String PORT_STATUS="Port Status";
	final String HEALTH= "Health";
	final String SPEED_CONFIGURED= "Speed Configured";
	final String BANDWIDTH="Bandwidth Allocated";
	final String LINK_COST="Link Cost";
	final String DESIRED_DISTANCE="Desired Distance (km)";
	final String LONG_DISTANCE_MODE="Long Distance Mode";
	
	/**
	 * Swing renders text starting with <html> as HTML, so <u> underlines one letter and <br>
	 * splits the caption over two lines. BTN_EDIT and BTN_EDIT_CONFIGURATION share their words but
	 * underline different letters.
	 */
	final String BTN_RENAME = "<html><u>R</u>ename<br></html>";
	final String BTN_EDIT                  = "<html><u>E</u>dit<br>Configuration</html>";
	final String BTN_EDIT_CONFIGURATION              = "<html>Edit<br><u>C</u>onfiguration</html>";
	final String BTN_ENABLE                = "<html>E<u>n</u>able<br></html>";
	final String BTN_DISABLE               = "<html><u>D</u>isable<br></html>";
	final String BTN_PERSISTENT_ENABLE     = "<html><u>P</u>ersistent<br>Enable</html>";
	final String BTN_ENABLE_TRUNK          = "<html>Enable<br><u>T</u>runking</html>";
	final String BTN_DISABLE_TRUNK         = "<html>Disable<br>Trun<u>k</u>ing</html>";
	final String BTN_PERSISTENT_DISABLE = "<html>Persistent<br>D<u>i</u>sable</html>";
	final String BTN_VIEW_DETAILS      = "<html><u>V</u>iew<br>Details</html>";

	/**
	 * Space-free forms such as VIEWDETAILS sit beside spaced forms such as VIEW_DETAILS, and the
	 * two never compare equal, so any lookup must use the same form on both sides. PERSISTENT_DIS
	 * and PERSISTENT_DISABLE hold identical text.
	 */
	final String VIEW_DETAILS     = "View Details";
	final String VIEWDETAILS = "ViewDetails";
	final String PERSISTENTENABLE = "PersistentEnable";
	final String EDITCONFIGURATION = "EditConfiguration";
	final String PERSISTENTDISABLE = "PersistentDisable";
	final String DISABLETRUNK = "DisableTrunk";
	final String PERSISTENT_DIS   = "Persistent Disable";
	final String ENABLE_TRUNKING  = "Enable Trunking";
	
	final String RENAME="Rename";
	final String EDIT_CONFIGURATION="Edit Configuration";
	final String ENABLE="Enable";
	final String DISABLE="Disable";
	final String PERSISTENT_ENABLE="Persistent Enable";
	final String PERSISTENT_DISABLE="Persistent Disable";
	/**
	 * ENABLE_TRUNK reads Enable Trunk while ENABLE_TRUNKING reads Enable Trunking, so these are
	 * separate values.
	 */
	final String ENABLE_TRUNK="Enable Trunk";
	final String DISABLE_TRUNK="Disable Trunk";
	final String ENABLETRUNK="EnableTrunk";
	
	
	//Port Types
	final String EX_PORT="EX-Port";
	final String VEX_PORT="VEX-Port";
	final String VE_PORT="VE-Port";	
	final String OFFLINE="offline";
	final String FCIP = "FCIP";
	/**
	 * OFFLINE is all lower case and GIGE_PORT mixes cases. PortController compares GIGE_PORT with
	 * equalsIgnoreCase, so the case of the caller's port type does not matter there.
	 */
	final String GIGE_PORT = "GIGE-port";
	final String FC_PORT = "FC Port";
	
	/**
	 * GENERAL_VA and GIGE_STATISTICS_VA hold the same string, so anything keyed on these values
	 * treats them as one entry.
	 */
	final String SWITCH_VA = "SwitchInfo";
	final String SLOT_VA = "SlotInfo";
	final String PORT_VA = "PortInfo";
	final String GENERAL_VA  = "PortGeneralInfo";
	final String SFP_VA = "PortSFPInfo";
	final String FC_STATISTICS_VA = "PortStatisticsInfo";
	final String FCIP_STATISTICS_VA = "FCIPPortStatisticsInfo";
	final String GIGE_STATISTICS_VA = "PortGeneralInfo";
	final String TUNNEL_VA = "TunnelInfo";
	
	final String PORT = "Port";
	final String SLOT = "Slot";
	final String SWITCH = "Switch";
	final String SFP = "SFP";
	final String BASIC = "Basic";
	final String ADVANCED = "Advanced";

	//Texts for SFP Details
	final String VENDOR_NAME = "Vendor Name :";
	final String VENDOR_OUI = "Vendor OUI :";
	final String FC_SPEED = "FC Speed :";
	final String DISTANCE = "Distance :";
	final String TYPE = "Type :";
	final String VENDOR_PN = "Vendor PN :";
	final String VENDOR_REV = "Vendor Rev :";
	final String SERIAL_NO = "Serial No :";
	final String DATE_CODE = "Date Code :";
	final String MEDIA_FORM_FACTOR = "Media Form Factor :"; 
	final String TYPE_OF_MEDIA = "Type of Media :";
	final String CONNECTOR = "Connector :";
	final String WAVE_LENGTH = "Wave Length (Units nm):";
	final String ENCODING = "Encoding :";
	/**
	 * These captions begin with spaces so they show indented, and each states its unit in the
	 * text. One unit of LENGTH9U is 100 meters, so a raw value of 3 means 300 meters.
	 */
	final String LENGTH9U = "        Length 9u (Units 100 meters) :";
	final String LENGTH50U = "        Length 50u (Units 10 meters) :";
	final String LENGTH625U = "        Length 62.5u (Units 10 meters) :";
	final String LENGTHCU ="        Length Cu (Units 1 meter) :";

	//Texts for Statistics Info
	final String PORT_STATISTICS = "Port Statistics";
	final String SHOW_DELTAS = "Show Deltas";
	final String SHOW_ABSOLUTE_VALUES = "Show Absolute Values";
	final String UPDATE_INTERVAL_IN_SEC = "Update Interval in Secs";
	
	/**
	 * IN_FRAMES_MB and OUT_FRAMES_MB are captioned as plain frame counts despite their names; only
	 * the byte captions mention MB.
	 */
	final String PORT_SPEED= "Port Speed :";
	final String PORT_TRUNKED= "Port Trunked :";
	final String OUT_BYTES_MB= "Out Bytes(MB):";
	final String IN_FRAMES_MB= "In Frames :";
	final String OUT_FRAMES_MB= "Out Frames :";
	final String FRAMES_REJECTED= "Frames Rejected :";
	final String LOSS_OF_SYNC= "Loss of Sync :";
	final String IN_BYTES_MB= "In Bytes(MB) :";
	final String FRAMES_BUSIED= "Frames Busied :";
	final String TOTAL_ERRORS= "Total Errors:";
  
}
