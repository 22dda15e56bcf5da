/*
 * Collects image file names as string constants for fabric and switch nodes, tool actions and
 * per-model switch icons, so callers refer to a constant rather than a literal file name.
 */
package com.obroren.web.switchexplorer.key;

/**
 * Interface fields are implicitly public static final, so any class can read them qualified or
 * implement the interface to use them unqualified.
 */
public interface ImageNames
{
	/**
	 * The _08, _16 or _26 ending in a constant's name matches the same ending in its file name.
	 */
	public static final String OB_FABRIC_16 = "ob_fabric_16.gif";
	public static final String OB_SWITCH_16 = "ob_switch_16.gif";
	public static final String OB_UNLOCKED_08 = "ob_unlocked_08.gif";
	public static final String OB_FABRICSEGMENT_16 = "ob_fabricsegment_16.gif";
	public static final String TOOL_EVENTS_16 = "tool_events_16.gif";
	public static final String TOOL_LOCK_16 = "tool_lock_16.gif";	
	public static final String TOOL_NAMESERVER_16 = "tool_nameserver_16.gif";
	public static final String TOOL_TOPOLOGY_16 = "tool_topology_16.gif";	
	public static final String TOOL_UPDATE_16 = "tool_update_16.gif";
	public static final String TOOL_UPDATE_26 = "tool_update_26.gif";
	public static final String TOOL_ZONES_16 = "tool_zones_16.gif";	
	public static final String ICON_SWITCH_UNKNOWN_16 = "ob_unkwnswitch_16.gif";
	public static final String ICON_SWITCH_SILKWORM_EXPRESS_16 = "ob_express_16.gif";
	
	  //switch type icons
	  public static final String ICON_SWITCH_SILKWORM = "ob_silkworm_16.gif";
	  public static final String ICON_SWITCH_COCOON_SR = "ob_cocoonsr_16.gif";
	  public static final String ICON_SWITCH_COCOON_JR = "ob_cocoonjr_16.gif";
	  public static final String ICON_SWITCH_ECLIPSE = "ob_eclipse_16.gif";
	  public static final String ICON_SWITCH_MIDAS = "ob_midas_16.gif";
	  /**
	   * EINSTEIN points to the same file as COCOON_SR, so both constants yield one image.
	   */
	  public static final String ICON_SWITCH_EINSTEIN = "ob_cocoonsr_16.gif";

