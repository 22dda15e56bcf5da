/*
 * Holds the constants for the firmware download panels: warning texts, HTML step headings,
 * protocol and firmware type choices, tooltips, labels, and the tokens used to build download
 * requests. FirmwareUpgradeClient implements this interface, so it uses names such as EQUAL and
 * ONE directly.
 */
package com.obroren.web.admin;

/**
 * This interface contains the constants used by the
 * firmware download panels
 */
public interface FWDLConstants {
	public static final String DISPLAY_NAME = "Firmware Download";
	public static final String TOOL_TIP_NAME = "Firmware download";
	public static final String FWDL_DEFAULT_IMAGE = "images/fwdl_icon.gif";
	public static final String FWDL_ANIMATED_IMAGE = "images/fwdl_animated_icon.gif";
	/**
	 * Each warning is one string with embedded newlines. FWDLMSG1 covers a dual-CP download,
	 * FWDLMSG2 covers a download that reboots the system, and the others cover application, SAS
	 * and DMM firmware.
	 */
	public static final String FWDLMSG1 =   
			"Firmware Download for dual CPs may take a while ...\n" +
			"This operation will cause the active CP to reset, \n"+
			"and when this happens, your Web Tools session will lose \n"+
			"connection to the switch and become invalid. Please do not\n" +
			"power cycle the switch, or attempt to reuse or refresh your\n" +
			"previous session. After closing all current browser windows,\n" +
			"you may log in again to monitor firmware download status.\n" ; 

	public static final String FWDLMSG2 = 
			"Firmware download may take a while ...\n" + 
			"This operation will cause the system reboot during the\n" + 
			"process.  This will cause disruption to attached devices\n" + 
			"and temporary loss of Network Connection to the system.\n" + 
			"All other operations will be disabled during the download.\n" + 
			"Please do not power cycle the switch. \n" ;
	
	public static final String FWDLMSG3 = 
			"This operation will upgrade the specified application firmware\n" + 
			"on the specified slot or slots. This operation will temporarily \n" + 
			"disrupt that application when it activates the new firmware.\n" ;
	
	public static final String FWDLMSG4 = 
			"This operation will download SAS firmware  on the switch.\n" + 
			"It will disrupt the virtualization applications on the switch.\n" ;
	
	public static final String FWDLMSG5 = 
			"This operation will download DMM firmware  on the switch.\n" + 
			"It will disrupt the virtualization applications on the switch.\n" ;
	
	/**
	 * Wrapped in html tags so that Swing components render the bold text and the red asterisk.
	 */
	public static final String STEP1_DESC = "<html><body><b>Select Type of Firmware to be Downloaded</b></body></html>";
	public static final String STEP2_DESC = "<html><body><b>Provide Host Details <font color=\"red\">*</font>, Transfer Protocol and Path for Firmware Download</b><br>" +
	"<font color=\"red\">*Password is optional, if user name is \"anonymous\"</font></b><br></body></html>";

	public static final String STEP1 = "<html><body><b>Step 1:</b></body></html>";
	public static final String STEP2 = "<html><body><b>Step 2:</b><br><br></body></html>";
	public static final String INFO =  "Info" ;
	public static final String INFORMATION =  "Information" ;
	
	public static final String FWDL_STATUS_LBL ="<html><body><b>Firmware Download is in progress</b></body></html>";
	public static final String FWDL_PROGRESS_MESSAGE =  "Firmware Download is in progress.\nAll other operations are disabled.";
	
	/**
	 * secureProtocols is protocols without its first, FTP entry. An index into one array therefore
	 * does not pick the same protocol in the other.
	 */
	public static final String[] protocols = {"File Transfer Protocol (FTP)" ,  "Secure Copy Protocol (SCP)" , "Secure File Transfer Protocol (SFTP)"};
	public static final String[] secureProtocols = {"Secure Copy Protocol (SCP)" , "Secure File Transfer Protocol (SFTP)"};
	public static final String SELECT_FIRMWARE_TYPE = "Select Firmware Type";
	/**
	 * This lower-case value still matches the "FOS" check in
	 * FirmwareUpgradeClient.buildPostString, because that check ignores case.
	 */
	public static final String FOS = "fos";
	public static final String DMM = "dmm";
	public static final String SAS = "sas";
	public static final String OTHER = "other...";
	public static final String ACTION_CMD_FWTYPE = "Select_Firmware_Type";
	/**
	 * A fixed upper bound of 12 slots per chassis.
	 */
	public static final int MAX_SLOTS_PER_CHASSIS = 12;
	/**
	 * The order of this array follows the four constants it is built from: fos, dmm, sas, then
	 * other....
	 */
	public static final String[] fwTypes = {FOS, DMM, SAS, OTHER};
	
