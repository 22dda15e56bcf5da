package com.obroren.web.common.hc;

/**
 * The hardware characteristics of the current switch with the layout questions asked about
 * it.
 */
public class HardwareCapWrapper {
    private HardwareChar hardwareChar;

    public HardwareCapWrapper(HardwareChar hardwareChar) {
        this.hardwareChar = hardwareChar;
    }

    public boolean isChassisBased() {
        return HardwareCapabilityImpl.getInstance().isChassisBased(hardwareChar);
    }

    public SwType getSwType() {
        return hardwareChar.getSwType();
    }

    public int getSwMode() {
        return hardwareChar.getSwMode();
    }

    public int getMaxPort() {
        return hardwareChar.getMaxPort();
    }

    public SwitchPos getPosition() {
        return hardwareChar.getPosition();
    }

    /**
     * Whether the switch has monitors of this kind of its own: a switch that is part of a
     * chassis (a position other than NONE) leaves fans and power supplies to the chassis.
     */
    public boolean hasEnvMonitor(EnvType type) {
        if (type == EnvType.TEMPERATURE) {
            return true;
        }
        return getPosition() == SwitchPos.NONE;
    }

    /**
     * The user port of a slot/port of this switch (HardwareCapabilityImpl for the wrapped characteristics).
     */
    public int getUserPortForSwitchLocation(SwitchLocation location) throws InvalidSlotException {
        return HardwareCapabilityImpl.getInstance().getUserPortForSwitchLocation(hardwareChar, location);
    }

    public SwitchLocation getSwitchLocationForUserPort(int userPort) throws InvalidUserPortException {
        return HardwareCapabilityImpl.getInstance().getSwitchLocationForUserPort(hardwareChar, userPort);
    }

    public int[] getPortsForSlot(int slot) throws InvalidSlotException {
        return HardwareCapabilityImpl.getInstance().getPortsForSlot(hardwareChar, slot);
    }

    public int[] getUserPortsForSlot(int slot) throws InvalidSlotException {
        return HardwareCapabilityImpl.getInstance().getUserPortsForSlot(hardwareChar, slot);
    }
}
