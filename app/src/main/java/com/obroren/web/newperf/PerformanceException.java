package com.obroren.web.newperf;

/**
 * A failure of a performance request: the switch refused it, answered with an error text or not at
 * all. The message is shown to the user.
 */
public class PerformanceException extends Exception {

    public PerformanceException(String msg) {
        super(msg);
    }
}
