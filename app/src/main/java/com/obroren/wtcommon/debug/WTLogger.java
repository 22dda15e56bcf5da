package com.obroren.wtcommon.debug;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * The logger of one {@link WTModule}. Debug and trace lines are printed only for the modules that
 * {@link WTLegacyLogger} has switched on and only down to the common level; errors always print.
 */
public class WTLogger {

    private static final Map<WTModule, WTLogger> loggers = new HashMap<WTModule, WTLogger>();
    private static final Map<String, Long> timers = new HashMap<String, Long>();
    private static Level level = WTLogLevel.DEBUG;

    private final WTModule module;

    private WTLogger(WTModule module) {
        this.module = module;
    }

    public static synchronized WTLogger getLogger(WTModule module) {
        WTLogger logger = loggers.get(module);
        if (logger == null) {
            logger = new WTLogger(module);
            loggers.put(module, logger);
        }
        return logger;
    }

    public static synchronized Level getLevel() {
        return level;
    }

    public static synchronized void setLevel(Level newLevel) {
        level = newLevel;
    }

    public void trace(String msg) {
        if (isDebug(Level.FINEST)) {
            print(System.out, msg, null);
        }
    }

    public void debug(String msg) {
        debug(msg, null);
    }

    public void debug(String msg, Throwable t) {
        if (isDebug(WTLogLevel.DEBUG)) {
            print(System.out, msg, t);
        }
    }

    public void info(String msg) {
        if (getLevel().intValue() <= Level.INFO.intValue()) {
            print(System.out, msg, null);
        }
    }

    public void error(String msg) {
        print(System.err, msg, null);
    }

    public void error(Throwable t) {
        print(System.err, String.valueOf(t), t);
    }

    public void error(String msg, Throwable t) {
        print(System.err, msg, t);
    }

    private boolean isDebug(Level msgLevel) {
        return WTLegacyLogger.isDebug(module) && getLevel().intValue() <= msgLevel.intValue();
    }

    private void print(java.io.PrintStream out, String msg, Throwable t) {
        out.println("[" + module.getName() + "] " + msg);
        if (t != null) {
            t.printStackTrace(out);
        }
    }

    /**
     * Starts the timer of the given name.
     */
    public static void startTimer(String name) {
        synchronized (timers) {
            timers.put(name, Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Stops the timer of the given name and prints the time since its start.
     */
    public static void stopTimer(String name) {
        Long start;
        synchronized (timers) {
            start = timers.remove(name);
        }
        if (start != null) {
            getLogger(WTModule.Init).debug(name + " took " + (System.currentTimeMillis() - start.longValue()) + " ms");
        }
    }

    /**
     * Makes the component a log trigger: a click on it with Ctrl and Shift held switches the
     * debugging of all modules on or off.
     */
    public static void addLogTrigger(Component trigger) {
        trigger.addMouseListener(new DebugMouseListener(trigger, null));
    }

    public static void removeLogTrigger(Component trigger) {
        if (trigger == null) {
            return;
        }
        MouseListener[] listeners = trigger.getMouseListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof DebugMouseListener) {
                trigger.removeMouseListener(listeners[i]);
            }
        }
    }
}
