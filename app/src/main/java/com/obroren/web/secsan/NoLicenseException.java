package com.obroren.web.secsan;

import com.obroren.web.net.Response;

/**
 * Thrown when the switch reports that its web licence is lost; carries the switch's response.
 */
public class NoLicenseException extends SecureSANException {
    private Response source;

    public NoLicenseException(String message, Response source) {
        super(message);
        this.source = source;
    }

    /**
     * The response that reported the missing licence.
     */
    public Object getSource() {
        return source;
    }
}
