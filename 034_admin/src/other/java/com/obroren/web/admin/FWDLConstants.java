/*
 * Text, HTML labels, option lists and tokens for a firmware and firmware-key download screen,
 * gathered in one interface. Network or USB sources, FTP or SCP transfer and per-slot application
 * firmware are covered. Any class that implements or names the interface reads the values. Every
 * field is implicitly static as well as final, and there is no behaviour or state beyond these
 * constants.
 */
package com.obroren.web.admin;

/**
 * This interface maintains all the constants used in Firmware Download panel.
 */
public interface FWDLConstants {
    /**
     * Same text as FIRMWARE_DOWNLOAD, while TOOL_TIP_NAME differs from it only in letter case.
     */
    public final String DISPLAY_NAME = "Firmware Download";
    public final String TOOL_TIP_NAME = "Firmware download";
    public final String FWDL_DEFAULT_IMAGE = "images/fwdl_icon.gif";
    public final String FWDL_ANIMATED_IMAGE = "images/fwdl_animated_icon.gif";
    /**
     * Multi-line warning for dual-CP systems. Embedded \n characters break the lines, so any
     * dialog that shows it must keep newlines. Its text says the active CP resets and the browser
     * session is lost.
     */
    public final String FWDLMSG1 = "Firmware Download for dual CPs may take a while ...\n" +
                             "This operation will cause the active CP to reset, \n" +
                             "and when this happens, your Web Tools session will lose \n" +
                             "connection to the switch and become invalid. Please do not\n" +
                             "power cycle the switch, or attempt to reuse or refresh your\n" +
                             "previous session. After closing all current browser windows,\n" +
                             "you may log in again to monitor firmware download status.\n";
    /**
     * Warning for the download path that reboots the system. Unlike FWDLMSG1 it names no CPs, and
     * it warns that attached devices and network access are disrupted.
     */
    public final String FWDLMSG2 = "Firmware download may take a while ...\n" +
                             "This operation will cause the system reboot during the\n" +
                             "process.  This will cause disruption to attached devices\n" +
                             "and temporary loss of Network Connection to the system.\n" +
                             "All other operations will be disabled during the download.\n" +
                             "Please do not power cycle the switch. \n";

    /**
     * Notice for application firmware upgrades on chosen slots. SLOT_NOT_SELECTED_ERR_MSG is the
     * matching error when no slot is picked.
     */
    public final String FWDLMSG3 = "This command will upgrade the specified application firmware\n" +
                             "on the specified slot or slots. This command will temporarily \n" +
                             "disrupt that application when it activates the new firmware.\n";


