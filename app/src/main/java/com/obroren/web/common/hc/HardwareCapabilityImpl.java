package com.obroren.web.common.hc;

/**
 * The slot and port layout: a chassis-based switch has blades of 16 ports from slot 1 on; any
 * other switch has all its ports in slot 0. User ports are numbered through the blades in
 * slot order.
 */
public class HardwareCapabilityImpl implements HardwareCapability {
    private static final int PORTS_PER_BLADE = 16;
    private static final HardwareCapabilityImpl instance = new HardwareCapabilityImpl();

    private HardwareCapabilityImpl() {
    }

    public static HardwareCapability getInstance() {
        return instance;
    }

    /**
     * The port count of a full switch of the type; -1 when the type has none of its own (the
     * switch then has to report it).
     */
    public static int getDefaultMaxPort(SwType swType) {
        if (swType == SwType.ULYSSES) {
            return 64;
        }
        return -1;
    }

    public boolean isChassisBased(HardwareChar hc) {
        SwType type = hc.getSwType();
        return type == SwType.ULYSSES || type == SwType.TERMINATOR;
    }

    public int getPortsPerBlade(HardwareChar hc) {
        return isChassisBased(hc) ? PORTS_PER_BLADE : hc.getMaxPort();
    }

    public SwitchPos getPosition(HardwareChar hc) {
        return hc.getPosition();
    }

    public int getStartingSlot(HardwareChar hc) {
        return isChassisBased(hc) ? 1 : 0;
    }

    public int getLastSlot(HardwareChar hc) {
        return getStartingSlot(hc) + getNumSlots(hc) - 1;
    }

    public int getNumSlots(HardwareChar hc) {
        if (!isChassisBased(hc)) {
            return 1;
        }
        return (hc.getMaxPort() + PORTS_PER_BLADE - 1) / PORTS_PER_BLADE;
    }

    public boolean isValidSlot(HardwareChar hc, int slot) {
        return slot >= getStartingSlot(hc) && slot <= getLastSlot(hc);
    }

    public boolean isValidPort(HardwareChar hc, int port) {
        return port >= 0 && port < getPortsPerBlade(hc);
    }

    public boolean isValidUserPort(HardwareChar hc, int userPort) {
        return userPort >= 0 && userPort < hc.getMaxPort();
    }

    /**
     * The port numbers within the slot: 0 to ports per blade - 1.
     */
    public int[] getPortsForSlot(HardwareChar hc, int slot) throws InvalidSlotException {
        if (!isValidSlot(hc, slot)) {
            throw new InvalidSlotException(slot);
        }
        int[] ports = new int[getPortsPerBlade(hc)];
        for (int i = 0; i < ports.length; i++) {
            ports[i] = i;
        }
        return ports;
    }

    public int[] getUserPortsForSlot(HardwareChar hc, int slot) throws InvalidSlotException {
        int[] ports = getPortsForSlot(hc, slot);
        int first = (slot - getStartingSlot(hc)) * getPortsPerBlade(hc);
        for (int i = 0; i < ports.length; i++) {
            ports[i] = first + i;
        }
        return ports;
    }

    public SwitchLocation getSwitchLocationForUserPort(HardwareChar hc, int userPort)
        throws InvalidUserPortException {
        if (!isValidUserPort(hc, userPort)) {
            throw new InvalidUserPortException(userPort);
        }
        int perBlade = getPortsPerBlade(hc);
        return new SwitchLocation(getStartingSlot(hc) + userPort / perBlade, userPort % perBlade);
    }

    public int getUserPortForSwitchLocation(HardwareChar hc, SwitchLocation location)
        throws InvalidSlotException {
        if (!isValidSlot(hc, location.getSlot())) {
            throw new InvalidSlotException(location.getSlot());
        }
        return (location.getSlot() - getStartingSlot(hc)) * getPortsPerBlade(hc) + location.getPort();
    }
}
