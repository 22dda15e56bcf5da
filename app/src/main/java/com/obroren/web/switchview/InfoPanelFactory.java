package com.obroren.web.switchview;

/**
 * This class will return a InfoPanelFactory specific to the type of
 * switch being monitored.  This factory will return the appropriate
 * kind of SwitchInfoPanel.  If you have a new switch type, add it to
 * getInstance().
 */
public abstract class InfoPanelFactory {

  /**
   * These are constants that correspond to the switch type returned by
   * the web tools server.  A switch constructor is passed one of these
   * constants which then tells it which type to construct.  This is to
   * be used to identify specific switches.
   */
  public static final int SWITCH_SILKWORM_EXPRESS =  0;
  /**
   * The values come from the server and are not contiguous, so unlisted gaps such as 11 or 13 are
   * possible inputs.
   */
  public static final int SWITCH_SILKWORM         =  1;
  public static final int SWITCH_COCOON_SR        =  2;
  public static final int SWITCH_COCOON_JR        =  3;
  public static final int SWITCH_ECLIPSE          =  4;
  public static final int SWITCH_MIDAS            =  5;
  public static final int SWITCH_EINSTEIN         =  6;
  public static final int SWITCH_GULFSTREAM 	  =  7;
  public static final int SWITCH_REDHEAD 	  =  8;
  public static final int SWITCH_CYLON 		  =  9;
  public static final int SWITCH_ULYSSES 		  = 10;
  public static final int SWITCH_TERMINATOR       = 12;
  public static final int SWITCH_MOJO             = 16;
  public static final int SWITCH_CENTURION        = 17;
  public static final int SWITCH_BLADERUNNER      = 18;
  public static final int SWITCH_METEOR 		  = 21;
  public static final int SWITCH_BLAZER           = 22;
  public static final int SWITCH_DAZZLER          = 26;
  public static final int SWITCH_DAZZLER_JR       = 27;
  public static final int SWITCH_HAMPTON          = 28;
  public static final int SWITCH_PULSAR           = 32;
  /**
   * Neither SWITCH_PULSAR nor SWITCH_PULSAR2 is named in getInstance, so both reach the default
   * horizontal branch.
   */
  public static final int SWITCH_PULSAR2          = 58;
  public static final int SWITCH_GLACIER          = 33;
  public static final int SWITCH_MARS             = 38;
  /**
   * FanWindow checks for this value, 34, to drop the fan speed column.
   */
  public static final int SWITCH_STEALTH          = 34;
  
  public static final int SWITCH_SATURN	 		  = 42;
  public static final int SWITCH_BLAZER2          = 37;
  public static final int SWITCH_VIKING          = 44;
  public static final int SWITCH_BRADLEY          = 43;
  public static final int SWITCH_GLACIER2		  = 45;
    
  
  /**
   * @param switchType is the type of switch being monitored
   * @return a new InfoPanelFactory that will return specific InfoPanels
   */
  public static InfoPanelFactory getInstance(int switchType) {
    InfoPanelFactory instance = null;
    // The default label shares the horizontal branch. Any type not listed below, including unknown
    // values, therefore gets the horizontal factory, and the result is never null. Only
    // SWITCH_ULYSSES, SWITCH_METEOR and SWITCH_SATURN get the vertical factory.
    switch(switchType) {
    
	case SWITCH_SILKWORM:
	case SWITCH_COCOON_SR:
	case SWITCH_COCOON_JR:
	case SWITCH_GLACIER:	
	case SWITCH_ECLIPSE:
	case SWITCH_MIDAS:
	case SWITCH_EINSTEIN: 
	case SWITCH_MOJO:
	case SWITCH_CENTURION:
	case SWITCH_BLADERUNNER:
	case SWITCH_BLAZER:
	case SWITCH_HAMPTON:
	case SWITCH_TERMINATOR:
	case SWITCH_DAZZLER:
	case SWITCH_DAZZLER_JR:
	case SWITCH_GULFSTREAM:
	case SWITCH_CYLON:
	case SWITCH_REDHEAD:
	case SWITCH_STEALTH:
	case SWITCH_VIKING :
	case SWITCH_SILKWORM_EXPRESS:
	case SWITCH_BLAZER2:
	case SWITCH_MARS:
	case SWITCH_BRADLEY:
	case SWITCH_GLACIER2:
    default:
      instance = new HorizontalSwitchInfoFactory();
      break;
    
    case SWITCH_ULYSSES:
    	case SWITCH_METEOR:
    case SWITCH_SATURN:
      instance = new VerticalSwitchInfoFactory();
      break;
    
	}
    
    return instance;
  }
  
  /**
   * This will return a new SwitchInfoPanel with the correct
   * buttons shown.
   */
  abstract public InfoPanel getSwitchInfoPanel(SwitchModel model);
}