    /**
     * Strings that begin with <html> are rendered as HTML by Swing labels, so the bold, font and
     * br tags here take effect rather than showing as text.
     */
    public final String STEP1_DESC              = "<html><body><b>Select Type of Firmware to be Downloaded</b></body></html>";
    /**
     * The red asterisk after "Host Details" points to the red footnote on the next line, which
     * says the password may be left empty for the user name "anonymous".
     */
    public final String STEP2_DESC              = "<html><body><b>Provide Host Details <font color=\"red\">*</font>, Transfer Protocol and Path for Firmware Download</b><br>"+
                                                  "<font color=\"red\">*Password is optional, if user name is \"anonymous\"</font></b><br></body></html>";
    public final String STEP1                   = "<html><body><b>Step 1:</b></body></html>";
    public final String STEP2                   = "<html><body><b>Step 2:</b><br><br></body></html>";
    public final String INFO                    = "Info";
    public final String INFORMATION             = "Information";
    public final String FWDL_STATUS_LBL         = "<html><body><b>Firmware Download is in progress</b></body></html>";
    public final String FWDL_PROGRESS_MESSAGE   = "Firmware Download is in progress.\nAll other operations are disabled.";
    /**
     * Display labels in the order FTP then SCP. The short tokens for the same protocols are
     * FTP_IN_SMALL and SCP_IN_SMALL further down.
     */
    public final String[] protocols             = new String[]{"File Transfer Protocol (FTP)","Secure Copy Protocol (SCP)"};
    public final String SELECT_FIRMWARE_TYPE    = "Select Firmware Type";
    public final String FOS                     = "fos";
    public final String DMM                     = "dmm";
    public final String SAS                     = "sas";
    public final String OTHER                   = "other...";
    public final String ACTION_CMD_FWTYPE       = "Select_Firmware_Type";
    public final int    MAX_SLOTS_PER_CHASSIS 	= 12;     // number of slots per switch supported.
    /**
     * Built from the four type constants above in the order fos, dmm, sas, other... . Because
     * those are compile-time constants, the array holds exactly those strings.
     */
    public final String[] fwTypes               = new String[]{FOS,DMM,SAS,OTHER};
    /**
     * Each source and protocol appears in a capitalised and a lower-case form. FirmwareUpgradeDoc
     * compares its file source with "network" and "usb" ignoring case, so either form matches
     * there.
     */
    public final String FTP_IN_CAPS             = "FTP";
    public final String FTP_IN_SMALL            = "ftp";
    public final String SCP_IN_SMALL            = "scp";
    public final String NETWORK_IN_CAPS         = "Network";
    public final String NETWORK_IN_SMALL        = "network";
    public final String USB_IN_CAPS             = "USB";
    public final String USB_IN_SMALL            = "usb";
    public final String PASSWORD_TXT            = "Password";
    public final String COUNT                   = "Count";
    public final String FIRMWARE_DOWNLOAD       = "Firmware Download";
    public final String FIRMWAREKEY_DOWNLOAD    = "Firmware Key Download";
    public final String SLOT_NOT_SELECTED_ERR_MSG  = "Select one or more slots for Application firmware download.";
    public final String DOWNLOAD_TXT            = "Download";
    public final String FIRMWARE_TXT            = "Firmware";
    public final String FIRMWARE_KEY_TXT        = "Firmware Key";
    public final String SOURCEOFIMAGE_TXT       = "Select Source of image";
    public final String SELECT_FIRMWARE_PATH_TXT = "Specify Firmware Path  ";
    public final String FIRMWAREKEYPATH_FOR_USB = "FirmwareKeyPath_for_USB";
    public final String FIRMWARE_SELECTION_TOOLTIP_TXT = "Enter or Select Filename (absolute path) to firmware download";
    public final String DOWNLOAD_NEW_FIRMWARE   = "Download New Firmware";
    public final String STEP2_DESC_FOR_FIRMWAREDOWNLOAD_USB  = "<html><body><b>Provide Path for Firmware Download</b><br><br></body></html>";
    public final String STEP2_DESC_FOR_FIRMWAREKEYDOWNLOAD_USB  = "<html><body><b>Provide Path for Firmware key Download</b></body></html>";
    public final String SELECT_FIRMWAREKEY_PATH_TXT      = "Specify Firmware Key Path  ";
    public final String STEP2_DESC_FOR_FIRMWAREKEY  = "<html><body><b>Provide Host Details <font color=\"red\">*</font>, Transfer Protocol and Path for Firmware Key Download</b><br>"+
                                                     "<font color=\"red\">*Password is optional, if user name is \"anonymous\"</font></b><br></body></html>";
    public final String FIRMWAREKEY_SELECTION_TOOLTIP_TXT = "Enter or Select Filename (absolute path) to firmware Key download";
    public final String FIRMWAREKEY             = "firmwareKey";
    public final String HOSTIP_TXT_FIELD_TOOLTIP = "Enter Host IP Address or Server Name";
    public final String USER_TXT_FIELD_TOOLTIP  = "Enter the User Name";
    public final String PASSWORD_FIELD_TOOLTIP  = "Enter the Password";
    public final String PROTOCOL_FIELD_TOOLTIP  = "Select Protocol";
    public final String HOSTIP                  = "Host Name or IP";
    public final String USER_NAME               = "User Name";
    public final String PROTOCOL_TYPE           = "Protocol Type";
    /**
     * Key in the same style as the keys the IPSec panel passes to DefaultUIContextRenderer for its
     * buttons.
     */
    public final String RBAC_KEY                = "SA_FWDL_Download_Field";
    public final String BALDES_TO_UPGRADE       = "Blades to be upgraded";
    public final String SLOTS_TXT               = "Slot(s) : ";
    public final String INFO_LINK_MESSAGE_1     = "The USB Port is on ";
    public final String INFO_LINK_MESSAGE_2     = "Plug-in USB device to the USB port and mount it before proceeding with any operations.";
    public final String FROM_HOST_TXT           = "From Host: ";
    public final String NEW_LINE_FEEDER         = "\n";
    public final String FILE_PATH               = "File Path: ";
    public final String SEMICOLON_TXT           = ": ";
    public final String COMA_TXT                = ",";
    public final String EQUAL                   = "=";
    /**
     * ONE and ZERO are Strings, not ints, so they join text by concatenation and compare with
     * equals.
     */
    public final String ONE                     = "1";
    public final String ZERO                    = "0";
    /**
     * Same value as USB_IN_SMALL.
     */
    public final String USB                     = "usb";
}
