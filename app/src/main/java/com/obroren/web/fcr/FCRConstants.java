/*
 * Holds the user-visible strings for the FC routing screens: dialog and panel headers, table
 * column names, tab names, error, warning and confirmation messages, and task-bar button labels.
 * These also include shortcut letters, action command names and tooltips, plus a long HTML
 * instruction text. All of its members are public static final String constants, so they are
 * shared read-only values with no state or method calls involved. The button labels are HTML, so
 * Swing renders the underline marking each button's shortcut letter and the line breaks that split
 * labels over two rows.
 */
package com.obroren.web.fcr;

/**
 * There is no constructor or method; the fields are meant to be read directly as FCRConstants.NAME
 * and the like.
 */
public class FCRConstants
{
    //Fabric ID Configuration Dialog Constant
    public static final String FABRICIDCONFIGURATIONDLG_BABCKBONEFABRICID_TEXT = "Backbone Fabric ID";
    
    //Dialog Button Constants
    public static final String DIALOG_OKBUTTON_TEXT = "OK";
    /**
     * Plain-text button captions, unlike the HTML task labels further down.
     */
    public static final String DIALOG_CANCELBUTTON_TEXT = "Cancel";
    
    //FCR Generic Info Panel Constants
    public static final String FCRGENERALINFOPANEL_HEADER_TEXT = "Fibre Channel Router";
    /**
     * Label paired with the Yes and No strings below, which are the shown forms of a boolean flag.
     */
    public static final String FCRGENERALINFOPANEL_LICENSESTATUS_TEXT = "FCR License Installed";
    public static final String BOOLEAN_FLAG_YES_TEXT = "Yes";
    public static final String BOOLEAN_FLAG_NO_TEXT = "No";
    
    // Tab Panel names Constants
    public static final String FCRINTERNALFRAME_HEADER_TEXT = "FC Routing";
    /**
     * The tab names reuse some of the same text found elsewhere; for example, "LSAN Zones" also
     * appears as the zone table header.
     */
    public static final String LSANZONES = "LSAN Zones";
    public static final String LSANFABRICS = "LSAN Fabrics";
    public static final String EX_PORTS = "EX-Ports";
    
    
    // Column Constants : 
    public static final String VENDOR = "Vendor";
    /**
     * Holds the same text as STATE further down, so either constant gives "State".
     */
    public static final String DEVICE_STATE = "State";
    public static final String PORT_WWN = "Port WWN";
    /**
     * Physical and proxy columns come in matching pairs: fabric ID, PID and fabric switch name
     * each have both a physical and a proxy form.
     */
    public static final String PHYSICAL_FABRIC_ID = "Physical Fabric ID";
    public static final String PHYSICAL_PID = "Physical PID";
    public static final String FABRIC_SWITCH_NAME = "Fabric Switch Name";
    public static final String PHYSICAL_FABRIC_SWITCH_NAME = "Physical Fabric Switch Name";
    public static final String PROXY_FABRIC_SWITCH_NAME = "Proxy Fabric Switch Name";
    public static final String NODE_WWN = "Node WWN";
    public static final String PROXY_FABRIC_ID = "Proxy Fabric ID";
    public static final String PROXY_PID = "Proxy PID";
    
    //LSANFabricInfoPanel constants
    public static final String LSANFABRICINFOPANEL_LSANZONETABLE_HEADER = "LSAN Zones";
    /**
     * Headers for the separate physical-device and proxy-device tables in the fabric info panel.
     */
    public static final String LSANFABRICINFOPANEL_PHYSICALDEVICETABLE_HEADER = "Physical LSAN Devices";
    public static final String LSANFABRICINFOPANEL_PROXYDEVICETABLE_HEADER = "Proxy LSAN Devices";
    
    //Other Constants
    public static final String SWITCH_WWN = "Switch WWN";
    public static final String SWITCH_IP = "Switch IP";
    /**
     * Fixed column labels, alongside the two columns above it.
     */
    public static final String STATE = "State";
    public static final String TYPE = "Type";
    public static final String ID = "ID";
    /**
     * These hold the same lowercase text that Boolean.toString returns, so they compare equal to a
     * boolean converted to a string.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String GENERAL = "General";
    
    //Error Msgs
    public static final String LSANZONE_VIEWDETAILS_ERROR_MSG = "Select a LSAN Zone from the table";
    /**
     * One message for each kind of table selection, used when no row is selected.
     */
    public static final String LSANDEVICE_VIEWDETAILS_ERROR_MSG = "Select a LSAN Device from the table";
    public static final String EXPORT_VIEWDETAILS_ERROR_MSG = "Select a EX-Port from the table";
    
