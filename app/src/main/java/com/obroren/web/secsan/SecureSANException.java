package com.obroren.web.secsan;

/**
 * A failure of the secure SAN functions: sign-in, session or the switch's security information.
 */
public class SecureSANException extends Exception {

    public SecureSANException(String message) {
        super(message);
    }
}
