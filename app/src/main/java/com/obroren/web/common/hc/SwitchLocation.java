package com.obroren.web.common.hc;

/**
 * A port's place on the switch: slot and port within the slot.
 */
public class SwitchLocation {
    private int slot;
    private int port;

    public SwitchLocation(int slot, int port) {
        this.slot = slot;
        this.port = port;
    }

    public int getSlot() {
        return slot;
    }

    public int getPort() {
        return port;
    }

    public String toString() {
        return slot + "/" + port;
    }
}
