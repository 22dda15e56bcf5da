package com.obroren.web.common.hc;

/**
 * A user port number the switch does not have.
 */
public class InvalidUserPortException extends Exception {

    public InvalidUserPortException(int port) {
        super("Invalid user port: " + port);
    }
}