    //Error Dlg
    public static final String ERROR_DLG_HEADER = "Error";
    /**
     * Dialog titles, apart from the message text shown inside the dialog.
     */
    public static final String WARNING_DLG_HEADER = "Warning";
    
    /**
     * Labels for fabric summary fields; the counts and flags shown beside them come from
     * elsewhere.
     */
    public static final String NAME = "Name";
    public static final String FABRIC_ID = "Fabric ID";
    public static final String FABRIC_TYPE = "Fabric Type";
    public static final String OFFLINE_DEVICES = "Offline Devices";
    public static final String EXISTS_IN_FABRIC = "Exists in Fabric";
    public static final String CREATED_IN_FABRIC = "Created in Fabric";
    public static final String PHYSICAL_DEVICE_COUNT = "Physical Device Count";
    public static final String PROXY_DEVICE_COUNT = "Proxy Device Count";
    public static final String SUMMARY = "Summary";
    
    public static final String PROXY_DEVICES = "Proxy Devices";
    public static final String PHYSICAL_DEVICES = "Physical Devices";
    
    public static final String LSAN_DEVICES = "LSAN Devices";
    
    /**
     * Short fabric-type words for the backbone fabric and the edge fabrics.
     */
    public static final String BACKBONEFABRIC = "Backbone";
    public static final String EDGEFABRIC = "Edge";
    
    /**
     * Result-status labels, used with the specific backbone fabric ID messages that follow.
     */
    public static final String SUCCESS = "Success";
    public static final String REASON = "Reason";
    public static final String WARNING = "Warning";
    public static final String FABRICID_SET_SUCCESS = "Backbone Fabric ID Configured Successfully.";
    public static final String FABRICID_SET_FAILED = "Failed to set backbone fabric id.";
    public static final String FABRICID_SET_WARNING = "Backbone Fabric ID Configured with Warnings.";
    /**
     * The three parts have no leading or trailing spaces, so code that puts an ID and fabric name
     * between them must add its own spacing.
     */
    public static final String FABRICID_SET_WARNING_MESSAGE_PART1 = "The fabric id";
    public static final String FABRICID_SET_WARNING_MESSAGE_PART2 = "is in use by edge fabric";
    public static final String FABRICID_SET_WARNING_MESSAGE_PART3 = "Are you sure you want to continue?";
    public static final String INVALID_FABRIC_ID_INPUT = "Invalid Fabric ID provided.";
    /**
     * Ends with a space so a range can be appended directly after it.
     */
    public static final String VALID_FABRIC_ID_INPUT_MESSAGE = "Please use fabric id between ";
    /**
     * Built from literals joined with +, so it is still a compile-time constant; the \n sequences
     * break it into lines for a plain-text dialog.
     */
    public static final String SET_FABRICID_CONFIRMATION_MESSAGE = "WARNING: This operation will disable FCR before setting Fabric ID, " +
                                                        "and requires that all EX-Ports must be disabled.\n" +
                                             "When Fabric ID has been set, FCR will be enabled again, but " +
                                             "EX-Ports will remain disabled and will have to enabled manually.\n" +
                                             "Would you like to continue?";
    /**
     * Title for the dialog that shows the confirmation message above.
     */
    public static final String SET_FABRICID_CONFIRMATION_DLG_TITLE = "Set Fabric ID: Confirmation";
    
    /**
     * Launch and lookup failure messages, one for each screen or step that can fail.
     */
    public static final String FCR_LAUNCH_ERROR = "Not able to launch FCR";
    public static final String EX_PORT_WIZARD_LAUNCH_ERROR = "Failed to launch EX-Port Configuration Wizard";
    public static final String CODEBASE_ERROR = "Failed to get codebase from Adavanced switch factory";
    public static final String FCRFRAME_INSTATIATION_ERROR = "FCR Frame not instantiated";
    public static final String VIEWADAPTER_IDENTIFICATION_FAILED = "Failed to identify appropriate view adapter";
    public static final String EX_PORTS_LAUNCH_ERROR = "Not able to launch EX-Ports Details";
    public static final String LSANFABRICS_TAB_LAUNCH_ERROR = "Not able to launch LSANFabric Details";
    public static final String LSANZONES_TAB_LAUNCH_ERROR = "Not able to launch LSANZone Details";
    public static final String LSANDEVICES_TAB_LAUNCH_ERROR = "Not able to launch LSANDevice Details";
    /**
     * Messages about the user's role and authentication state.
     */
    public static final String USER_ROLE_IDENTIFICATION_FAILED = "Failed to identify user role";    
    public static final String USER_NOT_AUTHENTICATED = "User not authenticated";
    
