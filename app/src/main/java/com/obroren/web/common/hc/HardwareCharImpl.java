/*
 * Holds the hardware characteristics as values set once in the constructor; with no setters, each
 * instance keeps what it was built with.
 */
package com.obroren.web.common.hc;

/**
 * The hardware characteristics the switch reported.
 */
public class HardwareCharImpl implements HardwareChar {
    private SwType swType;
    private int maxPort;
    private SwitchPos position;
    private int swMode;

    public HardwareCharImpl(SwType swType, int maxPort, SwitchPos position) {
        // When no mode is given, the mode is 0.
        this(swType, maxPort, position, 0);
    }

    public HardwareCharImpl(SwType swType, int maxPort, SwitchPos position, int swMode) {
        this.swType = swType;
        this.maxPort = maxPort;
        this.position = position;
        this.swMode = swMode;
    }

    public SwType getSwType() {
        return swType;
    }

    public int getMaxPort() {
        return maxPort;
    }

    public SwitchPos getPosition() {
        return position;
    }

    public int getSwMode() {
        return swMode;
    }
}
