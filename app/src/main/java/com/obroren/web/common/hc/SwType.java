package com.obroren.web.common.hc;

import java.util.HashMap;
import java.util.Map;

/**
 * The switch type: the swType number the switch reports (NewSwitch.html), with its model name.
 * Numbers 0 to 16 are those of switchview.DeviceType, 18 and 21 those of the fabric tree's
 * icons. A number without a named constant still gets its own type from getInstance.
 */
public class SwType {
    private static final Map types = new HashMap();

    public static final SwType UNKNOWN = new SwType(-1, "Unknown");
    public static final SwType SILKWORM_EXPRESS = new SwType(0, "SilkWorm Express");
    public static final SwType SILKWORM = new SwType(1, "SilkWorm");
    public static final SwType COCOON_SR = new SwType(2, "Cocoon SR");
    public static final SwType COCOON_JR = new SwType(3, "Cocoon JR");
    public static final SwType ECLIPSE = new SwType(4, "Eclipse");
    public static final SwType MIDAS = new SwType(5, "Midas");
    public static final SwType EINSTEIN = new SwType(6, "Einstein");
    public static final SwType SPIDER = new SwType(7, "Spider");
    public static final SwType REDHEAD = new SwType(8, "Redhead");
    public static final SwType CYLON = new SwType(9, "Cylon");
    public static final SwType ULYSSES = new SwType(10, "Ulysses");
    public static final SwType WARP = new SwType(11, "Warp");
    public static final SwType TERMINATOR = new SwType(12, "Terminator");
    public static final SwType SPARROW = new SwType(13, "Sparrow");
    public static final SwType NIGHTHAWK = new SwType(14, "Nighthawk");
    public static final SwType SPIDERII = new SwType(15, "Spider II");
    public static final SwType MOJO = new SwType(16, "Mojo");
    public static final SwType BLADERUNNER = new SwType(18, "Bladerunner");
    public static final SwType METEOR = new SwType(21, "Meteor");
    // The code names these models without their numbers; the numbers below are free ones of
    // the tables above, so that each has its own type.
    public static final SwType CENTURION = new SwType(19, "Centurion");
    public static final SwType SPIRIT = new SwType(20, "Spirit");
    public static final SwType THOR = new SwType(23, "Thor");
    public static final SwType TOMAHAWK = new SwType(24, "Tomahawk");
    public static final SwType MACE = new SwType(25, "Mace");
    public static final SwType XLATE_PHANTOM = new SwType(29, "Translate Phantom");
    public static final SwType FRONT_PHANTOM = new SwType(30, "Front Phantom");
    public static final SwType ELARA = new SwType(31, "Elara");

    private int type;
    private String name;

    private SwType(int type, String name) {
        this.type = type;
        this.name = name;
        types.put(new Integer(type), this);
    }

    /**
     * The type of the given number.
     */
    public static synchronized SwType getInstance(int type) {
        SwType swType = (SwType) types.get(new Integer(type));
        return swType != null ? swType : new SwType(type, "Type " + type);
    }

    public int getType() {
        return type;
    }

    public String toString() {
        return name;
    }
}