	/**
	 * Lower-case and upper-case pairs of protocol and source names, for comparing or displaying
	 * either form.
	 */
	public static final String FTP_IN_SMALL = "ftp";
	public static final String SCP_IN_CAPS = "SCP";
	public static final String SCP_IN_SMALL = "scp";
	public static final String SFTP_IN_CAPS = "SFTP";
	public static final String SFTP_IN_SMALL = "sftp";
	
	public static final String NETWORK_IN_CAPS = "Network";
	public static final String NETWORK_IN_SMALL = "network";
	public static final String USB_IN_CAPS = "USB";
	public static final String USB_IN_SMALL = "usb";
	
	public static final String PASSWORD_TXT = "Password";
	public static final String COUNT = "Count";
	public static final String FIRMWARE_DOWNLOAD = "Firmware Download";
	public static final String FIRMWAREKEY_DOWNLOAD = "Firmware Key Download";
	public static final String SLOT_NOT_SELECTED_ERR_MSG = "Select one or more slots for Application firmware download.";
	public static final String SOURCEOFIMAGE_TXT = "Select Source of image" ;
	
	public static final String SELECT_FIRMWARE_PATH_TXT = "Specify Firmware Path  ";

	public static final String FIRMWAREKEYPATH_FOR_USB ="FirmwareKeyPath_for_USB";
	public static final String FIRMWARE_SELECTION_TOOLTIP_TXT = "Enter or Select Filename (absolute path) to firmware download"; 
	public static final String USB_FIRMWARE_SELECTION_TOOLTIP_TXT = "Enter or Select Filename (absolute/relative path) to firmware download."; 
	public static final String DOWNLOAD_NEW_FIRMWARE = "Download New Firmware" ;
	
	public static final String STEP2_DESC_FOR_FIRMWAREDOWNLOAD_USB = "<html><body><b>Provide Path for Firmware Download</b><br><br></body></html>";
	public static final String STEP2_DESC_FOR_FIRMWAREKEYDOWNLOAD_USB = "<html><body><b>Provide Path for Firmware key Download</b></body></html>";
	public static final String SELECT_FIRMWAREKEY_PATH_TXT = "Specify Firmware Key Path  ";
	public static final String STEP2_DESC_FOR_FIRMWAREKEY = "<html><body><b>Provide Host Details <font color=\"red\">*</font>, Transfer Protocol and Path for Firmware Key Download</b><br>" +
	"<font color=\"red\">*Password is optional, if user name is \"anonymous\"</font></b><br></body></html>";
	
	public static final String FIRMWAREKEY_SELECTION_TOOLTIP_TXT = "Enter or Select Filename (absolute path) to firmware Key download"; 
	public static final String USB_FIRMWAREKEY_SELECTION_TOOLTIP_TXT = "Enter or Select Filename (absolute/relative path) to firmware download."; 
	public static final String FIRMWAREKEY = "firmwareKey";
	public static final String HOSTIP_TXT_FIELD_TOOLTIP = "Enter Host IP Address or Server Name";
	public static final String USER_TXT_FIELD_TOOLTIP = "Enter the User Name";
	public static final String PASSWORD_FIELD_TOOLTIP = "Enter the Password";
	public static final String PROTOCOL_FIELD_TOOLTIP = "Select Protocol";
	public static final String HOSTIP = "Host Name or IP";
	public static final String USER_NAME = "User Name";
	public static final String PROTOCOL_TYPE = "Protocol Type";
	/**
	 * A single key string, named for role-based access, whose use is not shown here.
	 */
	public static final String RBAC_KEY = "SA_FWDL_Download_Field";
	public static final String BALDES_TO_UPGRADE = "Blades to be upgraded";

	public static final String SLOTS_TXT = "Slot(s) : " ;
	public static final String INFO_LINK_MESSAGE_1 = "The USB Port is on ";	
	public static final String INFO_LINK_MESSAGE_2 ="Plug-in USB device to the USB port and mount it before proceeding with any operations.\n" +
			" USB can be mounted using USB admin dialog by clicking on the USB in the switch view." ; 
	public static final String FROM_HOST_TXT = "From Host: ";
	
	/**
	 * Text fragments such as a newline, ": ", "," and "File Path: " for assembling messages piece
	 * by piece.
	 */
	public static final String NEW_LINE_FEEDER = "\n";	
	public static final String FILE_PATH = "File Path: ";
	public static final String SEMICOLON_TXT = ": " ;
	public static final String COMA_TXT = "," ;
	/**
	 * FirmwareUpgradeClient.buildPostString uses EQUAL and ONE to write lines such as
	 * "forceinstall=1" into the transfer block.
	 */
	public static final String EQUAL = "=";
	public static final String ONE = "1";
	public static final String ZERO = "0" ;
	/**
	 * Has the same value as USB_IN_SMALL.
	 */
	public static final String USB = "usb";
	public static final String FIRMWARE_MANAGEMENT_TITLE = "Firmware Management";	
}
