/*
 * Constants for the Configure GE Port wizard: FCIP port start numbers, step titles, on-screen
 * texts, button labels and validation messages. The select-tunnel step implements the interface to
 * use the names directly, while the IP-interface step qualifies them with the interface name.
 * Several strings hold HTML tags, so they need a component that renders HTML. Some labels also
 * serve as identifiers, so editing their text changes the keys they stand for.
 */
package com.obroren.web.fcip.wizard;

/**
 * This Interface tracks all the constants required for Configure GE Port Wizard
 * 
 */

public interface ConfigureGigEPortWizardConstant
{

    /** start number for fcip ports */
    public static final int FCIP_PORT_START_FOR_GIGE_0 = 16;
    /**
     * 24 is 16 plus 8, matching the eight tunnels 0 to 7 that the wizard offers per GigE port.
     */
    public static final int FCIP_PORT_START_FOR_GIGE_1 = 24;

    /**
     * Starts with a space and a dash, so it reads as a suffix when appended to a name.
     */
    public static final String DEFAULT_WIZARD_TITLE = " - Configuration";

    /** Labels for overview step */

    public static final String OVERVIEW_STEP_TITLE = "Overview";

    /**
     * Plain text with no tags; the detailed text that follows carries the <BR> line breaks.
     */
    public static final String OVERVIEW_STEP_SINGLE_TUNNEL_GENERAL_TEXT = "This wizard will guide you through FCIP tunnel configuration."
            + "It has the following steps : ";

    /**
     * Uses <BR> for line breaks, so it must be shown by an HTML-capable component.
     */
    public static final String OVERVIEW_STEP_SINGLE_TUNNEL_DETAILED_STEP_TEXT = "<BR> 1. Set up the "
            + "local IP Interface which will be used by FCIP Tunnel"
            + " <BR><BR> 2. Set up the IP Route for the destination IP Address. "
            + "This step is optional. <BR> "
            + "If no IP Route is specified, the default routes will be used.<BR><BR>"
            + " 4. Set up the Tunnel parameters for the selected Tunnel.<BR><BR>"
            + " 5. Confirm the GigE Port settings & save to the switch.<BR><BR>"
            + " 6. A summary of all the changes made on the switch will be reported and "
            + "<BR> any errors encountered during the set up will be flagged.";

    /**
     * Counterpart of the single-tunnel text for the case of several tunnels.
     */
    public static final String OVERVIEW_STEP_MULTIPLE_TUNNELS_GENERAL_TEXT = "This wizard will guide you "
            + "through GigE Port configuration. It has the following steps : ";

    /**
     * Lists six numbered steps, including step 3 for the tunnel choice made with the 0-7
     * checkboxes of the select-tunnel step.
     */
    public static final String OVERVIEW_STEP_MULTIPLE_TUNNELS_DETAILED_STEP_TEXT = "<BR> 1. Set up the "
            + "local IP Interfaces which will be used by FCIP Tunnels <BR><BR> 2. Set up the IP Routes for the "
            + "destination IP Addresses. This step is optional. <BR> If no IP Routes are specified,"
            + " default routes will be used.<BR><BR> 3. Select the tunnels (0-7), which should be "
            + "configured.<BR><BR> 4. Set up the FCIP Tunnel parameters for each selected Tunnel.<BR><BR>"
            + " 5. Confirm the GigE Port settings & save to the switch.<BR><BR>"
            + " 6. A summary of all the changes made on the switch will be reported and <BR> "
            + "any errors encountered during the set up will be flagged.";

    /**
     * Bold text with a red font tag around the word WARNING; it needs HTML rendering like the
     * detailed texts.
     */
    public static final String OVERVIEW_STEP_DISRUPTIVE_WARRNING = "<B> <font color = red>WARNING</font> "
            + ": GigE Port Configuration is a disruptive process. Data transfer through the GigE "
            + "<BR>port / FCIP Tunnel may be interrupted as a result of the FINISH button action.</B>";

