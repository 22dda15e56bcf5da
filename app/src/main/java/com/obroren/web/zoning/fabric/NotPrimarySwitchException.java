package com.obroren.web.zoning.fabric;

/**
 * This switch is not the primary FCS switch of a secured fabric, so it may not change zoning.
 */
public class NotPrimarySwitchException extends Exception {
    public NotPrimarySwitchException(String message) {
        super(message);
    }
}
