package com.obroren.wtcommon.debug;

import java.util.logging.Level;

/**
 * The log levels of Web Tools: java.util.logging levels plus DEBUG (at the height of FINE).
 */
public class WTLogLevel extends Level {

    public static final WTLogLevel DEBUG = new WTLogLevel("DEBUG", Level.FINE.intValue());

    protected WTLogLevel(String name, int value) {
        super(name, value);
    }

    /**
     * Parses a level name or number: "DEBUG" (any case) gives {@link #DEBUG}, anything else is
     * read as a java.util.logging level ("INFO", "FINEST", "800", ...).
     */
    public static Level parse(String name) {
        if (DEBUG.getName().equalsIgnoreCase(name.trim())) {
            return DEBUG;
        }
        return Level.parse(name.trim().toUpperCase());
    }
}
