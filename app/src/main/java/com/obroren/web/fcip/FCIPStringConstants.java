/*
 * Holds the fixed user-visible text for the GigE port screens: button captions, tooltips, field
 * labels, dialog titles, and validation and confirmation messages. Every member is a public static
 * final String literal, so it is a compile-time constant that gets copied into the classes that
 * use it, and changing a value means recompiling those users. Several captions are HTML fragments
 * for Swing to render. Several messages are halves to be joined around a value.
 */
package com.obroren.web.fcip;

/**
 * This class contains strings used in the FCIP GigE Port GUI
 */
public class FCIPStringConstants {
	
	/**
	 * Plain-text captions with no markup, for dialog buttons.
	 */
	public static final String OK_BUTTON = "Ok";
	
	public static final String CANCEL_BUTTON = "Cancel";
	
	public static final String CLOSE_BUTTON = "Close";
	
	public static final String GE_PORT_LABEL = "GE Port";
	
	public static final String WINDOW_ERROR_TITLE = "Error";
	
	public static final String MSG_VALIDATION_TEXT = "Please enter all fields.";
	
	public static final String LOADING_MSG = "Launching GigE Port Configuration Wizard . . .";

	/**
	 * Swing renders text that begins with <html> as HTML. The &nbsp; entities pad the caption on
	 * both sides, and <u> underlines one letter as a visual shortcut cue, which binds no key by
	 * itself.
	 */
	public static final String ADD_BUTTON = "<html>&nbsp;<u>A</u>dd&nbsp;</html>";
	
	/**
	 * Plain counterpart of ADD_BUTTON, without padding or underline, for use inside dialogs.
	 */
	public static final String DIALOG_ADD_BUTTON = "Add";
	
	public static final String EDIT_BUTTON = "<html>&nbsp;<u>E</u>dit&nbsp;</html>";
	
	public static final String DELETE_BUTTON = "<html>&nbsp;<u>D</u>elete&nbsp;</html>";
	
	public static final String ADD_INTERFACE_BUTTON_TOOLTIP =
        "Add IP Interface";

	public static final String EDIT_INTERFACE_BUTTON_TOOLTIP =
        "Edit IP Interface";

	public static final String DELETE_INTERFACE_BUTTON_TOOLTIP =
        "Delete IP Interface";
	
	public static final String ADD_ROUTE_BUTTON_TOOLTIP =
        "Add IP Route";

	public static final String EDIT_ROUTE_BUTTON_TOOLTIP =
        "Edit IP Route";

	public static final String DELETE_ROUTE_BUTTON_TOOLTIP =
        "Delete IP Route";

	/**
	 * Has no trailing space or punctuation, so the caller must append whatever names the row and
	 * the closing mark.
	 */
	public static final String MSG_ROW_DELETE =
		"Are you sure you want to delete";
	
    /**
     * The <BR> splits the caption over two lines, which keeps the button narrow.
     */
    public static final String VIEW_DETAILS = "<html><u>V</u>iew<BR>Details<html>";
    
    public static final String VIEW_DETAILS_TOOLTIP = "View Details for the selected GigE Port";
    
    public static final String EDIT_CONFIGURATION_BUTTON = "<html>Edit<BR><u>C</u>onfiguration</html>";
    
    public static final String CONFIGURE_BUTTON = "<html><u>C</u>onfigure</html>";
    
    public static final String ENABLE_PORT = "<html><u>E</u>nable<BR>Port</html>";
    
    public static final String DISABLE_PORT = "<html><u>D</u>isable<BR>Port</html>";
    
    public static final String PERSISTENT_ENABLE_PORT = "<html><u>P</u>ersistent<BR>Enable</html>";
    
    /**
     * Underlines i rather than D, because D is already the underlined letter in DISABLE_PORT.
     */
    public static final String PERSISTENT_DISABLE_PORT = "<html>Persistent<BR>D<u>i</u>sable</html>";
    
    public static final String EDIT_CONFIGURATION_BUTTON_TOOLTIP = "Edit Configuration";
    
    public static final String CONFIGURE_BUTTON_TOOLTIP = "Configure";
    
    public static final String ENABLE_PORT_TOOLTIP = "Enable Port";
    
    public static final String DISABLE_PORT_TOOLTIP = "Disable Port";
    
    public static final String PERSISTENT_ENABLE_PORT_TOOLTIP = "Persistent Enable Port";
    
    public static final String PERSISTENT_DISABLE_PORT_TOOLTIP = "Persistent Disable Port";
    
    /**
     * Column or field headings for the port details, shown as plain text.
     */
    public static final String PORT_NO = "Port Number";
    
    public static final String PORT_TYPE = "Port Type";
    
    public static final String PORT_PROTOCOL = "Port Protocol";
    
    public static final String PORT_STATUS = "Port Status";
    
    public static final String PORT_STATE = "Port State";
    
    public static final String SLOT_NUMBER = "Slot Number";

    public static final String LICENSED = "Licensed";

    public static final String MAC_ADDRESS = "MAC Address";

    public static final String SPEED = "Speed";

    /**
     * Two captions for switching the statistics display between change since the last reading and
     * running totals.
     */
    public static final String SHOW_DELTAS = "Show Deltas";

    public static final String SHOW_ABSOLUTE_VALUES = "Show Absolute Values";
    
    public static final String IPINTERFACE_DIALOG_TITLE_ADD = "Add IP Interface";
    
    public static final String IPINTERFACE_DIALOG_TITLE_EDIT = "Edit IP Interface";
    
