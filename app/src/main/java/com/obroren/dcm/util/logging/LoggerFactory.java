package com.obroren.dcm.util.logging;

/**
 * Gives the logger of a name (mostly a class name).
 */
public class LoggerFactory {

    public static Logger getLogger(String name) {
        return new Logger(name);
    }
}
