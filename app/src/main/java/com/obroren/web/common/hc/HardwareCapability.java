/*
 * Answers slot and port layout questions for a switch described by a HardwareChar, which is passed
 * to each call so one implementation can serve every switch. The two conversion methods map
 * between a user port number and a slot/port location.
 */
package com.obroren.web.common.hc;

/**
 * The slot and port layout of a switch of given hardware characteristics.
 */
public interface HardwareCapability {

    boolean isChassisBased(HardwareChar hc);

    int getPortsPerBlade(HardwareChar hc);

    SwitchPos getPosition(HardwareChar hc);

    int getStartingSlot(HardwareChar hc);

    int getLastSlot(HardwareChar hc);

    int getNumSlots(HardwareChar hc);

    boolean isValidSlot(HardwareChar hc, int slot);

    boolean isValidPort(HardwareChar hc, int port);

    boolean isValidUserPort(HardwareChar hc, int userPort);

    int[] getPortsForSlot(HardwareChar hc, int slot) throws InvalidSlotException;

    int[] getUserPortsForSlot(HardwareChar hc, int slot) throws InvalidSlotException;

    SwitchLocation getSwitchLocationForUserPort(HardwareChar hc, int userPort) throws InvalidUserPortException;

    int getUserPortForSwitchLocation(HardwareChar hc, SwitchLocation location) throws InvalidSlotException;
}