    public static final String IPINTERFACE_LABEL = "IP Interface";
    
    /**
     * The leading space is part of the value; IPROUTE_SUBNET_MASK_LABEL has none, so the two
     * Subnet Mask labels are different strings.
     */
    public static final String IPINTERFACE_IPADDRESS_LABEL = " IP Address";
    
    public static final String IPINTERFACE_SUBNET_MASK_LABEL = " Subnet Mask";
    
    /**
     * The constant name reads MUT, but the displayed text reads MTU; code refers to it by the
     * name.
     */
    public static final String MUT_SIZE_LABEL = " MTU Size";
    
    public static final String MSG_IPINTERFACE_IPADDRESS_VALIDATION_TEXT = 
    	"Please enter correct IP Address.";
    
    /**
     * Same text as MSG_IPROUTE_SUBNET_MASK_VALIDATION_TEXT, but kept as a separate constant, so
     * each can change on its own.
     */
    public static final String MSG_IPINTERFACE_SUBNET_MASK_VALIDATION_TEXT = 
    	"Please enter correct Subnet Mask.";
    
    public static final String MSG_IPINTERFACE_MUT_SIZE_VALIDATION_TEXT = 
    	"Please enter correct MUT Size value.";
    
    public static final String MSG_IPINTERFACE_EDIT = "Please select IP Interface in the table.";
    
    /**
     * Shown when the interface table has no rows to act on; MSG_IPINTERFACE_MULTIPLE covers a
     * selection of more than one row.
     */
    public static final String MSG_IPINTERFACE_EMPTY = "No IP Interface";

    public static final String MSG_IPINTERFACE_MULTIPLE = "Multiple IP Interfaces selected";

    /**
     * Meant as ADD_1 + value + ADD_2: with address x the message reads "IP Interface having IP
     * Address x already exists." The trailing space here and the leading space in ADD_2 supply the
     * gaps.
     */
    public static final String MSG_CHECK_IPINTERFACE_ADD_1 = 
    	"IP Interface having IP Address ";
    
    public static final String MSG_CHECK_IPINTERFACE_ADD_2 = " already exists.";
    
    public static final String IPROUTE_DIALOG_TITLE_ADD = "Add IP Route";
    
    public static final String IPROUTE_DIALOG_TITLE_EDIT = "Edit IP Route";
    
    public static final String IPROUTE_DESTINATION_IP_LABEL = "Destination IP";
    
    public static final String IPROUTE_SUBNET_MASK_LABEL = "Subnet Mask";
    
    public static final String IPROUTE_GATEWAY_IP_LABEL = "Gateway IP";
    
    public static final String IPROUTE_METRIC_LABEL = "Metric";
    
    public static final String MSG_IPROUTE_EDIT = "Please select IP Route in the table.";
    
    public static final String MSG_IPROUTE_EMPTY = "No IP Route";

    public static final String MSG_IPROUTE_MULTIPLE = "Multiple IP Route selected";

    public static final String MSG_IPROUTE_DESTINATIONIP_VALIDATION_TEXT = 
    	"Please enter correct Destination IP.";
    
    public static final String MSG_IPROUTE_SUBNET_MASK_VALIDATION_TEXT = 
    	"Please enter correct Subnet Mask.";

    public static final String MSG_IPROUTE_GATEWAY_IP_VALIDATION_TEXT = 
    	"Please enter correct Gateway IP.";

    public static final String MSG_IPROUTE_METRICS_VALIDATION_TEXT = 
    	"Please enter correct Metrics value.";
    
    /**
     * Joined the same way as the interface pair, around the destination IP of the duplicate route.
     */
    public static final String MSG_CHECK_IPROUTE_ADD_1 = 
    	"IP Route having destination IP Address ";
    
    public static final String MSG_CHECK_IPROUTE_ADD_2 = " already exists.";
    
    
    /**
     * Joined around a tunnel id, as in "FCIP Tunnel having tunnel id 5 already exists."
     */
    public static final String MSG_CHECK_FCIPTUNNEL_ADD_1 = 
    	"FCIP Tunnel having tunnel id ";
    
    public static final String MSG_CHECK_FCIPTUNNEL_ADD_2 = " already exists.";
    
    /**
     * HTML captions padded and underlined like ADD_BUTTON; EDIT_FCIP_PORT_BUTTON shares the
     * underlined E with EDIT_BUTTON.
     */
    public static final String NEW_BUTTON = "<html>&nbsp;<u>N</u>ew&nbsp;</html>";
    
    public static final String EDIT_FCIP_PORT_BUTTON = "<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>";

    /** Drop-down groups of the GigE port action bar (PortGeneralVA.getToolBarButtonCreationList). */
    public static final String DROP_BTN_PORT = "Port";

    public static final String DROP_BTN_PERSISTENT = "Persistent";

    /** In-band management group and its buttons (labels and action commands). */
    public static final String INBAND_BUTTON_TITLE = "Inband Management";

    public static final String ENABLE_BUTTON_TITLE = "Inband Management Enable";

    public static final String DISABLE_BUTTON_TITLE = "Inband Management Disable";

    /** GigE mode buttons of a blade with 1G/10G ports (the Mode group). */
    public static final String GIGE_ONE_G_MODE = "1G Mode";

    /**
     * Labels for the three mode choices in the Mode group.
     */
    public static final String GIGE_TEN_G_MODE = "10G Mode";

    public static final String GIGE_DUAL_MODE = "Dual Mode";
}
