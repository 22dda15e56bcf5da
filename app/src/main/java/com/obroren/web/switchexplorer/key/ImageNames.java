/*
 * Holds the file names of the GIF images used for fabric, switch, browser tree and tool menu
 * icons, as string constants that other classes read by name. Several switch constants name the
 * same file, so replacing one image file changes the icon for every constant that points at it.
 */
package com.obroren.web.switchexplorer.key;

/** Contains image name constants. */
public interface ImageNames {
	
	/** Fabric */
	public static final String OB_FABRIC_16 		= "ob_fabric_16.gif";
	/** Switch */
	public static final String OB_SWITCH_16 		= "ob_switch_16.gif";	
	/** Fabric Level in Browser tree */
	public static final String OB_UNLOCKED_08 		= "ob_unlocked_08.gif";	
	/** Islands in Browser tree */
	public static final String OB_FABRICSEGMENT_16 	= "ob_fabricsegment_16.gif";
	/** Tool menu events. */
	public static final String TOOL_EVENTS_16 		= "tool_events_16.gif";
	/** Tool menu lock. */
	public static final String TOOL_LOCK_16			= "tool_lock_16.gif";
	/** Tool menu name server. */
	public static final String TOOL_NAMESERVER_16 	= "tool_nameserver_16.gif";
	/** Tool menu topology. */
	public static final String TOOL_TOPOLOGY_16 	= "tool_topology_16.gif";
	/** Tool menu update model. */
	public static final String TOOL_UPDATE_16 		= "tool_update_16.gif";
	/**
	 * Counterpart of TOOL_UPDATE_16 that names a separate file ending in 26 instead of 16.
	 */
	public static final String TOOL_UPDATE_26 		= "tool_update_26.gif";
	/** Tool menu zones. */
	public static final String TOOL_ZONES_16 		= "tool_zones_16.gif";

	/**
	 * Switch icon file names, one constant per switch kind. Every file named here ends in _16,
	 * though only the first two constant names carry that suffix.
	 */
	public static final String ICON_SWITCH_UNKNOWN_16 = "ob_unkwnswitch_16.gif";
	public static final String ICON_SWITCH_SILKWORM_EXPRESS_16 = "ob_express_16.gif";
	public static final String ICON_SWITCH_SILKWORM = "ob_silkworm_16.gif";
	public static final String ICON_SWITCH_COCOON_SR = "ob_cocoonsr_16.gif";
	public static final String ICON_SWITCH_COCOON_JR = "ob_cocoonjr_16.gif";
	public static final String ICON_SWITCH_ECLIPSE = "ob_eclipse_16.gif";
	public static final String ICON_SWITCH_MIDAS = "ob_midas_16.gif";
	/**
	 * Names the same file as ICON_SWITCH_COCOON_SR, so both constants give the same image.
	 */
	public static final String ICON_SWITCH_EINSTEIN = "ob_cocoonsr_16.gif";
	/**
	 * The file it names does not follow the constant's name; it is the spider image.
	 */
	public static final String ICON_SWITCH_GULFSTREAM = "ob_spider_16.gif";
	public static final String ICON_SWITCH_REDHEAD = "ob_redhead_16.gif";
	public static final String ICON_SWITCH_CYLON = "ob_cylon_16.gif";
	public static final String ICON_SWITCH_MOJO = "ob_mojo_16.gif";
	/**
	 * Names the same file as ICON_SWITCH_MOJO.
	 */
	public static final String ICON_SWITCH_CENTURION = "ob_mojo_16.gif";
	public static final String ICON_SWITCH_ULYSSES = "ob_ulyssesleft_16.gif";
	public static final String ICON_SWITCH_TERMINATOR = "ob_terminator_16.gif";
	public static final String ICON_SWITCH_BLADERUNNER = "ob_bladerunner_16.gif";
	public static final String ICON_SWITCH_METEOR = "ob_meteor_16.gif";
	public static final String ICON_SWITCH_MARS = "ob_mars_16.gif";
	public static final String ICON_SWITCH_DAZZLER = "ob_dazzler_16.gif";
	public static final String ICON_SWITCH_PULSAR = "ob_pulsar_16.gif";
	public static final String ICON_SWITCH_DAZZLER_JR = "ob_dazzlerjr_16.gif";
	public static final String ICON_SWITCH_BLAZER = "ob_blazer_16.gif";
	public static final String ICON_SWITCH_HAMPTON = "ob_hampton_16.gif";
}
