package com.obroren.web.common;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.hc.SwType;

/**
 * FCoE licence helpers of the CEE panel: which switch types need the FCoE base licence, and
 * whether the switch holds it (read again from the switch when asked to).
 */
public class FCoEUtil {

    /** Only ELARA switches carry the FCoE base licence gate. */
    public static boolean isFCoEBaseLicenseSupported(int switchType) {
        return switchType == SwType.ELARA.getType();
    }

    /** Whether the switch has the FCoE base licence; refresh=true reads the switch again. */
    public static boolean isFCoELicenseExist(boolean refresh) {
        return AdvSwitchFactory.getInstance().getSwitch(refresh).hasFCoEBaseLicense();
    }
}