	  /**
	   * GULFSTREAM's file is ob_spider_16.gif, a name not built from the constant's own name.
	   */
	  public static final String ICON_SWITCH_GULFSTREAM = "ob_spider_16.gif";
	  public static final String ICON_SWITCH_REDHEAD = "ob_redhead_16.gif";
	  public static final String ICON_SWITCH_CYLON = "ob_cylon_16.gif";
	  public static final String ICON_SWITCH_MOJO = "ob_mojo_16.gif";
	  /**
	   * CENTURION shares ob_mojo_16.gif with MOJO.
	   */
	  public static final String ICON_SWITCH_CENTURION = "ob_mojo_16.gif";
	  /**
	   * ULYSSES uses the file with the left suffix.
	   */
	  public static final String ICON_SWITCH_ULYSSES = "ob_ulyssesleft_16.gif";
	  public static final String ICON_SWITCH_TERMINATOR = "ob_terminator_16.gif";
	  public static final String ICON_SWITCH_BLADERUNNER = "ob_bladerunner_16.gif";
	  public static final String ICON_SWITCH_METEOR = "ob_meteor_16.gif";
	  public static final String ICON_SWITCH_MARS = "ob_mars_16.gif";
	  public static final String ICON_SWITCH_DAZZLER = "ob_dazzler_16.gif";
	  public static final String ICON_SWITCH_PULSAR = "ob_pulsar_16.gif";
	  public static final String ICON_SWITCH_PULSAR2 = "ob_pulsar2_16.gif";
	  public static final String ICON_SWITCH_DAZZLER_JR = "ob_dazzlerjr_16.gif";
	  public static final String ICON_SWITCH_BLAZER = "ob_blazer_16.gif";
	  public static final String ICON_SWITCH_GLACIER = "ob_glacier_16.gif";
	  public static final String ICON_SWITCH_HAMPTON = "ob_hampton_16.gif";
	  public static final String ICON_SWITCH_ICECUBE = "ob_icecube_16.gif";
	  public static final String ICON_SWITCH_SPRINT = "ob_sprint_16.gif";
	  public static final String ICON_SWITCH_SABRE = "ob_sabre_16.gif";
	  public static final String ICON_SWITCH_STEALTH = "ob_stealth_16.gif";
	  public static final String ICON_SWITCH_SATURN = "ob_saturn_16.gif";
	  /**
	   * SATURN has plain, left and right files as three distinct constants.
	   */
	  public static final String ICON_SWITCH_SATURN_LEFT = "ob_saturnleft_16.gif";
	  public static final String ICON_SWITCH_SATURN_RIGHT = "ob_saturnright_16.gif";
	  /**
	   * BLAZER2 reuses BLAZER's file, while BLAZER3 below has its own.
	   */
	  public static final String ICON_SWITCH_BLAZER2 = "ob_blazer_16.gif";
	  public static final String ICON_SWITCH_VIKING = "ob_viking_16.gif";
	  public static final String ICON_SWITCH_BRADLEY = "ob_bradley_16.gif";
	  public static final String ICON_SWITCH_GLACIER2 = "ob_glacier2_16.gif";
	  public static final String ICON_SWITCH_DRAGON = "ob_dragon_16.gif";

	  /**
	   * These PNG names follow another pattern; each _primry1 constant names a sibling of the
	   * plain pizza or chassis file.
	   */
	  public static final String ICON_SWITCH_PIZZA = "b-model_1u_3.png";
	  public static final String ICON_SWITCH_SOLO = "solo_fabric.png";
	  public static final String ICON_CHASSIS = "b-model_director_3.png";
	  public static final String ICON_CHASSIS_PRINCIPAL = "b-model_director_3_primry1.png";

	  public static final String ICON_SWITCH_PIZZA_PRINCIPAL = "b-model_1u_3_primry1.png";

	  public static final String ICON_SWITCH_NEPTUNE = "ob_neptune_16.gif";
	  /**
	   * These GIF names carry no size suffix, unlike most of the others.
	   */
	  public static final String ICON_SWITCH_LITTLE_BEAR = "ob_littlebear.gif";
	  public static final String ICON_SWITCH_TOMAHAWK = "ob_tomahawk.gif";
	  public static final String ICON_SWITCH_SPIRIT = "ob_spirit.gif";
	  public static final String ICON_SWITCH_THOR = "ob_thor.gif";
          public static final String ICON_SWITCH_PLUTO = "ob_pluto.gif";
          public static final String ICON_SWITCH_SUPERHAWK = "ob_superhawk_16.gif";
	  public static final String ICON_SWITCH_ELARA = "ob_elara.gif";
	  public static final String ICON_SWITCH_BLAZER3 = "ob_blazer3_16.gif";
          public static final String ICON_SWITCH_BULOVA = "ob_bulova_16.gif";
	  public static final String ICON_SWITCH_SUPERHAWK2 = "ob_superhawk2_16.gif";
	  public static final String ICON_SWITCH_FALCON2 = "ob_falcon2_16.gif";
	  public static final String ICON_SWITCH_KESTREL2 = "ob_kestrel2_16.gif";
	  public static final String ICON_SWITCH_MACE = "ob_mace_16.gif";
	  public static final String ICON_SWITCH_SPIKE = "ob_spike_16.gif";
	  /**
	   * NEPTUNE2 resolves to the same file as NEPTUNE.
	   */
	  public static final String ICON_SWITCH_NEPTUNE2 = "ob_neptune_16.gif";
}
