package com.obroren.web.common.hc;

/**
 * The switch's hardware characteristics could not be made from what it reported.
 */
public class HardwareCharCreationException extends Exception {

    public HardwareCharCreationException(String message) {
        super(message);
    }
}
