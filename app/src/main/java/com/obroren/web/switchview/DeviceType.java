/*
 * Lists the integer codes for switch models and blade kinds that DrawModelFactory and the draw
 * models compare against, with UNKNOWN (-1) as the code DrawModelAdapter reports by default.
 * Switch codes are not all distinct, and blade codes reuse numbers from the switch range, so a
 * value is only meaningful alongside which group it came from.
 */
package com.obroren.web.switchview;

/**
 * The DeviceType class enumerates the supported Obroren device types.
 */
public interface DeviceType {

    //--------------------------------------------------------------------------
    // UNKNOWN
    //--------------------------------------------------------------------------

    public static final int UNKNOWN                 = -1;

    //--------------------------------------------------------------------------
    // SWITCHES
    //--------------------------------------------------------------------------

    public static final int SWITCH_SILKWORM_EXPRESS = 0;
    public static final int SWITCH_SILKWORM         = 1;
    public static final int SWITCH_COCOON_SR        = 2;
    public static final int SWITCH_COCOON_JR        = 3;
    public static final int SWITCH_ECLIPSE          = 4;
    public static final int SWITCH_MIDAS            = 5;
    /**
     * DrawModelFactory draws Einstein with the Cocoon Sr model.
     */
    public static final int SWITCH_EINSTEIN         = 6;
    public static final int SWITCH_SPIDER           = 7;
    /**
     * Same value as SWITCH_SPIDER, so code cannot tell the two apart; DrawModelFactory has no case
     * for 7 and returns null.
     */
    public static final int SWITCH_GULFSTREAM       = 7;
    public static final int SWITCH_REDHEAD          = 8;
    public static final int SWITCH_CYLON            = 9;
    /**
     * Same value as SWITCH_CYLON, so the factory gives Mothra the Cylon draw model.
     */
    public static final int SWITCH_MOTHRA           = 9;
    public static final int SWITCH_ULYSSES          = 10;
    public static final int SWITCH_WARP             = 11;
    public static final int SWITCH_TERMINATOR       = 12;
    public static final int SWITCH_SPARROW          = 13;
    public static final int SWITCH_NIGHTHAWK        = 14;
    public static final int SWITCH_SPIDERII         = 15;
    public static final int SWITCH_MOJO             = 16;

    //--------------------------------------------------------------------------
    // BLADES
    //--------------------------------------------------------------------------

    public static final int BLADE_CP                = 2;
    /**
     * Blade codes overlap switch codes, for example BLADE_GP (3) equals SWITCH_COCOON_JR.
     */
    public static final int BLADE_GP                = 3;
    public static final int BLADE_FC                = 4;
    public static final int BLADE_WAN               = 5;
    public static final int BLADE_AP                = 9;

}
