package com.obroren.dm.ip.iscsi;

/**
 * One LUN mapping of a virtual target: the LUN (type 0) or LUN range (type 1) of an FC target
 * port, and the LUN or range the virtual target shows it as. On the switch it is one value of the
 * target's LUNs list: "fcPortWWN/fcStart/fcEnd/vtStart/vtEnd/type".
 */
public class Lun {

    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_RANGE = 1;

    private final String fcPortWWN;
    private final int fcRangeStart;
    private final int fcRangeEnd;
    private final int vtRangeStart;
    private final int vtRangeEnd;
    private final int type;

    public Lun(String fcPortWWN, int fcRangeStart, int fcRangeEnd, int vtRangeStart, int vtRangeEnd, int type) {
        this.fcPortWWN = fcPortWWN;
        this.fcRangeStart = fcRangeStart;
        this.fcRangeEnd = fcRangeEnd;
        this.vtRangeStart = vtRangeStart;
        this.vtRangeEnd = vtRangeEnd;
        this.type = type;
    }

    /** A value of the switch's LUNs list; null when it is not one. */
    static Lun parse(String value) {
        String[] f = value.split("/");
        if (f.length < 6) {
            return null;
        }
        try {
            return new Lun(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                    Integer.parseInt(f[4]), Integer.parseInt(f[5]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String toValue() {
        return fcPortWWN + "/" + fcRangeStart + "/" + fcRangeEnd + "/" + vtRangeStart + "/" + vtRangeEnd + "/" + type;
    }

    public String getFcPortWWN() {
        return fcPortWWN;
    }

    public int getFcRangeStart() {
        return fcRangeStart;
    }

    public int getFcRangeEnd() {
        return fcRangeEnd;
    }

    public int getVtRangeStart() {
        return vtRangeStart;
    }

    public int getVtRangeEnd() {
        return vtRangeEnd;
    }

    public int getType() {
        return type;
    }

    /** The key of the mapping in its target's LUN map: the target's LUN (range). */
    public String toString() {
        return type == TYPE_RANGE ? vtRangeStart + "-" + vtRangeEnd : String.valueOf(vtRangeStart);
    }
}
