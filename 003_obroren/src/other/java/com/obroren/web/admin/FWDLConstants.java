/*
 * Holds only constants for a firmware download dialog: titles, icon paths, warning texts, HTML
 * labels for the steps, protocol choices, firmware type keys, tooltips and short text pieces.
 * Fields declared with no modifiers are still public, static and final, because every field of an
 * interface is. Any class can reach these values by implementing the interface or by prefixing
 * them with its name. The values come in the order the dialog's steps use them: firmware type
 * first, then host, protocol and path.
 */
package com.obroren.web.admin;

public interface FWDLConstants {

	public static final String DISPLAY_NAME = "Firmware Download";
	public static final String TOOL_TIP_NAME = "Firmware download";
	public static final String FWDL_DEFAULT_IMAGE = "images/fwdl_icon.gif";
	public static final String FWDL_ANIMATED_IMAGE = "images/fwdl_animated_icon.gif";
	
	
	/**
	 * Each message carries its own \n breaks, so wherever it is shown it wraps at these points
	 * rather than at the width of the window.
	 */
	public static final String FWDLMSG1 = 
		"Firmware Download for dual CPs may take a while ...\n"
		+ "This operation will cause the active CP to reset, \n"
		+ "and when this happens, your Web Tools session will lose \n"
		+ "connection to the switch and become invalid. Please do not\n"
		+ "power cycle the switch, or attempt to reuse or refresh your\n" 
		+ "previous session. After closing all current browser windows,\n"
		+"you may log in again to monitor firmware download status.\n";	
	
	public static final String FWDLMSG2 = 
		"Firmware download may take a while ...\n"
		+ "This operation will cause the system reboot during the\n"
		+ "process.  This will cause disruption to attached devices\n"
		+ "and temporary loss of Network Connection to the system.\n"
		+ "All other operations will be disabled during the download.\n"
		+ "Please do not power cycle the switch. \n";
	
	public static final String FWDLMSG3 = 
		"This operation will upgrade the specified application firmware\n"
		+ "on the specified slot or slots. This operation will temporarily \n"
		+ "disrupt that application when it activates the new firmware.\n";
	
	public static final String FWDLMSG4 = 
		"This operation will download SAS firmware  on the switch.\n"
		+ "It will disrupt the virtualization applications on the switch.\n";
	
	public static final String FWDLMSG5 = 
		"This operation will download DMM firmware  on the switch.\n"
		+ "It will disrupt the virtualization applications on the switch.\n";
	
	/**
	 * Strings that begin with <html> are drawn as HTML by Swing labels, so the bold text and the
	 * red asterisk only appear when they are set on such a component.
	 */
	public static final String STEP1_DESC ="<html><body><b>Select Type of Firmware to be Downloaded</b></body></html>";
	public static final String STEP2_DESC ="<html><body><b>Provide Host Details <font color=\"red\">*</font>, Transfer Protocol and Path for Firmware Download</b><br><font color=\"red\">*Password is optional, if user name is \"anonymous\"</font></b><br></body></html>";
	public static final String STEP1 ="<html><body><b>Step 1:</b></body></html>";
	public static final String STEP2 ="<html><body><b>Step 2:</b><br><br></body></html>";
	
	public static final String INFO ="Info";
	public static final String INFORMATION ="Information";
	public static final String FWDL_STATUS_LBL ="<html><body><b>Firmware Download is in progress</b></body></html>";
	public static final String FWDL_PROGRESS_MESSAGE = "Firmware Download is in progress.\nAll other operations are disabled."; 

	
	/**
	 * The entries are full display names, not the short keys further down, so any code that
	 * matches a selection against them must use these exact strings.
	 */
	String[] protocols={"File Transfer Protocol (FTP)","Secure Copy Protocol (SCP)","Secure File Transfer Protocol (SFTP)"};
	/**
	 * Repeats the last two entries of protocols word for word; a label changed in one array has to
	 * be changed in the other for the two to still match.
	 */
	String[] secureProtocols={"Secure Copy Protocol (SCP)","Secure File Transfer Protocol (SFTP)"};
	
	String SELECT_FIRMWARE_TYPE="Select Firmware Type";
	String FOS="fos";
	String DMM="dmm";
	String SAS="sas";
	String OTHER="other...";
	
	String ACTION_CMD_FWTYPE="Select_Firmware_Type";
	
	int MAX_SLOTS_PER_CHASSIS = 12;
 
	/**
	 * The array is built from the constants above, so its entries always equal FOS, DMM, SAS and
	 * OTHER. The order fixes index 0 as fos and index 3 as other.
	 */
	public static final String[] fwTypes = {FOS, DMM, SAS,OTHER};

