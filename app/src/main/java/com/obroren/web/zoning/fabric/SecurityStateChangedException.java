package com.obroren.web.zoning.fabric;

/**
 * The fabric's security state changed since the zone data was loaded.
 */
public class SecurityStateChangedException extends Exception {
    public SecurityStateChangedException(String message) {
        super(message);
    }
}
