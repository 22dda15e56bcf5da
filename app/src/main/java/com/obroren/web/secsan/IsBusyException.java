package com.obroren.web.secsan;

/**
 * Thrown when a sign-in or verification is asked for while another one is in progress.
 */
public class IsBusyException extends SecureSANException {

    public IsBusyException(String message) {
        super(message);
    }
}
