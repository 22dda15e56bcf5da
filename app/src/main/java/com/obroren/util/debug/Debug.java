package com.obroren.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The debug bean: {@link #log} is the stream that debug output is printed to. While debugging is
 * off it writes nothing; {@link #setDebug(boolean)} turns it on (standard output, each line tagged
 * by {@link DebugStream}) or off.
 */
public class Debug {

    private static final PrintStream OFF = new PrintStream(new OutputStream() {
        public void write(int b) {
            // debugging is off: nothing is written
        }
    });

    public static PrintStream log = OFF;

    public static synchronized void setDebug(boolean on) {
        log = on ? new DebugStream(System.out) : OFF;
    }
}
