package com.obroren.web.common.gui;

import com.obroren.web.secsan.SecureSANException;

/**
 * The switch did not accept the user's authentication.
 */
public class AuthenticationException extends SecureSANException {

    public AuthenticationException(String message) {
        super(message);
    }
}
