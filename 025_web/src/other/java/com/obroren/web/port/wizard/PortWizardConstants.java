/*
 * Holds the fixed texts, one count and one colour shared by the port configuration wizard classes:
 * step titles, dialog messages, port-type labels and interop mode captions.
 */
package com.obroren.web.port.wizard;

import java.awt.Color;

public class PortWizardConstants {

  public static final String DEFAULT_WIZARD_TITLE = "Port Configuration Wizard";

  public static final String SELECT_PORTS = "Select Port";
  public static final int ALL_FABRIC_ID_COUNT = 128;

  public static final String SPECIFY_PORT_PARAMETERS = "Specify Ports Parameters";

  /**
   * Used as both the title and the name whenever PortParameterStep or PortWizardDlg creates the FC
   * parameter step.
   */
  public static final String SPECIFY_FC_PARAMETERS = "Specify FC Parameters";

  public static final String DEFAULT_CONFIRMATION_TITLE = "Confirmation";

  public static final String DEFAULT_CONFIRMATION_LABEL = "Confirmation";
  public static final String DEFAULT_CONFIRMATION_TEXT = "";

  public static final String INCONSISTANT_PORT_SELECTION =
      "You can not select a mix of FC and FCIP ports.\n please select eighter FC or FCIP ports.";

  public static Color NAVYBLUE = new Color(0x0a, 0x24, 0x6a);

  public static final String U_PORT = "U-Port";
  public static final String FL_PORT = "L-Port";
  public static final String F_PORT = "F-Port";
  public static final String E_PORT = "E-Port";
  /**
   * Shown as the allowed port type on the parameter step.
   */
  public static final String EX_PORT = "EX-Port";

  /**
   * Radio-button captions in PortParameterStep, where the selected mode is tracked separately as
   * an int.
   */
  public static final String OBROREN_NATIVE_MODE = "Obroren Native Mode";
  public static final String MCDATA_FABRIC_MODE = "McData Fabric Mode";
  public static final String OPEN_MODE = "Open Mode";

}
