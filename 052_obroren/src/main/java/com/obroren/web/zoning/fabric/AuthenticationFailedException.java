package com.obroren.web.zoning.fabric;

/**
 * The switch refused the request's credentials (HTTP 401/403).
 */
public class AuthenticationFailedException extends Exception {
    public AuthenticationFailedException(String message) {
        super(message);
    }
}