    //Load Message
    public static final String FCRFRAME_LOAD_MESSAGE = "Loading FCR Information. Please wait...";
    
    // EX-Ports tab action Constants
    public static final String NEW = "<html><body>Ne<U>w</U><br></body></html>";
    public static final String NEW_SHORTCUT = "W";
    public static final String NEW_TOOLTIP = "Configure New EX-Port";
    
    /**
     * Each later task has three or four constants that go together: an HTML label, a shortcut
     * letter, an action command and, where present, a tooltip.
     */
    public static final String SET_FABRIC_ID = "<html><body><U>S</U>et Fabric ID</body></html>";
    public static final String SET_FABRIC_ID_SHORTCUT = "S";
    /**
     * Action command names are plain identifiers with no markup, so they stay stable while the
     * HTML labels carry the formatting.
     */
    public static final String SET_FABRIC_ID_ACTION_COMAND = "setFabricID";
    public static final String SET_FABRIC_ID_TOOLTIP = "Configure Backbone Fabric ID";
    
    /**
     * Shares its label and shortcut across the three detail views that follow, each with its own
     * title.
     */
    public static final String VIEW_DETAILS = "<html><body><U>V</U>iew Details</body></html>";
    public static final String VIEW_DETAILS_SHORTCUT = "V";
    public static final String VIEW_DETAILS_ACTION_COMAND = "ViewDetails";
    
    /**
     * Titles for the detail windows of a zone, a fabric or an EX-Port.
     */
    public static final String VIEW_ZONE_DETAILS = "View LSAN Zone Details";
    public static final String VIEW_FABRIC_DETAILS = "View LSAN Fabric Details";
    public static final String VIEW_EXPORT_DETAILS = "View EX-Port Details";
    
    /**
     * The tooltip shows this task opens a separate fabric switch manager.
     */
    public static final String MANAGE_LSANFABRIC = "<html><body><U>M</U>anage LSANFabric</body></html>";
    public static final String MANAGE_LSANFABRIC_SHORTCUT = "M";
    public static final String MANAGELSANFABRIC_ACTION_COMAND = "ManageLSANFabric";
    public static final String MANAGE_LSANFABRIC_TOOLTIP = "Launch Fabric Switch Manager";
    
    /**
     * Single-line label; the trailing <BR> adds an empty second row so it lines up with the
     * two-row labels.
     */
    public static final String RENAME = "<html><body><U>R</U>ename<BR></html></body>";
    public static final String RENAME_SHORTCUT = "R";
    public static final String RENAME_ACTION_COMAND = "Rename";
    public static final String RENAME_TOOLTIP = "Rename EX-Port";
    
    /**
     * The <BR> splits the label over two rows, giving "Edit" above "Configuration".
     */
    public static final String EDITCONFIG = "<html><body><U>E</U>dit<BR>Configuration</body></html>";
    public static final String EDITCONFIG_SHORTCUT = "E";
    public static final String EDITCONFIG_ACTION_COMAND = "EditConfiguration";
    public static final String EDITCONFIG_TOOLTIP = "Edit EX-Port Configurations";
    
    /**
     * Port enable and disable tasks; the persistent variants below are separate tasks with their
     * own commands.
     */
    public static final String ENABLEPORT = "<html><body>E<U>n</U>able<BR>Port</body></html>";
    public static final String ENABLEPORT_SHORTCUT = "n";
    public static final String ENABLEPORT_ACTION_COMAND = "EnablePort";
    public static final String ENABLE_TOOLTIP = "Enable EX-Port";
    
