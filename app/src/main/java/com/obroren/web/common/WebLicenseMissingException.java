package com.obroren.web.common;

/**
 * Thrown when the switch reports that its web licence is missing.
 */
public class WebLicenseMissingException extends Exception {

    public WebLicenseMissingException(String message) {
        super(message);
    }
}