	/**
	 * SCP, SFTP, Network and USB each have a capitalised form and a lower-case form, while FTP has
	 * only the lower-case one.
	 */
	String FTP_IN_SMALL = "ftp";
	String SCP_IN_CAPS = "SCP";
	String SCP_IN_SMALL = "scp";
	String SFTP_IN_CAPS = "SFTP";
	String SFTP_IN_SMALL = "sftp";
	String NETWORK_IN_CAPS = "Network";
	String NETWORK_IN_SMALL = "network";
	String USB_IN_CAPS = "USB";
	String USB_IN_SMALL = "usb";
	String PASSWORD_TXT = "Password";
	String COUNT = "Count";
	String FIRMWARE_DOWNLOAD = "Firmware Download";
	String FIRMWAREKEY_DOWNLOAD = "Firmware Key Download";
	String SLOT_NOT_SELECTED_ERR_MSG = "Select one or more slots for Application firmware download.";
	
	String SOURCEOFIMAGE_TXT = "Select Source of image";
	String SELECT_FIRMWARE_PATH_TXT = "Specify Firmware Path  ";
	String FIRMWAREKEYPATH_FOR_USB = "FirmwareKeyPath_for_USB";
	String FIRMWARE_SELECTION_TOOLTIP_TXT = "Enter or Select Filename (absolute path) to firmware download";
	String USB_FIRMWARE_SELECTION_TOOLTIP_TXT = "Enter or Select Filename (absolute/relative path) to firmware download.";
	String DOWNLOAD_NEW_FIRMWARE = "Download New Firmware";
	/**
	 * The trailing breaks add space below the label in the same way as STEP2 does.
	 */
	String STEP2_DESC_FOR_FIRMWAREDOWNLOAD_USB ="<html><body><b>Provide Path for Firmware Download</b><br><br></body></html>";
	String STEP2_DESC_FOR_FIRMWAREKEYDOWNLOAD_USB ="<html><body><b>Provide Path for Firmware key Download</b></body></html>";
	String SELECT_FIRMWAREKEY_PATH_TXT = "Specify Firmware Key Path  ";
	String STEP2_DESC_FOR_FIRMWAREKEY ="<html><body><b>Provide Host Details <font color=\"red\">*</font>, Transfer Protocol and Path for Firmware Key Download</b><br><font color=\"red\">*Password is optional, if user name is \"anonymous\"</font></b><br></body></html>";
	String FIRMWAREKEY_SELECTION_TOOLTIP_TXT ="Enter or Select Filename (absolute path) to firmware Key download";
	/**
	 * The text is the same as USB_FIRMWARE_SELECTION_TOOLTIP_TXT and says firmware, not firmware
	 * key.
	 */
	String USB_FIRMWAREKEY_SELECTION_TOOLTIP_TXT = "Enter or Select Filename (absolute/relative path) to firmware download.";
	String FIRMWAREKEY = "firmwareKey";
	
	String HOSTIP_TXT_FIELD_TOOLTIP = "Enter Host IP Address or Server Name";
	String USER_TXT_FIELD_TOOLTIP = "Enter the User Name";
	String PASSWORD_FIELD_TOOLTIP = "Enter the Password";
	String PROTOCOL_FIELD_TOOLTIP = "Select Protocol";
	
	String HOSTIP = "Host Name or IP";
	String USER_NAME = "User Name";
	String PROTOCOL_TYPE = "Protocol Type";
	
	public static final String RBAC_KEY = "SA_FWDL_Download_Field";
	
	String BALDES_TO_UPGRADE = "Blades to be upgraded";
	String SLOTS_TXT = "Slot(s) : ";	
	String INFO_LINK_MESSAGE_1 = "The USB Port is on ";	
	String INFO_LINK_MESSAGE_2 = "Plug-in USB device to the USB port and mount it before proceeding with any operations.\n USB can be mounted using USB admin dialog by clicking on the USB in the switch view.";
	String FROM_HOST_TXT = "From Host: ";
	String NEW_LINE_FEEDER = "\n";
	String FILE_PATH = "File Path: ";
	String SEMICOLON_TXT = ": ";
	String COMA_TXT = ",";
	String EQUAL = "=";
	/**
	 * One and zero are kept as strings, so they can be joined straight into text built from EQUAL
	 * and COMA_TXT, as in Count=1.
	 */
	String ONE = "1";
	String ZERO = "0";	
	/**
	 * The value is the same as USB_IN_SMALL.
	 */
	String USB = "usb";
}
