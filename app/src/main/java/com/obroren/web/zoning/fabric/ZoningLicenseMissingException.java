package com.obroren.web.zoning.fabric;

/**
 * A zoning licence that the zone database needs is not installed on the fabric.
 */
public class ZoningLicenseMissingException extends Exception {
    public ZoningLicenseMissingException(String message) {
        super(message);
    }
}