    /**
     * D is underlined and used as the shortcut.
     */
    public static final String DISABLEPORT = "<html><body><U>D</U>isable<BR>Port</body></html>";
    public static final String DISABLEPORT_SHORTCUT = "D";
    public static final String DISABLEPORT_ACTION_COMAND = "DisablePort";
    public static final String DISABLE_TOOLTIP = "Disable EX-Port";
    
    /**
     * Persistent enable uses P; the disable variant below underlines i instead, because D is
     * already used by Disable Port.
     */
    public static final String PERSISTANTENABLE = "<html><body><U>P</U>ersistant<BR>Enable</body></html>";
    public static final String PERSISTANTENABLE_SHORTCUT = "P";
    public static final String PERSISTANTENABLE_ACTION_COMAND = "PersistantEnable";
    public static final String PERSISTANTENABLE_TOOLTIP = "Persistant Enable EX-Port";
    
    /**
     * The underline falls on the i in "Persistant", and the shortcut holds the uppercase I.
     */
    public static final String PERSISTANTDISABLE = "<html><body>Pers<U>i</U>stant<BR>Disable</body></html>";
    public static final String PERSISTANTDISABLE_SHORTCUT = "I";
    public static final String PERSISTANTDISABLE_ACTION_COMAND = "PersistantDisable";
    public static final String PERSISTANTDISABLE_TOOLTIP = "Persistant Disable EX-Port";
    
    /**
     * The trunking tasks have a label, a shortcut and a command, but no tooltip constant.
     */
    public static final String ENABLETRUNKING = "<html><body>Enable<BR><U>T</U>runking</body></html>";
    public static final String ENABLETRUNKING_SHORTCUT = "T";
    public static final String ENABLETRUNKING_ACTION_COMAND = "EnableTrunking";
    
    /**
     * The u in "Trunking" is underlined, because T is already taken by Enable Trunking.
     */
    public static final String DISABLETRUNKING = "<html><body>Disable<BR>Tr<U>u</U>nking</body></html>";
    public static final String DISABLETRUNKING_SHORTCUT = "u";
    public static final String DISABLETRUNKING_ACTION_COMAND = "DisableTrunking";
    
    //Instruction Text
    public static final String FCR_INSTRUCTION_TEXT = "<html><font size =3><BR>"+
    "The fabric that this switch (acting as an FCR) is part of is known as the backbone fabric. You can connect this switch to other<BR>"+ 
    "fabrics through EX-Ports. These other fabrics are called edge fabrics. They remain isolated and do not merge with the backbone fabric.<BR>"+  
    "All fabrics, including the backbone fabric, have a unique Fabric ID from the FCR perspective.<BR><BR>"+ 

    " An FCR allows sharing of devices between edge fabrics and between the edge fabric and the backbone fabric. <BR>"+
    "To share devices between any two fabrics, you must create an LSAN zone in both fabrics containing the WWNs (World Wide Names)<BR>"+ 
    "of the devices to be shared. LSAN zones are configured the same way as regular zones. The only difference between a regular zone <BR>"+
    "and an LSAN zone is that the name of an LSAN zone should begin with LSAN_ or lsan_ (not case sensitive) and it should contain <BR>"+
    "only port WWN members.<BR><BR>"+ 

    " As part of the configuration of FCR, you should follow the procedure given below. Please note that, to view or <BR>"+
    "configure other switches, you will have to launch Web Tools on those switches.<BR><BR>"+ 

    " 1. Ensure that the backbone fabric ID of the switch is the same as that of other FCRs in the backbone fabric. This panel <BR>"+
    "        displays the backbone fabric ID.<BR><BR>"+  

    " 2. Ensure that the ports to be configured as EX-Ports are either not connected or are disabled. <BR><BR>"+  

    " 3. Configure EX-Ports by clicking the New task in the task bar under the EX-Ports tab. As part of this configuration, <BR>"+ 
    "        supply a fabric ID for the fabric to which the port will get connected. You can choose any unique fabric ID, as long as <BR>"+ 
    "        it is consistent for all EX-Ports that connect to the same edge fabric.<BR><BR>"+  

    " 4. Connect the EX-Ports to the proper edge fabric if they are not already connected.<BR><BR>"+ 

    " 5. Configure LSAN zones on the fabrics that will share devices using the Zone Administration module of Web Tools.<BR><BR>"+ 

    " 6. View the EX-Ports, LSAN Fabrics, LSAN Zones and LSAN Devices tabs to make sure that your configuration has succeeded.</font></html>";
    
}
