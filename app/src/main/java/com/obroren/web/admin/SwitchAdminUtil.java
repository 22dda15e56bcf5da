package com.obroren.web.admin;

import com.obroren.web.common.SwitchUtil;

public class SwitchAdminUtil extends SwitchUtil {

    /** Indicates whether the given string is a multiple of given base */
    public static boolean isMultipleOf(String str, int base) {
        // A value of 0 passes for any nonzero base, since its remainder is zero.
        if(SwitchUtil.getInt(str) % base == 0) {
            return true;
        }
        return false;
    }
}
