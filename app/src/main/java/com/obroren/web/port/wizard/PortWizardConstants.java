/*
 * Shared constants for the port configuration wizard: step titles, speed-choice lists, port type
 * and interop mode labels, and message texts shown to the user.
 */
package com.obroren.web.port.wizard;

import java.awt.Color;

public class PortWizardConstants {
	public static final String DEFAULT_WIZARD_TITLE = "Port Configuration Wizard";
	public static final String SELECT_PORTS = "Select Port";
	public static final int ALL_FABRIC_ID_COUNT = 128;
	public static final String SPECIFY_PORT_PARAMETERS = "Specify Ports Parameters";
	public static final String SPECIFY_FC_PARAMETERS = "Specify FC Parameters";
	public static final String SPECIFY_ETH_PARAMETERS = "Specify ETH Parameters";
	public static final String DEFAULT_CONFIRMATION_TITLE = "Confirmation";
	public static final String DEFAULT_CONFIRMATION_LABEL = "Confirmation";
	public static final String DEFAULT_CONFIRMATION_TEXT = "";
	/**
	 * The first entry "Select" acts as a placeholder choice. The final modifier fixes only the
	 * array reference, so a change to an element is seen by every user of the array.
	 */
	public static final String maxAutoParams[] = {"Select","Auto Max 2G","Auto Max 4G","Auto Max 8G"};
	/**
	 * Same as maxAutoParams but without the 2G choice.
	 */
	public static final String maxAutoParamsWedge[] = {"Select","Auto Max 4G","Auto Max 8G"};
	/**
	 * Display labels for the auto-negotiate speed modes.
	 */
	public static final String AUTO = "Auto Negotiate (Hardware)";
	public static final String AUTO_SW = "Auto Negotiate (Software)";
	public static final String AUTO_AX = "Auto Negotiate (Hardware) + Retries";
	public static final String AUTO_MAX_16G = "Auto Max 16G";
	public static final String AUTO_MAX_32G = "Auto Max 32G";
	
	//Message while port selection
	public static final String INCONSISTANT_PORT_SELECTION = "You can not select a mix of FC and FCIP ports.\n please select eighter FC or FCIP ports.";
	
	//Colors
	public static Color NAVYBLUE = new Color(10,36,106);
	
	/**
	 * Port type labels. EX_PORT is the text PortParameterStep shows for FC and Flex-FC ports.
	 */
	public static final String U_PORT = "U-Port";
	public static final String FL_PORT = "L-Port";
	public static final String F_PORT = "F-Port";
	public static final String E_PORT = "E-Port";
	public static final String EX_PORT = "EX-Port";
	
	//Interop mode
	public static final String OBROREN_NATIVE_MODE="Obroren Native Mode";
	/**
	 * Interop mode display names.
	 */
	public static final String MCDATA_FABRIC_MODE="McData Fabric Mode";
	public static final String OPEN_MODE="Open Mode";
	
	public static final String INTEROPMODE_MCDATA_FABRIC_LEGACY="McDATA Fabric Legacy";
	public static final String OBROREN_NOS_FABRIC_IM_STR="Obroren NOS Fabric";

	//Report Page
	public static final String REPORT = "Report";
	/**
	 * The embedded "\n" splits the message over two lines wherever line breaks are honoured.
	 */
	public static final String DEVICE_SHARING_MSG="EX-port will be set to Obroren Native mode. Device sharing will not happen with other Obroren Native mode fabric(s) \n as Integrated Routing license is not installed.";
	public static final String VALID_FW="Valid configurations are: vc_translation_link_init = 0, fillword = IDLE_IDLE or vc_translation_link_init = 1 fillword=ARB_ARB, IDLE_ARB, AA_THEN_IA";
}
