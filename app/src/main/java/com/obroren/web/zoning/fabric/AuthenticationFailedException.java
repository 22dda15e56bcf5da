package com.obroren.web.zoning.fabric;

import java.io.IOException;

/**
 * The switch refused the request's credentials (HTTP 401/403).
 */
public class AuthenticationFailedException extends IOException {
    public AuthenticationFailedException(String message) {
        super(message);
    }
}
