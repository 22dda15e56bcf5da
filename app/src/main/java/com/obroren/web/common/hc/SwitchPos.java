package com.obroren.web.common.hc;

import java.util.HashMap;
import java.util.Map;

/**
 * The position of a switch in its chassis, as the switch reports it (subSwitch): NONE for a
 * switch of its own, FULL for one that has the whole chassis, other numbers for a logical
 * switch's part of it.
 */
public class SwitchPos {
    private static final Map positions = new HashMap();

    public static final SwitchPos NONE = new SwitchPos(0);
    public static final SwitchPos FULL = new SwitchPos(3);

    private int pos;

    private SwitchPos(int pos) {
        this.pos = pos;
        positions.put(new Integer(pos), this);
    }

    public static synchronized SwitchPos getInstance(int pos) {
        SwitchPos switchPos = (SwitchPos) positions.get(new Integer(pos));
        return switchPos != null ? switchPos : new SwitchPos(pos);
    }

    public int getPos() {
        return pos;
    }

    public String toString() {
        return "SwitchPos[" + pos + "]";
    }
}
