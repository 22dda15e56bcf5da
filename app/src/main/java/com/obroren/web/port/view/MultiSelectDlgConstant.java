/*
 * Holds string constants for the multi-port dialogs: feature names, instruction and validation
 * texts, HTML labels, resource names and failure headers, which implementing classes such as
 * MultiPortMsgDlg use by simple name.
 */
package com.obroren.web.port.view;

public interface MultiSelectDlgConstant {

    public static final String UN_BIND_PID = "UnBind PID";

    /**
     * BB_CREDIT2 and NPIV2 are the feature names MultiPortMsgDlg compares to pick its header.
     * BB_CREDIT and NPIV hold different text, so the two pairs cannot replace each other.
     */
    public static final String BB_CREDIT2 = "F-Port BB Credit";

    public static final String NPIV_MAX_LOGIN = "NPIV Max Login";

    /**
     * BIND and RENAME also select MultiPortMsgDlg headers, while UN_BIND_PID has no branch of its
     * own and gets the unbind message as the default.
     */
    public static final String BIND = "Bind PID";

    public static final String BB_CREDIT = "Enter F-Port BB Credit";

    public static final String NPIV2 = "NPIV";

    public static final String INVALID_PORT_NAME_3 = "Invalid Port Name. It should not contain the following special characters. \",\" \"@\" \";\" .";

    public static final String INVALID_PORT_NAME_2 = "Invalid Port Name. It should be less than or equal to 24 characters if FMS mode is enabled.";

    public static final String INVALID_PORT_NAME_1 = "Invalid Port Name. It should be less than or equal to 128 characters.";

    /**
     * The leading slash makes Class.getResource look from the class path root. RIGHT_ARROW_GIF has
     * no slash, so it resolves relative to the package of the class that loads it.
     */
    public static final String WEBTOOLS_GIF = "/webtools.gif";

    public static final String RIGHT_ARROW_GIF = "right_arrow.gif";

    public static final String RENAME = "Rename";

    public static final String PORT_ACTION_FAILED = "Port Action Failed";

    public static final String headerMessage = "Port Address Binding";

    public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

    /**
     * These labels are HTML so that Swing components render them with colour and line breaks.
     */
    public static final String NPIV_MAX = "<html><font color =blue>NPIV Max Login</font></html>";

    public static final String BBCRE = "<html><font color =blue>F-Port BB Credit</font></html>";

    public static final String BIND_PID = "<html><font color =blue>Port Address Binding</font></html>";

    public static final String NPIV = "<html>To set NPIV Max login for multiple ports,<br> "
	    + "enter the NPIV Max Login, select multiple <br> ports on the "
	    + "right, and use the right arrow <br> to change the NPIV Max " + "Login.</html>";

    public static final String BBCR = "<html>To set F-Port BB Credit for multiple ports,<br> "
	    + "enter the F-Port BB Credit, select multiple <br> ports on the "
	    + "right, and use the right arrow <br> to change the F-Port BB " + "Credit. </html>";

    public static final String BIND_DESC = "<html>To set several Port IDs in sequence, enter "
	    + "the start address, select multiple ports on the right, "
	    + "and use the right arrow to change the Port IDs.  </html>";

    public static final String buffer = "Enter the BB Credit value";

    public static final String portbind = "Please enter PortID";

    public static final String bufferReservedMsg = "Enter only Numeric Values";

    public static final String MIDDLE_BYTE = "Enter Middle Byte";

    public static final String LAST_BYTE = " Enter Last Two Bytes";

    /**
     * The five Failed texts are the headers MultiPortMsgDlg shows above its error table, one for
     * each feature it recognises, with unbindFailed as the fallback.
     */
    public static final String PortAddressFailed = "Port Address Bind Failed on the following Ports.";
    
    public static final String unbindFailed = "Port Address UnBind Failed on the following Ports.";


    public static final String RenameFailed = "Rename operation Failed on the following Ports.";

    public static final String BBFailed = "F-Port BB Credit configuration failed on the following Ports.";

    public static final String npivFailed = "NPIV Max login limit configuration Failed on the following Ports.";
    
    public static final String tenbitMsg = "The least significant byte must be 0x00, 0x40, 0x80, or 0xC0";
    
    public static final String tenbitAutoMsg = "The least significant byte must be 0x00";
    

}
