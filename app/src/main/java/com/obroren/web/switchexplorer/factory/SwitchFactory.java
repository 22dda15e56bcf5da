package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.misc.Version;
import com.obroren.web.switchexplorer.model.SwitchModel;

/**
 * A factory for creating instances of SwitchInfoPanel display switch information.
 * The abstract class is used by SwitchInfoApplet, which uses the
 * SwitchInfoPanel specified by this class.
 */
public abstract class SwitchFactory {
	// Define constants for Switch Model Types
	//------------------------------------------------------------------------
	public static final int SWITCH_SILKWORM_EXPRESS = 0;
	public static final int SWITCH_SILKWORM = 1;
    public static final int SWITCH_COCOON_SR = 2;
    public static final int SWITCH_COCOON_JR = 3;
	public static final int SWITCH_ECLIPSE = 4;
	public static final int SWITCH_MIDAS = 5;
	public static final int SWITCH_EINSTEIN = 6;
	public static final int SWITCH_GULFSTREAM = 7;
	public static final int SWITCH_REDHEAD = 8;
	public static final int SWITCH_CYLON = 9;
	public static final int SWITCH_ULYSSES = 10;

    /**
     * Type codes are the values of the applet's targetSwitchType parameter. They are not
     * contiguous, and gaps such as 11 or 13 fall to the default case.
     */
    public static final int SWITCH_TERMINATOR = 12;
    public static final int SWITCH_MOJO = 16;
    public static final int SWITCH_CENTURION = 17;
    public static final int SWITCH_BLADERUNNER = 18;
	public static final int SWITCH_METEOR = 21;
    public static final int SWITCH_MARS = 38;

	public static final int SWITCH_DAZZLER = 26;
	public static final int SWITCH_PULSAR = 32;
	public static final int SWITCH_DAZZLER_JR = 27;
	public static final int SWITCH_BLAZER = 22;
	public static final int SWITCH_HAMPTON = 28;
	
	//------------------------------------------------------------------------
	/**
	* Gets an instance of a switch factory used to build SwitchInfoPanels.
	*
	* @param type the type of switch to get a panel factory for.
	*
	* @return a concrete instance of this factory used for building SwitchInfoPanels.
	*/
	public static SwitchFactory getInstance(int type) {

		// A new factory is created on every call, and nothing is cached.
		SwitchFactory switchFactory = null;

		// Instantiate the appropriate factory for the specified type
		//------------------------------------------------------------------------
		switch(type) {
            case SWITCH_TERMINATOR:
            case SWITCH_SILKWORM_EXPRESS:
			case SWITCH_SILKWORM:
            case SWITCH_COCOON_SR:
			case SWITCH_COCOON_JR:
            case SWITCH_ECLIPSE:
			case SWITCH_MIDAS:
			case SWITCH_EINSTEIN:
			case SWITCH_REDHEAD:
			case SWITCH_CYLON:
            case SWITCH_MOJO:
            case SWITCH_CENTURION:
            case SWITCH_BLADERUNNER:
			case SWITCH_BLAZER:
			case SWITCH_DAZZLER:
			case SWITCH_DAZZLER_JR:
			case SWITCH_HAMPTON :
			case SWITCH_MARS :
				switchFactory = new TwoxThreexSwitchFactory();
				break;

			case SWITCH_ULYSSES :
            case SWITCH_METEOR:
                switchFactory = new FourxSwitchFactory();
				break;

			// Default to 2x/3x
			//------------------------------------------------------------------------
			default :
				switchFactory = new TwoxThreexSwitchFactory();
				break;		
		}		
		
		return switchFactory;
	}

	/**
	* Gets the appropriate switch info panel from the give switch model.
	*
	* @param switchModel the switch model from which to get the panel from.
	* 
	* @return a panel that allows the display of data frmo this switch.
	*/
	public abstract SwitchInfoPanel getSwitchInfoPanel(SwitchModel switchModel);

	// Returns true if the given version is equal to 2x or 3x
	// Returns false otherwise
	//------------------------------------------------------------------------
	private static boolean eqalsVer2x3x(String compareVer) {
		return (Version.is2x(compareVer) || Version.is3x(compareVer));
	}
	
	// Returns true if the given version is equal to 4x
	// Returns false otherwise
	//------------------------------------------------------------------------
	private static boolean equalsVer4x(String compareVer) {
		return (Version.is4x(compareVer));
	}

}
