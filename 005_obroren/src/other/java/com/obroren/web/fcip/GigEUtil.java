/*
 * Static helpers compute GigE port display names and decide feature support from numeric blade IDs
 * and switch types. Chassis switches are judged by scanning their slots' blade IDs, and fixed
 * switches by switch type, with the Switch overloads delegating to the int overload.
 * isInbandMgmtSupported(Switch) sets the shared static isStrikerBlade flag, and nothing here
 * resets it.
 */
package com.obroren.web.fcip;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;

public class GigEUtil {


    // Set once a chassis slot with blade ID 0x4b has been found.
    public static Boolean isStrikerBlade=false;

    /**
     * The port name associated with the gigE port.
     * @pre  gigEPort != null
     */
    public static String getGigEPortDisplayNumber(GigEPort gigEPort) {
       
        if ((gigEPort.getSlot().getBladeId() == 0x4b) &&
            ((gigEPort.getPortNumber() == 10) ||
             (gigEPort.getPortNumber() == 11))) {
            // Ports 10 and 11 on blade 0x4b are renumbered from zero, so port 11 gives "xge1".
            return "xge" + (gigEPort.getPortNumber()-10);
        } else {
            // Any other port keeps its raw number, so port 3 gives "ge3".
            return "ge" + gigEPort.getPortNumber();
        }
    }

    public static boolean isInbandMgmtSupported(int bladeId, int switchType) {

       // Either the blade ID or the switch type alone is enough.
       if (((bladeId == 0x4b) ||
	    (switchType == 0x53)))
            return true;
        else
            return false;
    }

    public static boolean isInbandMgmtSupported(Switch sw) {

        boolean res = false;

        if (sw.isChassisBased()) {
	    Slot slotArr[] = null;
	    try {
	        slotArr = sw.getSlots();
	    } catch (SwitchException se) {
	        // A failed slot lookup counts as unsupported and is not propagated.
	        return res;
	    }
	    if ((slotArr == null) || (slotArr.length == 0))
	        return res;

	    for (int j=0; j<slotArr.length; j++) {
		if(slotArr[j].getBladeId()== 0x4b){
                isStrikerBlade=true;
                // Stops at the first matching slot, and the flag stays true for later calls on
                // other switches.
                return true;
            }
	    }
	} else {
	    // Blade ID 0 is passed so that only the switch type decides.
	    return isInbandMgmtSupported(0, sw.getSwitchType());
	}

        return res;
    }

    public static boolean isModeSupported(Switch sw) {

        boolean res = false;

        if (sw.isChassisBased()) {
	    Slot slotArr[] = null;
	    try {
	        slotArr = sw.getSlots();
	    } catch (SwitchException se) {
	        return res;
	    }
	    if ((slotArr == null) || (slotArr.length == 0))
	        return res;

	    for (int j=0; j<slotArr.length; j++) {
		if(slotArr[j].getBladeId()== 0xba) {
                    return true;
		}
	    }
	} else {
	    // Fixed switches qualify by type 0x53 through the in-band check, or by type 0xb2 or 0x94.
	    return isInbandMgmtSupported(0, sw.getSwitchType()) ||
		   (sw.getSwitchType() == 0xb2) ||
		   (sw.getSwitchType() == 0x94);
	}

        return res;
    }

    public static boolean isGigEModeSupported(int bladeId, int switchType) {

       // 186 is the same value as the 0xba checked in isModeSupported.
       if ((bladeId == 186) || (switchType == 0x94))
            return true;
        else
            return false;
    }


}