    /** Labels for IP Interface Step */

    public static final String IP_INTERFACE_STEP_DISCLAIMER = "<HTML>Set up the local IP "
            + "Interfaces which will be used by the FCIP Tunnels. <BR>"
            + " You may configure a maximum of 8 IP Interfaces for a GigE Port.<BR></HTML>";

    /**
     * Title of the step that keeps the IP interface table.
     */
    public static final String IP_INTERFACE_STEP_TITLE = "Configure IP Interfaces";
    
    /**
     * Wrapped in <html> tags. ConfigureGigEPortIPInterfaceStep uses this label and the two below
     * as button text, as entries in the list given to TableSelectionListener and as keys to
     * setButtonEnabled, so a change here reaches all three uses.
     */
    public static final String IP_INTERFACE_ADD_BUTTON = "<html>Add Interface</html>";

    public static final String IP_INTERFACE_UPDATE_BUTTON = "<html>Update</html>";
    
    public static final String IP_INTERFACE_REMOVE_BUTTON = "<html>Remove</html>";
    
    /**
     * Message of the ValidationError thrown when no interface counts as configured on Next.
     */
    public static final String IP_INTERFACE_VM = "At least one IP Inetrface " 
                                                + "should be added to configure " 
                                                + "the FCIP Tunnel.";
    
    /** Labels for IP ROUTEs Step */
    
    public static final String IP_ROUTE_STEP_DISCLAIMER = "<HTML>A default IP route will be set up "
                                         + "automatically on the switch for each new interface you have" 
                                         + "<br>requested. You may configure additional routes here, "
                                         + "but any route that duplicates a default route"
                                         + "<br>will be rejected. A maximum of 32 IP Routes may be configured "
                                         + "for a GigE port.<br></HTML>";

    /**
     * Title of the route step.
     */
    public static final String IP_ROUTE_STEP_TITLE = "Configure IP Routes";
    
    /**
     * Label for the button that adds a route, HTML-wrapped like the interface button labels.
     */
    public static final String IP_ROUTE_ADD_BUTTON = "<html>Add Route</html>";
    
    /** Labels for Select Tunnel Step */

    public static final String SELECT_TUNNEL_STEP_DISCLAIMER = "<HTML>Select the tunnels (0-7), which should be"
                                                            + " configured. You may setup 8 FCIP tunnels for " 
                                                            + "a GigE Port. <BR> The tunnels marked in yellow "
                                                            + "background are already in configured state.<BR></HTML>";

    /**
     * Title of ConfigureGigEPortSelectTunnelStep.
     */
    public static final String SELECT_TUNNEL_STEP_TITLE = "Select Tunnel";

    /**
     * Padded with spaces on both sides; the select-tunnel step shows it in bold above the checkbox
     * grid.
     */
    public static final String SELECT_AVAILABLE_TUNNELS_LABEL = "   Available Tunnels   ";
    
    /** Labels for Configure Tunnel Step */
    
    public static final String CFG_TUNNEL_STEP_DISCLAIMER = "<HTML>Set up tunnel parameters for the selected"
                                      + " tunnel. <BR> The tunnels marked in yellow background are already"  
                                      + " in configured state.<BR></HTML>";

    /**
     * Title of the tunnel configuration step.
     */
    public static final String CFG_TUNNEL_STEP_TITLE = "FCIP Tunnel Configuration";
    
    /**
     * Ends in a space, so an id appended directly stays separated from the word.
     */
    public static final String CFG_TUNNEL_ID_LABEL = "Tunnel ";

    public static final String CFG_TUNNEL_FCPORT_LABEL = "FC Port";

    public static final String CFG_TUNNEL_LISTENER_TUNNEL_LABEL = "Listen for tunnel connections";

    public static final String CFG_TUNNEL_INITIATOR_TUNNEL_LABEL = "Initiate tunnel connections";
    
    public static final String CFG_TUNNEL_ENABLE_COMPRESSION_LABEL = "Enable Compression";
    
