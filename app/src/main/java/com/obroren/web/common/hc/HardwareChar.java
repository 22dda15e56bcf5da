package com.obroren.web.common.hc;

/**
 * The hardware characteristics of a switch: its type, port count, position and mode.
 */
public interface HardwareChar {

    SwType getSwType();

    int getMaxPort();

    SwitchPos getPosition();

    int getSwMode();
}
