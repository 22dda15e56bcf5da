package com.obroren.web.zoning;

/**
 * The zoning configuration is larger than the fabric's zone configuration buffer.
 */
public class CfgBufferOverflowException extends Exception {
    public CfgBufferOverflowException(String message) {
        super(message);
    }
}
