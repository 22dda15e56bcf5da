package com.obroren.web.newperf;

/**
 * Debug output of the performance monitor: messages and traces are printed only while debug is
 * on. simulate makes the monitor's URLs point at the simulation servlets.
 */
public class Debug {
    // The debug message control flag
    public static boolean debug = false;

    // Simulation mode: never set by the applet, off by default
    public static boolean simulate = false;

    /**
     * Prints a given string while debug is on; a null string is ignored.
     */
    public static void print(String s) {
        if (debug && (s != null)) {
            System.out.println("[PerfMonitor] " + s);
        }
    }

    /**
     * Prints the trace of a given exception while debug is on.
     */
    public static void printTrace(Throwable ex) {
        if (!debug) return;
        print("[Exception]");
        if (ex instanceof Exception) {
            ((Exception) ex).printStackTrace();
        }
        else {
            print(String.valueOf(ex));
        }
    }
}
