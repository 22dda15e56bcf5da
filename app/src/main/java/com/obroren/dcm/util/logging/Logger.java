package com.obroren.dcm.util.logging;

import java.text.MessageFormat;
import java.util.logging.Level;

/**
 * The program's logger. Messages may hold MessageFormat arguments ({0}, {1}, ...), filled from the
 * arguments given. It hands everything on to java.util.logging under the same name: debug is
 * FINE, info is INFO, warn is WARNING and error is SEVERE.
 */
public class Logger {

    private final java.util.logging.Logger log;

    public Logger(String name) {
        log = java.util.logging.Logger.getLogger(name);
    }

    public void debug(String msg) {
        log(Level.FINE, msg, null, null);
    }

    public void debug(String msg, Object... args) {
        log(Level.FINE, msg, null, args);
    }

    public void info(String msg) {
        log(Level.INFO, msg, null, null);
    }

    public void info(String msg, Object... args) {
        log(Level.INFO, msg, null, args);
    }

    public void warn(String msg) {
        log(Level.WARNING, msg, null, null);
    }

    public void error(String msg) {
        log(Level.SEVERE, msg, null, null);
    }

    public void error(String msg, Throwable t) {
        log(Level.SEVERE, msg, t, null);
    }

    public void error(String msg, Object... args) {
        log(Level.SEVERE, msg, null, args);
    }

    public void error(String msg, Throwable t, Object... args) {
        log(Level.SEVERE, msg, t, args);
    }

    private void log(Level level, String msg, Throwable t, Object[] args) {
        if (!log.isLoggable(level)) {
            return;
        }
        // A lone Throwable argument is logged with its trace.
        if (t == null && args != null && args.length == 1 && args[0] instanceof Throwable) {
            t = (Throwable) args[0];
        }
        String text = msg;
        if (msg != null && msg.indexOf('{') >= 0) {
            Object[] values = (args == null || args.length == 0) ? new Object[] {t} : args;
            try {
                text = MessageFormat.format(msg.replace("'", "''"), values); // quotes stay as written
            } catch (IllegalArgumentException e) {
                text = msg; // braces that are no {n} place: the message as it is
            }
        } else if (args != null) {
            // Arguments with no {n} place in the message are added at the end.
            StringBuilder sb = new StringBuilder(String.valueOf(msg));
            for (Object a : args) {
                if (a != t) {
                    sb.append(' ').append(a);
                }
            }
            text = sb.toString();
        }
        if (t != null) {
            log.logp(level, log.getName(), null, text, t);
        } else {
            log.logp(level, log.getName(), null, text);
        }
    }
}
