package com.obroren.web.newperf;

/**
 * A failure on the client side of the performance monitor, with the severity of its message
 * (0 = information, 1 = warning, 2 = error).
 */
public class PerformanceClientException extends Exception {

    private final byte severity;

    public PerformanceClientException(String msg, byte severity) {
        super(msg);
        this.severity = severity;
    }

    public byte getSeverity() {
        return severity;
    }
}