    /**
     * The 1000000 Kb/s maximum here must match the range stated in the two committed-rate messages
     * below.
     */
    public static final String CFG_TUNNEL_COMMITTED_RATE = "Tunnel Committed Rate  (Max 1000000 Kb/s) *";
    
    public static final String CFG_TUNNEL_RESTRICT_CONNECTION_LABEL = "Restrict Connections to switch with WWN";
       
    /**
     * The asterisk appears on the three fields that also have "please enter" or "please select"
     * messages below: the committed rate and the local and remote IP addresses.
     */
    public static final String CFG_TUNNEL_LOCAL_IPADD_LABEL = "Local port's IP Address *";
   
    public static final String CFG_TUNNEL_REMOTE_IPADD_LABEL = "Remote port's IP Address *";
    
    /**
     * Plain text without HTML tags, unlike the disclaimers.
     */
    public static final String CFG_TUNNEL_INFO_LABEL = "Configuration changes can only be made on a "
                                                       + "disabled FCIP tunnel. Enabled FCIP tunnel "
                                                       + "will be disabled before changes are made "
                                                       + "and enabled after changes are made.";

    /**
     * Validation message texts; each one names the field it belongs to.
     */
    public static final String CFG_TUNNEL_LOCAL_IP_SELECT_VM = "Please select the Local IP address.";
    
    public static final String CFG_TUNNEL_LOCAL_IP_INVALID_VM = "Selected the Local IP address is invalid.";

    public static final String CFG_TUNNEL_REMOTE_IP_ENTER_VM = "Please enter the remote IP address.";
    
    public static final String CFG_TUNNEL_REMOTE_IP_INVALID_VM = "Entered remote IP address is invalid.";

    public static final String CFG_TUNNEL_COMMITTED_RATE_ENTER_VM = "Please enter the committed rate.";
    
    /**
     * The range here is 1544 to 1000000 Kb/s; keep it in step with the label above and with the
     * fractional message that follows.
     */
    public static final String CFG_TUNNEL_COMMITTED_RATE_MAX_VM = "Please enter the committed rate within " 
                                                       + "the range of 1544 to 1000000 Kb/s.";
    public static final String CFG_TUNNEL_COMMITTED_RATE_FRACTION = "Please enter the committed rate "
                                                       + "within the range of 1544 to 1000000 Kb/s, fractional " 
                                                       + "value not allowed.";

    /**
     * Quotes the restrict-connections label word for word, so both need changing together.
     */
    public static final String CFG_TUNNEL_REMOTE_WWN_ENTER_VM = "Please enter the WWN for 'Restrict Connections to switch with WWN'.";
    
    public static final String CFG_TUNNEL_REMOTE_WWN_INVALID_VM = "WWN entered for 'Restrict Connections to switch with WWN' is invalid.";

    public static final String CFG_TUNNEL_COMPRESSION_CHECKED_VM = "Please check the enable the compression check box.";
    
    /** Labels for confirmation step */
    
    public static final String CONFIRMATION_STEP_DISCLAIMER = "Please review the GigE port configuration "
                                                              + "information before clicking the FINISH button. Clicking the FINISH " 
                                                              + "<BR>button will save the GigE port configuration on the switch.";

    public static final String CONFIRMATION_STEP_TITLE = "Confirmation and Save to Switch";
    
    /** Labels for Report step */

    public static final String REPORT_STEP_TITLE = "Report";

    /**
     * Together with the next constant, this covers both outcomes of the report; the failure
     * variant also points the user to the details shown below it.
     */
    public static final String REPORT_STEP_DISCLAIMER_NOFAILED = "All the configuration changes were "+ 
                                                                  "completed successfully." ;

    public static final String REPORT_STEP_DISCLAIMER_SOMEFAILED = "Some or all of the configuration "+
                                                                    "changes couldn't be completed successfully. "+
                                                                    "Please see the details below." ;

}
