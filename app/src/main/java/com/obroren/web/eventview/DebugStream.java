/*
 * PrintStream that overrides only println(String), appending " <== Debug Print" to each such line.
 */
package com.obroren.web.eventview;

import java.io.OutputStream;
import java.io.PrintStream;

class DebugStream extends PrintStream {

    public DebugStream(OutputStream o) {
        super(o);
    }

    public synchronized void println(String x) {
        super.println((new StringBuffer()).append(x).append(" <== Debug Print").toString());
    }
}
