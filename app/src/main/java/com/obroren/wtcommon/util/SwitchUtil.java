package com.obroren.wtcommon.util;

import com.obroren.web.switchview.SwitchModel;

/**
 * Facts about switch models that the GUI needs.
 */
public class SwitchUtil {

    /**
     * Switch type numbers of the 8G embedded switches (switch modules of blade server chassis,
     * whose copper ports are internal ports). No file of the program names these models, so the
     * list is empty and no switch counts as one.
     */
    private static final int[] EMBEDDED_8G_SWITCH_TYPES = {};

    public static boolean is8GEmbeddedSwitch(int switchType) {
        for (int i = 0; i < EMBEDDED_8G_SWITCH_TYPES.length; i++) {
            if (EMBEDDED_8G_SWITCH_TYPES[i] == switchType) {
                return true;
            }
        }
        return false;
    }

    /**
     * The switch type as the switch information panels show it: "<type>.<minor type>", or just
     * "<type>" when the switch reports no minor type.
     */
    public static String getSwitchType(SwitchModel sm) {
        String minor = sm.getSwitchMinorType();
        if (minor != null && minor.length() > 0) {
            return sm.getSwitchType() + "." + minor;
        }
        return String.valueOf(sm.getSwitchType());
    }
}
