package com.obroren.web.fcip;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;

//
//Helper methods for GigE port display and blade/switch capability checks.
//
public class GigEUtil {
    /**
     * Set to true by isInbandMgmtSupported(Switch) when a slot with blade id 75 is found. Nothing
     * in this class sets it back to false.
     */
    public static Boolean isStrikerBlade = false;

    /**
     *
     * @param port
     * @return Display GigE port string for Striker switch.
     */
    /** The display name of GigE port number portNumber when its blade is not known: "ge" and the number. */
    public static String getGigEPortDisplayNumber(int portNumber) {
        return "ge" + portNumber;
    }

    public static String getGigEPortDisplayNumber(GigEPort port) {
        // Only ports 10 and 11 on blade id 75 get the "xge" prefix, numbered from zero: port 10
        // gives "xge0" and port 11 gives "xge1". Any other port, including 10 and 11 on other
        // blades, shows as "ge" plus its raw number, e.g. "ge3".
        if ((port.getSlot().getBladeId() == 75)
                && ((port.getPortNumber() == 10) || (port.getPortNumber() == 11))) {
            return "xge" + (port.getPortNumber() - 10);
        }
        else {
            return "ge" + port.getPortNumber();
        }
    }

    /**
     *
     * @param bladeId
     * @param switchType
     * @return true if Inband management is supported
     */
    public static boolean isInbandMgmtSupported(int bladeId, int switchType) {
        // Either match is enough. Callers with no blade pass 0, so the switch type alone decides.
        if ((bladeId == 75) || (switchType == 83)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     *
     * @return true if the supplied switch is a Striker switch else false.
     */
    public static boolean isInbandMgmtSupported(Switch sw) {
        // Chassis switches are judged by their blades, and fixed switches by switch type.
        if (sw.isChassisBased()) {
            Slot[] slots = null;
            try {
                slots = sw.getSlots();
            }
            catch (SwitchException e) {
                // If we failed to get the slots then the switch should not be a Striker.
                return false;
            }

            // A null or empty slot array counts as no match.
            if (slots != null && slots.length != 0) {
                for (int i = 0; i < slots.length; i++) {
                    // If any of the slots has capri we return true;
                    if (slots[i].getBladeId() == 75) {
                        // The static flag is set before returning, so it stays true for later
                        // callers.
                        GigEUtil.isStrikerBlade = true;
                        return true;
                    }
                }
                return false;
            }
            else {
                return false;
            }
        }
        else {
            // Blade id 0 is passed so only the switch type is compared.
            return isInbandMgmtSupported(0, sw.getSwitchType());
        }
    }

    /**
     * @param sw
     * @return true if this is Sentry.
     */
    public static boolean isModeSupported(Switch sw) {
        if (sw.isChassisBased()) {
            Slot[] slots = null;
            try {
                slots = sw.getSlots();
            }
            catch (SwitchException e) {
                // If we failed to get the slots then the switch should not be a Striker.
                return false;
            }

            // A null or empty slot array counts as no match.
            if (slots != null && slots.length != 0) {
                for (int i = 0; i < slots.length; i++) {
                    // If any of the slots has cyclops we return true;
                    if (slots[i].getBladeId() == 186) {
                        return true;
                    }
                }
                return false;
            }
            else {
                return false;
            }
        }
        else {
            return isGigEModeSupported(0, sw.getSwitchType());
        }
    }
    
    /**
     * @param bladeId
     * @param switchType
     * @return true if GigEMode is supported
     */
    public static boolean isGigEModeSupported(int bladeId, int switchType) {
       // Either match is enough.
       if ((bladeId == 186) || (switchType == 148)) {
            return true;
        }
        else {
            return false;
        }
    }
}
